package zalravik.words_falling.achievements;

import android.content.Context;

import zalravik.words_falling.R;

public class QuickStarterAchievement extends BaseAchievement {

  @Override
  public String getName() {
    return "Quick Starter";
  }

  @Override
  public String getTitle(Context context) {
    return context.getResources().getString(R.string.QuickStarterAchievement);
  }

  @Override
  public String getDescription(Context context) {
    return context.getResources().getString(R.string.QuickStarterAchievementD);
  }

  @Override
  public int getIconResId() {
    return R.drawable.quick_starter;
  }

  @Override
  public void reset() {}

  @Override
  public boolean checkWord(
      char[] letters, int tons, int score, int timeLeftMillis, int totalTimeMillis, int moves) {
    // Both conditions must hold: moves is at most 1, and this word is worth at least 30
    // tons. The check is stateless.
    return (moves <= 1 && tons >= 30);
  }
}
