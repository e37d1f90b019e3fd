package zalravik.words_falling;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * A single letter tile.
 */
public class Tile {

    /** Letter shown on the tile. */
    public char letter = ' ';

    /** Physical location on the game board in game pixels. */
    public Rect bounds = new Rect();

    /** Selection status. */
    public boolean selected = false;

    public Tile() {
    }

    /**
     * Drawing is delegated to the theme, which also receives the selection flag.
     */
    public void draw(Canvas canvas) {
        GamePreferences.getTheme().drawLetter(canvas, letter, this.bounds, this.selected);
    }
}
