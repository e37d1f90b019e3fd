/*
 * Awards the achievement when the tons value passed with a word reaches 400. The test is stateless
 * and ignores the letters, score and timing arguments.
 */
package zalravik.words_falling.achievements;

import android.content.Context;

import zalravik.words_falling.R;

public class FourTonWordAchievement extends BaseAchievement {

  @Override
  public String getName() {
    return "Four Ton Word";
  }

  @Override
  public String getTitle(Context context) {
    return context.getResources().getString(R.string.FourTonWordAchievement);
  }

  @Override
  public String getDescription(Context context) {
    return context.getResources().getString(R.string.FourTonWordAchievementD);
  }

  @Override
  public int getIconResId() {
    return R.drawable.four_ton_word;
  }

  @Override
  public void reset() {}

  @Override
  public boolean checkWord(
      char[] letters, int tons, int score, int timeLeftMillis, int totalTimeMillis, int moves) {
    // The bound is inclusive: 400 returns true and 399 returns false, and any tons of 400 or more
    // also meets the 100 threshold in OneTonWordAchievement.
    return (tons >= 400);
  }
}
