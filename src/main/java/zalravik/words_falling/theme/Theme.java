/*
 * Contract for a visual theme: it loads and later releases its images, draws letter tiles with or
 * without highlight, supplies score bar, background, control bar and digit drawables, text and
 * shadow colours and a typeface, and queues a landing sound.
 */
package zalravik.words_falling.theme;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface Theme {

    Drawable getLetter(char ch);

    void drawLetter(Canvas canvas, char ch, Rect rect, boolean highlight);

    int getShadowColor();

    int getTextColor();

    boolean isHighlightingEnabled();

    Drawable getScoreBar();

    Drawable getBackground();

    Drawable getScoreBarPro();

    Drawable getControlBarNone();

    void release();

    Drawable getDigitDrawable(char ch);

    void loadResources(Context context);

    void queueLandingSound();

    String getName();

    Typeface getTypeface();
}
