/*
 * Counts consecutive submissions of five or more letters and passes once the run reaches five.
 */
package zalravik.words_falling.achievements;

import android.content.Context;

import zalravik.words_falling.R;

/**
 * Achieved by submitting five words of five or more letters in a row.
 */
public class FiveByFiveAchievement extends BaseAchievement {
    /**
     * Current run length; reset() and any word shorter than five letters set it back to 0.
     */
    private int fiveLetterStreak = 0;

    @Override
    public String getDescription(Context context) {
        return context.getResources().getString(
                R.string.FiveByFiveAchievementD);
    }

    @Override
    public void reset() {
        fiveLetterStreak = 0;
    }

    @Override
    public boolean checkWord(char[] word, int score, int totalScore, int timeLeftMillis,
            int totalTimeMillis, int moves) {
        boolean achieved = false;

        if (word.length >= 5)
            fiveLetterStreak++;
        else
            fiveLetterStreak = 0;

        // Stays true for each further long word in the run. Lengths 5, 6, 5, 7, 5 give true on the
        // fifth word, a sixth long word also gives true, and a four-letter word restarts the count
        // at 0.
        if (fiveLetterStreak >= 5)
            achieved = true;

        return achieved;
    }

    @Override
    public int getIconResId() {
        return R.drawable.five_by_five;
    }

    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(
                R.string.FiveByFiveAchievement);
    }

    @Override
    public String getName() {
        return "Five by Five";
    }
}
