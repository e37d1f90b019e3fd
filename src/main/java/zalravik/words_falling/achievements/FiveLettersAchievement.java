/*
 * Awards the achievement when a submitted word has exactly five letters. The check is stateless,
 * so reset does nothing and each call depends only on the length of letters.
 */
package zalravik.words_falling.achievements;

import android.content.Context;

import zalravik.words_falling.R;

public class FiveLettersAchievement extends BaseAchievement {

  @Override
  public String getName() {
    return "Five Letters";
  }

  @Override
  public String getTitle(Context context) {
    return context.getResources().getString(R.string.FiveLettersAchievement);
  }

  @Override
  public String getDescription(Context context) {
    return context.getResources().getString(R.string.FiveLettersAchievementD);
  }

  @Override
  public int getIconResId() {
    return R.drawable.five_letters;
  }

  @Override
  public void reset() {}

  @Override
  public boolean checkWord(
      char[] letters, int tons, int score, int timeLeftMillis, int totalTimeMillis, int moves) {
    // A four- or six-letter word returns false, and a null letters array would throw a
    // NullPointerException here.
    return (letters.length == 5);
  }
}
