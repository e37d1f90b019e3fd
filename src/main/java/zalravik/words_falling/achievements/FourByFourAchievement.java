/*
 * Awards the achievement once four consecutive words each have at least four letters. The run is
 * counted in a field that persists between checkWord calls until reset.
 */
package zalravik.words_falling.achievements;

import android.content.Context;

import zalravik.words_falling.R;

public class FourByFourAchievement extends BaseAchievement {

  /**
   * Count of consecutive qualifying words; it keeps growing past four, so each further long word
   * in the same run also returns true.
   */
  private int streak = 0;

  @Override
  public String getName() {
    return "Four by Four";
  }

  @Override
  public String getTitle(Context context) {
    return context.getResources().getString(R.string.FourByFourAchievement);
  }

  @Override
  public String getDescription(Context context) {
    return context.getResources().getString(R.string.FourByFourAchievementD);
  }

  @Override
  public int getIconResId() {
    return R.drawable.four_by_four;
  }

  @Override
  public void reset() {
    streak = 0;
  }

  @Override
  public boolean checkWord(
      char[] letters, int tons, int score, int timeLeftMillis, int totalTimeMillis, int moves) {
    if (letters.length >= 4) {
      streak++;
    } else {
      // Any word of three letters or fewer breaks the run. Example: lengths 4, 5, 3, 6, 4, 4, 4
      // give counts 1, 2, 0, 1, 2, 3, 4 and return true only on the seventh word.
      streak = 0;
    }
    return (streak >= 4);
  }
}
