/*
 * Contract for a screen layer: it loads resources, draws a main layer and a foreground layer,
 * takes touches inside and outside its area, and answers rank, high-score and achievement calls.
 * The touch methods return true when they consume the event.
 */
package zalravik.words_falling.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import zalravik.words_falling.achievements.Achievement;
import zalravik.words_falling.activities.WordDropActivity;

import java.util.List;

public interface Overlay {

    void loadResources(Context context);

    void onLevelChanged(int newTotalLevel);

    void draw(Canvas canvas);

    void showHiscore(WordDropActivity activity, int totalScore);
    void unlockAchievement(WordDropActivity activity, Achievement achievement);
    void collectAchievements(List<Achievement> achievementsToCheck);

    boolean handleTouch(MotionEvent event, WordDropActivity activity);

    String getRankText(int score);
    String getNextRankText(int score);
    boolean isNewHiscore(int totalScore);

    void drawForeground(Canvas canvas);

    boolean handleTouchOutside(MotionEvent event, WordDropActivity activity);
}
