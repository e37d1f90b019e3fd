/*
 * Awards the achievement when a word has the same letters in the same order as the word checked
 * just before it. That previous word is remembered in a field until reset.
 */
package zalravik.words_falling.achievements;

import android.content.Context;

import zalravik.words_falling.R;

public class RepeatYourselfAchievement extends BaseAchievement {

  /**
   * Stores the array reference itself rather than a copy; it is null until the first word after
   * construction or reset.
   */
  private char[] previous = null;

  @Override
  public String getName() {
    return "Repeat Yourself";
  }

  @Override
  public String getTitle(Context context) {
    return context.getResources().getString(R.string.RepeatYourselfAchievement);
  }

  @Override
  public String getDescription(Context context) {
    return context.getResources().getString(R.string.RepeatYourselfAchievementD);
  }

  @Override
  public int getIconResId() {
    return R.drawable.repeat_yourself;
  }

  @Override
  public void reset() {
    previous = null;
  }

  @Override
  public boolean checkWord(
      char[] letters, int tons, int score, int timeLeftMillis, int totalTimeMillis, int moves) {
    // Arrays of different length never match, so the loop runs only for same-length words. The
    // first call after reset skips the loop because previous is null.
    if (previous != null && previous.length == letters.length) {
      boolean found = true;
      for (int i = 0; i < previous.length; ++i) {
        found = found && previous[i] == letters[i];
      }
      // On a match the method returns before updating previous, which already holds equal letters,
      // so a third identical word also returns true. Example: ABC then ABD returns false and
      // stores ABD.
      if (found) {
        return true;
      }
    }
    previous = letters;
    return false;
  }
}
