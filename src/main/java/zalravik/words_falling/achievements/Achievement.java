/*
 * Contract for an achievement: checkWord judges each submitted word, isAchievedBy judges totals,
 * and reset clears per-game state. getName also forms the key under which GamePreferences records
 * an unlock.
 */
package zalravik.words_falling.achievements;

import android.content.Context;

/**
 * An achievement in the game
 */
public interface Achievement {
    public String getDescription(Context context);

    public void reset();

    public boolean isAchievedBy(int totalScore, int totalTimeMillis);

    public boolean checkWord(char[] word, int score, int totalScore, int timeLeftMillis, int totalTimeMillis, int moves);

    public int getIconResId();

    public String getTitle(Context context);

    public String getName();
}
