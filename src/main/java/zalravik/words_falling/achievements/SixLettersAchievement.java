/*
 * Stateless check that passes for a word of exactly six letters.
 */
package zalravik.words_falling.achievements;

import android.content.Context;

import zalravik.words_falling.R;

/**
 * Achieved by submitting a six letter word
 */
public class SixLettersAchievement extends BaseAchievement {
    @Override
    public String getDescription(Context context) {
        return context.getResources().getString(R.string.SixLettersAchievementD);
    }

    /**
     * No state is kept, so reset has nothing to clear.
     */
    @Override
    public void reset() { }

    @Override
    public boolean checkWord(char[] word, int score, int totalScore, int timeLeftMillis, int totalTimeMillis, int moves) {
        // Only length 6 counts: seven-letter words fail, and the score and timing arguments are
        // ignored.
        return word.length == 6;
    }

    @Override
    public int getIconResId() {
        return R.drawable.six_letters;
    }

    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(R.string.SixLettersAchievement);
    }

    @Override
    public String getName() {
        return "Six Letters";
    }
}
