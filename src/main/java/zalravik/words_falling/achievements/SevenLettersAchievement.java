/*
 * Awards the achievement for a word of exactly seven letters. There is no stored state, so reset
 * is empty and only letters.length decides.
 */
package zalravik.words_falling.achievements;

import android.content.Context;

import zalravik.words_falling.R;

public class SevenLettersAchievement extends BaseAchievement {

  @Override
  public String getName() {
    return "Seven Letters";
  }

  @Override
  public String getTitle(Context context) {
    return context.getResources().getString(R.string.SevenLettersAchievement);
  }

  @Override
  public String getDescription(Context context) {
    return context.getResources().getString(R.string.SevenLettersAchievementD);
  }

  @Override
  public int getIconResId() {
    return R.drawable.seven_letters;
  }

  @Override
  public void reset() {}

  @Override
  public boolean checkWord(
      char[] letters, int tons, int score, int timeLeftMillis, int totalTimeMillis, int moves) {
    // An eight-letter word returns false here; that length is tested instead, together with the
    // time left, in IcemanAchievement.
    return (letters.length == 7);
  }
}
