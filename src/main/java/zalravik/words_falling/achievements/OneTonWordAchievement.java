/*
 * Awards the achievement when a word's tons value is at least 100. The check is stateless, so
 * reset is empty and only the tons argument matters.
 */
package zalravik.words_falling.achievements;

import android.content.Context;

import zalravik.words_falling.R;

public class OneTonWordAchievement extends BaseAchievement {

  @Override
  public String getName() {
    return "One Ton Word";
  }

  @Override
  public String getTitle(Context context) {
    return context.getResources().getString(R.string.OneTonWordAchievement);
  }

  @Override
  public String getDescription(Context context) {
    return context.getResources().getString(R.string.OneTonWordAchievementD);
  }

  @Override
  public int getIconResId() {
    return R.drawable.one_ton_word;
  }

  @Override
  public void reset() {}

  @Override
  public boolean checkWord(
      char[] letters, int tons, int score, int timeLeftMillis, int totalTimeMillis, int moves) {
    // 100 returns true and 99 returns false; this is the same threshold that extends the streak in
    // OnARollAchievement, and any word meeting FourTonWordAchievement also meets this one.
    return (tons >= 100);
  }
}
