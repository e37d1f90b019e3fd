/*
 * Counts uppercase Z letters across all words since the last reset and passes once three have been
 * seen.
 */
package zalravik.words_falling.achievements;

import android.content.Context;

import zalravik.words_falling.R;

/**
 * Achieved by submitting 3 Z's in total since the last reset
 */
public class ZzzAchievement extends BaseAchievement {
    /**
     * Running total, which only reset() lowers.
     */
    private int zCount = 0;

    @Override
    public String getDescription(Context context) {
        return context.getResources().getString(R.string.ZedsAchievementD);
    }

    @Override
    public void reset() {
        zCount = 0;
    }

    @Override
    public boolean checkWord(char[] word, int score, int totalScore, int timeLeftMillis,
            int totalTimeMillis, int moves) {
        boolean achieved = false;

        // Every Z counts, repeats included: PIZZA adds 2 and then ZOO adds 1, so ZOO returns true,
        // as does every later word until reset.
        for (char ch : word)
            if (ch == 'Z')
                zCount++;

        if (zCount >= 3)
            achieved = true;

        return achieved;
    }

    @Override
    public int getIconResId() {
        return R.drawable.zzz;
    }

    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(R.string.ZedsAchievement);
    }

    @Override
    public String getName() {
        return "ZZZ";
    }
}
