/*
 * Passes when a single word scores at least 300 points; the other arguments are ignored.
 */
package zalravik.words_falling.achievements;

import android.content.Context;

import zalravik.words_falling.R;

/**
 * Achieved by submitting a single word worth at least 300 points
 */
public class ThreeTonWordAchievement extends BaseAchievement {
    @Override
    public String getDescription(Context context) {
        return context.getResources().getString(
                R.string.ThreeTonWordAchievementD);
    }

    /**
     * Stateless, so reset has nothing to clear.
     */
    @Override
    public void reset() { }

    @Override
    public boolean checkWord(char[] word, int score, int totalScore, int timeLeftMillis,
            int totalTimeMillis, int moves) {
        // The bound is inclusive: 300 passes and 299 fails. Any word that passes here also meets
        // the 200-point check in TwoTonWordAchievement.
        return score >= 300;
    }

    @Override
    public int getIconResId() {
        return R.drawable.three_ton_word;
    }

    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(R.string.ThreeTonWordAchievement);
    }

    @Override
    public String getName() {
        return "Three Ton Word";
    }
}
