/*
 * Awards the achievement once the letter Q has appeared three times in total across the words
 * checked since the last reset. The three Qs may be spread over several words.
 */
package zalravik.words_falling.achievements;

import android.content.Context;

import zalravik.words_falling.R;

public class KeepQueuingAchievement extends BaseAchievement {

  /**
   * Running total of Q characters; it only grows until reset, so once it reaches three every later
   * call returns true.
   */
  private int qCount = 0;

  @Override
  public String getName() {
    return "Keep Queuing";
  }

  @Override
  public String getTitle(Context context) {
    return context.getResources().getString(R.string.KeepQueuingAchievement);
  }

  @Override
  public String getDescription(Context context) {
    return context.getResources().getString(R.string.KeepQueuingAchievementD);
  }

  @Override
  public int getIconResId() {
    return R.drawable.keep_queuing;
  }

  @Override
  public void reset() {
    qCount = 0;
  }

  @Override
  public boolean checkWord(
      char[] letters, int tons, int score, int timeLeftMillis, int totalTimeMillis, int moves) {
    for (char ch : letters) {
      // Only the uppercase char matches, so a lowercase q is not counted. Example: QUIZ then QUEUE
      // leave the total at 2, and the next word containing a Q makes it 3.
      if (ch == 'Q') {
        qCount++;
      }
    }
    return (qCount >= 3);
  }
}
