/*
 * Stateless check that passes when the submitted word has exactly eight letters.
 */
package zalravik.words_falling.achievements;

import android.content.Context;

import zalravik.words_falling.R;

/**
 * Achieved by submitting an eight letter word
 */
public class EightLettersAchievement extends BaseAchievement {
    @Override
    public String getDescription(Context context) {
        return context.getResources().getString(
                R.string.EightLettersAchievementD);
    }

    /**
     * No state is kept between words, so there is nothing to clear.
     */
    @Override
    public void reset() { }

    @Override
    public boolean checkWord(char[] word, int score, int totalScore, int timeLeftMillis, int totalTimeMillis, int moves) {
        // Exact length only: a nine-letter word does not qualify here, and neither score nor
        // timing is considered.
        return word.length == 8;
    }

    @Override
    public int getIconResId () {
        return R.drawable.eight_letters;
    }

    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(
                R.string.EightLettersAchievement);
    }

    @Override
    public String getName() {
        return "Eight Letters";
    }
}
