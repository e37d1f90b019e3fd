package zalravik.words_falling.achievements;

import android.content.Context;

import zalravik.words_falling.R;

public class FromTheBrinkAchievement extends BaseAchievement {

  /**
   * Set once a word arrives with timeLeftMillis under 10000. Only reset clears it.
   */
  private boolean armed = false;

  @Override
  public String getName() {
    return "From The Brink";
  }

  @Override
  public String getTitle(Context context) {
    return context.getResources().getString(R.string.FromTheBrinkAchievement);
  }

  @Override
  public String getDescription(Context context) {
    return context.getResources().getString(R.string.FromTheBrinkAchievementD);
  }

  @Override
  public int getIconResId() {
    return R.drawable.from_the_brink;
  }

  @Override
  public void reset() {
    armed = false;
  }

  @Override
  public boolean checkWord(
      char[] letters, int tons, int score, int timeLeftMillis, int totalTimeMillis, int moves) {
    // The arming word itself never earns this. A later word with timeLeftMillis of 60000 or more
    // does.
    if (armed) {
      return timeLeftMillis >= 60000;
    } else if (timeLeftMillis < 10000) {
      armed = true;
    }
    return false;
  }
}
