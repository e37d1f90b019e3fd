package zalravik.words_falling.achievements;

import android.content.Context;

import zalravik.words_falling.R;

/**
 * Achieved by submitting a six letter word with at most 10000 ms of time left.
 */
public class CoolUnderPressureAchievement extends BaseAchievement {
    @Override
    public String getDescription(Context context) {
        return context.getResources().getString(
                R.string.CoolUnderPressureAchievementD);
    }

    @Override
    public void reset() { }

    @Override
    public boolean checkWord(char[] word, int score, int totalScore, int timeLeftMillis, int totalTimeMillis,
            int moves) {
        // Exactly six letters. The time-left bound is inclusive, so 10000 still qualifies and
        // 10001 does not.
        return word.length == 6 && timeLeftMillis <= 10000;
    }

    @Override
    public int getIconResId() {
        return R.drawable.cool_under_pressure;
    }

    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(
                R.string.CoolUnderPressureAchievement);
    }

    @Override
    public String getName() {
        return "Cool Under Pressure";
    }
}
