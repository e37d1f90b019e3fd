/*
 * Builds a game-over screen on a word board. The game-over text runs diagonally along one row, and
 * up to two optional words are centred on rows below it, with one letter of the first word able to
 * carry the combo highlight. fillBoard fills the grid with pooled tiles placed above the top edge
 * and sets active. removeSelected emits a fountain at each tile and empties the whole grid.
 */
package zalravik.words_falling;

import android.graphics.Point;

import zalravik.words_falling.game.ScreenLayout;
import zalravik.words_falling.util.ItemPool;

public class GameOverText extends WordBoard {
	
	private char[] firstWord;
	private int highlightLevel;
	private int highlightIndex;
	private char[] secondWord;
	
	public GameOverText(char[] firstWord, int highlightIndex, int highlightLevel, char[] secondWord) {
		super(10, 10);
		
		this.firstWord = firstWord;
		this.highlightIndex = highlightIndex;
		this.highlightLevel = highlightLevel;
		this.secondWord = secondWord;
	}

	@Override
	public void fillBoard() {
		String text = ScreenLayout.appContext.getString(R.string.ppy_GAMEOVER);
		
		// The screen width is split into tenths. Each tile is a square dx wide centred on its
		// point, since dy is half of dx.
		int dx = ScreenLayout.screenWidth/10;
		int lowRows = 5;
		int dy = dx/2;
		
		// Tiles start above the top edge, and each later letter sits dy higher still, so the
		// letters form a diagonal. The title starts dy*7 up, the first word dy*4 and the second
		// word dy*2, so the title is highest.
		int destY = -10 - (ScreenLayout.topMargin+(dy*7));
		
		// Stagger the letters diagonally
		int destX = dx;
		// Reads the first nine characters, so the string must hold at least nine. A space leaves
		// its column empty but still advances the position.
		for (int i = 0; i < 9; i++) {
			char c = text.charAt(i);
			if (c != ' ') {
				Tile tile = ItemPool.obtain();
				tile.letter = c;
				tile.bounds.set(destX-dy, destY-dy, destX+dy, destY+dy);
				tiles[i][lowRows-4] = tile;				
			}
			destX = destX + dx;
			destY = destY - (dy);
		}
		
		if (firstWord != null) {
			// Centres the word around column 4. A five-letter word gets offset 4 - 2 = 2 and fills
			// columns 2 to 6.
			int offset = 4 - firstWord.length/2;
			destX = (offset*dx) + dx;
			destY = -10 - (ScreenLayout.topMargin+(dy*(lowRows-1)));
			for (int i = offset; i < firstWord.length + offset; i++) {
				Tile tile = ItemPool.obtain();
				tile.letter = firstWord[i-offset];
				tile.bounds.set(destX-dy, destY-dy, destX+dy, destY+dy);
				tiles[i][lowRows-2] = tile;
				if (i - offset == highlightIndex) {
					comboPoint = new Point(i - offset, lowRows-2);
					comboLevel = highlightLevel;
					comboRect.set(tile.bounds);
				}
				destX = destX + dx;
				destY = destY - (dy);
			}
		}
		
		if (secondWord != null) {
			int offset = 4 - secondWord.length/2;
			destX = (offset*dx) + dx;
			destY = -10 - (ScreenLayout.topMargin+(dy*(lowRows-3)));
			for (int i = offset; i < secondWord.length + offset; i++) {
				Tile tile = ItemPool.obtain();
				tile.letter = secondWord[i-offset];
				tile.bounds.set(destX-dy, destY-dy, destX+dy, destY+dy);
				tiles[i][lowRows] = tile;
				destX = destX + dx;
				destY = destY - (dy);
			}
		}
		
		active = true;
	}
	
	@Override
	public void removeSelected() {
		// Clear all tiles from the board.
		for (int x = 0; x < columns; x++) {
			for (int y = 0; y < rows; y++) {
				if (tiles[x][y] != null) {
					listener.emitFountain(tiles[x][y].bounds);
					tiles[x][y] = null;
				}
			}
		}
		active = false;
	}
}
