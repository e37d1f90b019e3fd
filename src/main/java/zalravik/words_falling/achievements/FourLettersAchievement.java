/*
 * Awards the achievement for any word of exactly four letters. It keeps no state, so reset is
 * empty and the result depends on letters.length alone.
 */
package zalravik.words_falling.achievements;

import android.content.Context;

import zalravik.words_falling.R;

public class FourLettersAchievement extends BaseAchievement {

  @Override
  public String getName() {
    return "Four Letters";
  }

  @Override
  public String getTitle(Context context) {
    return context.getResources().getString(R.string.FourLettersAchievement);
  }

  @Override
  public String getDescription(Context context) {
    return context.getResources().getString(R.string.FourLettersAchievementD);
  }

  @Override
  public int getIconResId() {
    return R.drawable.four_letters;
  }

  @Override
  public void reset() {}

  @Override
  public boolean checkWord(
      char[] letters, int tons, int score, int timeLeftMillis, int totalTimeMillis, int moves) {
    // Longer words do not count here: a five-letter word returns false, while
    // FourByFourAchievement accepts words of four letters or more.
    return (letters.length == 4);
  }
}
