/*
 * Awards the achievement after three consecutive words each worth at least 100 tons. The run is
 * tracked in a field kept across checkWord calls until reset.
 */
package zalravik.words_falling.achievements;

import android.content.Context;

import zalravik.words_falling.R;

public class OnARollAchievement extends BaseAchievement {

  /**
   * Length of the current run; it is not capped, so the fourth and later qualifying words in a row
   * also return true.
   */
  private int streak = 0;

  @Override
  public String getName() {
    return "On A Roll";
  }

  @Override
  public String getTitle(Context context) {
    return context.getResources().getString(R.string.OnARollAchievement);
  }

  @Override
  public String getDescription(Context context) {
    return context.getResources().getString(R.string.OnARollAchievementD);
  }

  @Override
  public int getIconResId() {
    return R.drawable.on_a_roll;
  }

  @Override
  public void reset() {
    streak = 0;
  }

  @Override
  public boolean checkWord(
      char[] letters, int tons, int score, int timeLeftMillis, int totalTimeMillis, int moves) {
    if (tons >= 100) {
      streak++;
    } else {
      // A word under 100 tons restarts the run. Example: tons 120, 150, 90, 100, 200, 300 give
      // counts 1, 2, 0, 1, 2, 3 and return true only on the sixth word.
      streak = 0;
    }
    return (streak >= 3);
  }
}
