package zalravik.words_falling;

import zalravik.words_falling.game.ScreenLayout;
import zalravik.words_falling.util.ItemPool;

/**
 * The words falling game loading text as a tile based word board.
 */
public class LoadingText extends WordBoard {
	public LoadingText() {
		// A 7x7 board holds the 7 letters in row 1.
		super(7, 7);
	}
	
	@Override
	public void fillBoard() {
		String text = "LOADING";
		
		int dx = ScreenLayout.screenWidth/8;
		int dy = dx/2;
		
		// Letters start above the top margin and each one is placed dy higher than the last.
		int destY = -10 - (ScreenLayout.topMargin);
		
		// Stagger the letters diagonally
		int destX = dx;
		for (int i = 0; i < 7; i++) {
			Tile tile = ItemPool.obtain();
			tile.letter = text.charAt(i);
			tile.bounds.set(destX-dy, destY-dy, destX+dy, destY+dy);
			tiles[i][1] = tile;
			destX = destX + dx;
			destY = destY - (dy);
		}
		
		active = true;
	}
	
	@Override
	public void removeSelected() {
		// Clear the loading tiles from the board.
		for (int i = 0; i < 7; i++) {
			// The bounds are checked so that emitFountain is only called with a real rectangle.
			if (tiles[i][1] != null && tiles[i][1].bounds != null) {
				listener.emitFountain(tiles[i][1].bounds);
			}
			tiles[i][1] = null;
		}

		active = false;
	}
}
