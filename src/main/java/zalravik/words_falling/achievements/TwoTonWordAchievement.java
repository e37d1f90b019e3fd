/*
 * Passes when one word scores at least 200 points; no state is kept between words.
 */
package zalravik.words_falling.achievements;

import android.content.Context;

import zalravik.words_falling.R;

/**
 * Achieved by submitting a single word worth at least 200 points
 */
public class TwoTonWordAchievement extends BaseAchievement {

    @Override
    public String getDescription(Context context) {
        return context.getResources().getString(
                R.string.TwoTonWordAchievementD);
    }

    /**
     * Stateless, so reset has nothing to clear.
     */
    @Override
    public void reset() { }

    @Override
    public boolean checkWord(char[] word, int score, int totalScore, int timeLeftMillis,
            int totalTimeMillis, int moves) {
        // The bound is inclusive: 200 passes and 199 fails. Scores of 300 or more also meet
        // ThreeTonWordAchievement.
        return score >= 200;
    }

    @Override
    public int getIconResId() {
        return R.drawable.two_ton_word;
    }

    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(
                R.string.TwoTonWordAchievement);
    }

    @Override
    public String getName() {
        return "Two Ton Word";
    }
}
