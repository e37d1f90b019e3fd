/*
 * Awards the achievement for an eight-letter word submitted while timeLeftMillis is at most 10000.
 * Nothing is stored, so reset is empty.
 */
package zalravik.words_falling.achievements;

import android.content.Context;

import zalravik.words_falling.R;

public class IcemanAchievement extends BaseAchievement {

  @Override
  public String getName() {
    return "Iceman";
  }

  @Override
  public String getTitle(Context context) {
    return context.getResources().getString(R.string.IcemanAchievement);
  }

  @Override
  public String getDescription(Context context) {
    return context.getResources().getString(R.string.IcemanAchievementD);
  }

  @Override
  public int getIconResId() {
    return R.drawable.iceman;
  }

  @Override
  public void reset() {}

  @Override
  public boolean checkWord(
      char[] letters, int tons, int score, int timeLeftMillis, int totalTimeMillis, int moves) {
    // Both tests must hold and both bounds are inclusive: eight letters with exactly 10000 ms left
    // qualifies, while eight letters at 10001 ms, or seven letters at 5000 ms, does not.
    return (letters.length == 8 && timeLeftMillis <= 10000);
  }
}
