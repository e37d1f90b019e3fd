/*
 * Holds the bitmap drawables a theme shows and serves them by character or digit; subclasses fill
 * the fields in loadResources, and release frees their bitmaps. Letter tiles live in two 26-slot
 * arrays, plain and highlighted, indexed through LetterIndex. A 'Q' is drawn with the Qu tile
 * instead when the Qu preference is on. Text is white with a black shadow unless a subclass
 * overrides the colour getters.
 */
package zalravik.words_falling.theme;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import zalravik.words_falling.GamePreferences;
import zalravik.words_falling.util.LetterIndex;

public abstract class BaseTheme implements Theme {

    protected BitmapDrawable background;
    /**
     * One slot per letter from A to Z; release skips any slot a subclass leaves null.
     */
    protected BitmapDrawable[] letters = new BitmapDrawable[26];
    protected BitmapDrawable[] highlightedLetters = new BitmapDrawable[26];
    protected BitmapDrawable quTile;
    protected BitmapDrawable highlightedQuTile;
    protected BitmapDrawable scoreBar;
    protected BitmapDrawable[] digits = new BitmapDrawable[10];
    protected BitmapDrawable controlBarNone;
    protected BitmapDrawable controlBarLeft;
    protected BitmapDrawable controlBarMiddle;
    protected BitmapDrawable controlBarRight;
    protected BitmapDrawable scoreBarPro;

    @Override
    public Drawable getBackground() {
        return background;
    }

    @Override
    public Drawable getLetter(char ch) {
        // Any exception from the index lookup or the array access is logged and becomes a null
        // return.
        try {
            return letters[LetterIndex.indexOf(ch)];
        } catch (Exception e) {
            Log.w("BaseTheme", "getLetter " + e);
        }
        return null;
    }

    @Override
    public void drawLetter(Canvas canvas, char ch, Rect rect, boolean highlight) {
        Drawable drawable;
        if (highlight) {
            // The Qu preference is read on every draw, so a change takes effect without reloading
            // the theme.
            if (ch == 'Q' && GamePreferences.isUsingQu()) {
                drawable = highlightedQuTile;
            } else {
                drawable = getHighlightedLetter(ch);
            }
        } else {
            if (ch == 'Q' && GamePreferences.isUsingQu()) {
                drawable = quTile;
            } else {
                drawable = getLetter(ch);
            }
        }
        drawable.setBounds(rect);
        drawable.draw(canvas);
    }

    @Override
    public boolean isHighlightingEnabled() {
        // Highlighting is reported off unless a subclass overrides this.
        return false;
    }

    @Override
    public Drawable getScoreBar() {
        return scoreBar;
    }

    public Drawable getHighlightedLetter(char ch) {
        // Unlike getLetter, an index outside 0 to 25 here throws to the caller.
        return highlightedLetters[LetterIndex.indexOf(ch)];
    }

    public BitmapDrawable getDigit(char ch) {
        // Maps '0' to slot 0 and '7' to slot 7; a char outside '0' to '9' gives an index outside
        // the array and throws.
        return digits[ch - '0'];
    }

    @Override
    public int getTextColor() {
        return Color.WHITE;
    }

    @Override
    public int getShadowColor() {
        return Color.BLACK;
    }

    @Override
    public Drawable getScoreBarPro() {
        // Falls back to the plain score bar when no pro variant was loaded.
        return scoreBarPro == null ? scoreBar : scoreBarPro;
    }

    @Override
    public Drawable getControlBarNone() {
        return controlBarNone;
    }

    @Override
    public Drawable getDigitDrawable(char ch) {
        return getDigit(ch);
    }

    @Override
    public void release() {
        // Recycles each loaded bitmap to free its pixel memory; the drawables cannot be drawn
        // afterwards, so the fields need reloading through loadResources before reuse.
        for (int i = 0; i < 26; i++) {
            if (letters[i] != null) {
                letters[i].getBitmap().recycle();
            }
            if (highlightedLetters[i] != null) {
                highlightedLetters[i].getBitmap().recycle();
            }
        }
        if (quTile != null) {
            quTile.getBitmap().recycle();
        }
        if (highlightedQuTile != null) {
            highlightedQuTile.getBitmap().recycle();
        }
        if (background != null) {
            background.getBitmap().recycle();
        }
        if (scoreBar != null) {
            scoreBar.getBitmap().recycle();
        }
        if (scoreBarPro != null) {
            scoreBarPro.getBitmap().recycle();
        }
        if (controlBarNone != null) {
            controlBarNone.getBitmap().recycle();
        }
        if (controlBarLeft != null) {
            controlBarLeft.getBitmap().recycle();
        }
        if (controlBarMiddle != null) {
            controlBarMiddle.getBitmap().recycle();
        }
        if (controlBarRight != null) {
            controlBarRight.getBitmap().recycle();
        }
        for (int i = 0; i < 10; i++) {
            if (digits[i] != null) {
                digits[i].getBitmap().recycle();
            }
        }
    }
}
