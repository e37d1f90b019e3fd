package zalravik.words_falling;

import zalravik.words_falling.game.ScreenLayout;
import zalravik.words_falling.util.ItemPool;

/**
 * The words falling game title as a tile based word board.
 */
public class TitleText extends WordBoard {
	public TitleText() {
		super(10, 10);
	}
	
	@Override
	public void fillBoard() {
		String text = ScreenLayout.appContext.getString(R.string.ppy_words_falling);
		
		// The width is divided into eighths so the 7 letters fit diagonally with margins.
		int dx = ScreenLayout.screenWidth/8;
		int lowRows = 5;
		int dy = dx/2;
		
		int destY = -10 - (ScreenLayout.topMargin);
		
		// Stagger the letters diagonally
		int destX = dx;
		// Uses the first 7 characters of the string, so it must have at least that many.
		for (int i = 0; i < 7; i++) {
			Tile tile = ItemPool.obtain();
			tile.letter = text.charAt(i);
			tile.bounds.set(destX-dy, destY-dy, destX+dy, destY+dy);
			tiles[i][lowRows-4] = tile;
			destX = destX + dx;
			destY = destY - (dy);
		}
		
		active = true;
	}
	
	@Override
	public void removeSelected() {
		// Clear the title tiles from the board.
		for (int i = 0; i < 9; i++) {
			if (tiles[i][5-4] != null) {
				listener.emitFountain(tiles[i][5-4].bounds);
			}
			tiles[i][5-4] = null;
		}

		active = false;
	}
}
