/*
 * Awards the achievement when the score passed with a word is 1000 or more. It keeps no state and
 * ignores every other argument, so reset is empty.
 */
package zalravik.words_falling.achievements;

import android.content.Context;

import zalravik.words_falling.R;

public class Score1000Achievement extends BaseAchievement {

  @Override
  public String getName() {
    return "Score 1,000";
  }

  @Override
  public String getTitle(Context context) {
    return context.getResources().getString(R.string.Score1000Achievement);
  }

  @Override
  public String getDescription(Context context) {
    return context.getResources().getString(R.string.Score1000AchievementD);
  }

  @Override
  public int getIconResId() {
    return R.drawable.score_1000;
  }

  @Override
  public void reset() {}

  @Override
  public boolean checkWord(
      char[] letters, int tons, int score, int timeLeftMillis, int totalTimeMillis, int moves) {
    // Inclusive bound: 1000 returns true and 999 returns false. This is the lowest of the score
    // thresholds, so it is met whenever the 2000, 5000 or 10000 checks are.
    return (score >= 1000);
  }
}
