/*
 * Awards the achievement when the score passed with a word is 5000 or more. It keeps no state and
 * ignores every other argument, so reset is empty.
 */
package zalravik.words_falling.achievements;

import android.content.Context;

import zalravik.words_falling.R;

public class Score5000Achievement extends BaseAchievement {

  @Override
  public String getName() {
    return "Score 5,000";
  }

  @Override
  public String getTitle(Context context) {
    return context.getResources().getString(R.string.Score5000Achievement);
  }

  @Override
  public String getDescription(Context context) {
    return context.getResources().getString(R.string.Score5000AchievementD);
  }

  @Override
  public int getIconResId() {
    return R.drawable.score_5000;
  }

  @Override
  public void reset() {}

  @Override
  public boolean checkWord(
      char[] letters, int tons, int score, int timeLeftMillis, int totalTimeMillis, int moves) {
    // Inclusive bound: 5000 returns true and 4999 returns false, and any score meeting it also
    // satisfies the 1000 and 2000 checks.
    return (score >= 5000);
  }
}
