/*
 * Passes when the running total reaches 2000 before any two-letter word has been submitted since
 * the last reset.
 */
package zalravik.words_falling.achievements;

import android.content.Context;

import zalravik.words_falling.R;

/**
 * Achieved by scoring 2000 points without having submitted a two letter word.
 */
public class TwoEasyAchievement extends BaseAchievement {
    /**
     * Once set, the check cannot pass again until reset() clears it.
     */
    private boolean twoLetterWordFound = false;

    @Override
    public String getDescription(Context context) {
        return context.getResources().getString(
                R.string.TwoEasyAchievementD);
    }

    @Override
    public void reset() {
        twoLetterWordFound = false;
    }

    @Override
    public boolean checkWord(char[] word, int score, int totalScore,
            int timeLeftMillis, int totalTimeMillis, int moves) {
        boolean achieved = false;

        // The two-letter test comes first, so a two-letter word that lifts the total to 2000 sets
        // the flag and returns false. CAT with totalScore 2050 and no earlier two-letter word
        // returns true.
        if (!twoLetterWordFound) {
            if (word.length == 2)
                twoLetterWordFound = true;
            else if (totalScore >= 2000)
                achieved = true;
        }

        return achieved;
    }

    @Override
    public int getIconResId() {
        return R.drawable.two_easy;
    }

    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(
                R.string.TwoEasyAchievement);
    }

    @Override
    public String getName() {
        return "Two Easy";
    }
}
