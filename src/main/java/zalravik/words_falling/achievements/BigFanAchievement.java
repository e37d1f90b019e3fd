/*
 * Remembers whether the previous word was DROP and passes when WORDS follows it directly.
 */
package zalravik.words_falling.achievements;

import android.content.Context;

import zalravik.words_falling.R;

/**
 * Achieved by submitting the word "DROP", followed by the word "WORDS".
 */
public class BigFanAchievement extends BaseAchievement {
    /**
     * Set by a DROP submission and cleared by reset() or by any word other than DROP or a
     * following WORDS.
     */
    private boolean dropSeen = false;

    @Override
    public String getDescription(Context context) {
        return context.getResources().getString(
                R.string.BigFanAchievementD);
    }

    @Override
    public void reset() {
        dropSeen = false;
    }

    @Override
    public boolean checkWord(char[] word, int score, int totalScore,
            int timeLeftMillis, int totalTimeMillis, int moves) {
        boolean achieved = false;
        String strWord = String.valueOf(word);

        // Trace: DROP sets the flag, then WORDS returns true and leaves the flag set, so a second
        // WORDS also returns true. DROP, CAT, WORDS returns false. The comparison is exact and
        // case-sensitive.
        if (dropSeen && "WORDS".equals(strWord))
            achieved = true;
        else if ("DROP".equals(strWord))
            dropSeen = true;
        else
            dropSeen = false;

        return achieved;
    }

    @Override
    public int getIconResId() {
        return R.drawable.big_fan;
    }

    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(
                R.string.BigFanAchievement);
    }

    @Override
    public String getName() {
        return "Big Fan";
    }
}
