/*
 * Awards the achievement when ten words are checked within 30 seconds of wall-clock time. It keeps
 * a sliding window of the last ten call times in a list that reset empties.
 */
package zalravik.words_falling.achievements;

import android.content.Context;

import zalravik.words_falling.R;

import java.util.ArrayList;
import java.util.List;

public class RapidFireAchievement extends BaseAchievement {

  /**
   * Holds at most ten timestamps in call order with the oldest at index 0, so get(0) is always the
   * start of the window.
   */
  private List<Long> timestamps = new ArrayList<Long>();

  @Override
  public String getName() {
    return "Rapid Fire";
  }

  @Override
  public String getTitle(Context context) {
    return context.getResources().getString(R.string.RapidFireAchievement);
  }

  @Override
  public String getDescription(Context context) {
    return context.getResources().getString(R.string.RapidFireAchievementD);
  }

  @Override
  public int getIconResId() {
    return R.drawable.rapid_fire;
  }

  @Override
  public void reset() {
    timestamps.clear();
  }

  @Override
  public boolean checkWord(
      char[] letters, int tons, int score, int timeLeftMillis, int totalTimeMillis, int moves) {
    long now = System.currentTimeMillis();
    // Dropping the oldest entry before adding keeps the size at ten. Fewer than ten calls since
    // construction or reset always return false.
    if (timestamps.size() == 10) {
      timestamps.remove(0);
    }
    timestamps.add(now);
    // Uses system time, not totalTimeMillis. Example: ten words spanning 29 seconds from first to
    // last earn it, while a 30-second span does not.
    return (timestamps.size() == 10 && (now - timestamps.get(0) < 30000));
  }
}
