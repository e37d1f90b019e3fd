/*
 * Awards the achievement when the score passed with a word reaches one million. It holds no state
 * and looks at no other argument.
 */
package zalravik.words_falling.achievements;

import android.content.Context;

import zalravik.words_falling.R;

public class MillionaireAchievement extends BaseAchievement {

  @Override
  public String getName() {
    return "Millionaire";
  }

  @Override
  public String getTitle(Context context) {
    return context.getResources().getString(R.string.MillionaireAchievement);
  }

  @Override
  public String getDescription(Context context) {
    return context.getResources().getString(R.string.MillionaireAchievementD);
  }

  @Override
  public int getIconResId() {
    return R.drawable.millionaire;
  }

  @Override
  public void reset() {}

  @Override
  public boolean checkWord(
      char[] letters, int tons, int score, int timeLeftMillis, int totalTimeMillis, int moves) {
    // The comparison is inclusive, so a score of exactly 1000000 returns true, and every call with
    // that score or more keeps returning true.
    return (score >= 1000000);
  }
}
