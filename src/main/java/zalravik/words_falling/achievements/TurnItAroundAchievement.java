/*
 * Remembers the last word and passes when the next word is that word spelled backwards.
 */
package zalravik.words_falling.achievements;

import android.content.Context;

import zalravik.words_falling.R;

/**
 * Achieved by submitting a word that is the previous word reversed
 */
public class TurnItAroundAchievement extends BaseAchievement {
    /**
     * Holds the caller's array itself, not a copy. It is null after reset, so the first word after
     * a reset cannot pass.
     */
    private char[] previousWord = null;

    @Override
    public String getDescription(Context context) {
        return context.getResources().getString(R.string.TurnItAroundAchievementD);
    }

    @Override
    public void reset() {
        previousWord = null;
    }

    @Override
    public boolean checkWord(char[] word, int score, int totalScore, int timeLeftMillis,
            int totalTimeMillis, int moves) {
        boolean achieved = false;
        // Lengths must match before the letter pairs are compared from opposite ends. STOP then
        // POTS matches: S with S, T with T, O with O, P with P. A repeated palindrome such as
        // LEVEL, LEVEL also passes.
        if (previousWord != null && previousWord.length == word.length) {
            boolean reversedMatches = true;
            for (int i = 0; reversedMatches && i < previousWord.length; i++) {
                reversedMatches = previousWord[i] == word[previousWord.length - 1 - i];
            }
            if (reversedMatches)
                achieved = true;
        }

        // After a match the earlier word is kept, so STOP, POTS, POTS returns true for both POTS
        // submissions.
        if (!achieved)
            previousWord = word;

        return achieved;
    }

    @Override
    public int getIconResId() {
        return R.drawable.turn_it_around;
    }

    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(R.string.TurnItAroundAchievement);
    }

    @Override
    public String getName() {
        return "Turn It Around";
    }
}
