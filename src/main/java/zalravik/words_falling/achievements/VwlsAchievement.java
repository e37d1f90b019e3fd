/*
 * Counts consecutive submissions that contain none of A, E, I, O and U, and passes once three
 * arrive in a row.
 */
package zalravik.words_falling.achievements;

import android.content.Context;

import zalravik.words_falling.R;

/**
 * Achieved by entering three vowel-less words in a row.
 */
public class VwlsAchievement extends BaseAchievement {
    /**
     * Length of the current vowel-less run; reset() and any word with a vowel set it to 0.
     */
    private int consecutiveVowellessWords = 0;

    @Override
    public String getDescription(Context context) {
        return context.getResources().getString(R.string.VwlsAchievementD);
    }

    @Override
    public void reset() {
        consecutiveVowellessWords = 0;
    }

    @Override
    public boolean checkWord(char[] word, int score, int totalScore, int timeLeftMillis,
            int totalTimeMillis, int moves) {
        boolean achieved = false;
        boolean vowelless = true;

        // Only the uppercase letters A, E, I, O and U count as vowels, so Y does not, and
        // lowercase letters never match. The loop stops at the first vowel, and an empty word
        // counts as vowel-less.
        for (int i = 0; vowelless && i < word.length; i++) {
            if (word[i] == 'A' || word[i] == 'E' || word[i] == 'I' || word[i] == 'O' || word[i] == 'U') {
                vowelless = false;
            }
        }

        if (vowelless)
            consecutiveVowellessWords++;
        else
            consecutiveVowellessWords = 0;

        // RHYTHM, BRR, PSST gives true on PSST. A fourth vowel-less word also gives true, while
        // any word with a vowel restarts the run.
        if (consecutiveVowellessWords >= 3)
            achieved = true;

        return achieved;
    }

    @Override
    public int getIconResId() {
        return R.drawable.vwls;
    }

    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(R.string.VwlsAchievement);
    }

    @Override
    public String getName() {
        return "Vwls";
    }
}
