package zalravik.words_falling.achievements;

import android.content.Context;

import zalravik.words_falling.R;

/**
 * Achieved by submitting a six letter word with a multiplier of at most 10000.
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
    public boolean checkWord(char[] word, int score, int totalScore, int multiplier, int itemCount,
            int bonuses) {
        // Exactly six letters. The multiplier bound is inclusive, so 10000 still qualifies and
        // 10001 does not.
        return word.length == 6 && multiplier <= (10000);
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
