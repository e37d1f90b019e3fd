/*
 * Loads fixed 4×4 boards and makes picks through Player taps and GameHost touches, then reads the
 * result back from the drawn board, where picked tiles read as lower case. A tapped tile must
 * neighbour the last pick and must not be a blocker, and tapping an earlier pick drops the picks
 * after it. While swiping, a cell counts only near its centre, and lifting the finger submits the
 * path.
 */
package zalravik.words_falling;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import zalravik.words_falling.game.ScreenLayout;

/** Tile picking (WordBoard): neighbours only, going back on a picked tile, blockers refused. */
@RunWith(RobolectricTestRunner.class)
public class BoardRulesTest {

	/** The picked letters, read row by row from the board as drawn. */
	private static String picked(Player player) {
		// board(4) is indexed [column][row], so y runs in the outer loop to read each row left to
		// right.
		char[][] board = player.board(4);
		StringBuilder picked = new StringBuilder();
		for (int y = 0; y < 4; y++) {
			for (int x = 0; x < 4; x++) {
				picked.append(Character.isLowerCase(board[x][y]) ? board[x][y] : '.');
			}
			picked.append(' ');
		}
		// trim drops the space left after the fourth row.
		return picked.toString().trim();
	}

	@Test
	public void tapsPickNeighboursAndGoBack() throws Exception {
		Player player = new Player();
		// Rows run top down; the one blocker sits on column 2, row 1, the second row's X.
		player.load("Normal", "XZJV KWXZ JVKW ZXVK", "blockerCoordinatesList.size", "1",
				"blockerCoordinatesList[0].x", "2", "blockerCoordinatesList[0].y", "1");
		player.tap(4, 0, 0);
		// (2,0) is two columns from X, so this tap is refused.
		player.tap(4, 2, 0);
		assertEquals("x... .... .... ....", picked(player));
		player.tap(4, 1, 1);
		// (2,1) is the blocker and stays unpicked.
		player.tap(4, 2, 1);
		assertEquals("x... .w.. .... ....", picked(player));
		// Tapping W again while it is the last pick leaves it picked, so K and then V can extend
		// the path.
		player.tap(4, 1, 1);
		player.tap(4, 2, 2);
		player.tap(4, 1, 2);
		assertEquals("x... .w.. .vk. ....", picked(player));
		player.tap(4, 1, 1);
		assertEquals("x... .w.. .... ....", picked(player));
		player.tap(4, 0, 0);
		assertEquals("x... .... .... ....", picked(player));
		// With X the only pick, tapping it again clears the path.
		player.tap(4, 0, 0);
		assertEquals(".... .... .... ....", picked(player));
	}

	@Test
	public void swipePicksNearCentresAndGoesBack() throws Exception {
		Player player = new Player();
		player.load("Normal", "XZJV KWXZ JVKW ZXVK");
		int cell = ScreenLayout.boardWidth / 4;
		float[] start = GameHost.cell(4, 0, 0);
		float[] corner = GameHost.cell(4, 1, 0);
		player.host.touch(MotionEvent.ACTION_DOWN, start[0], start[1]);
		// Within cell (1, 0) but too far from its centre while swiping.
		player.host.touch(MotionEvent.ACTION_MOVE, corner[0] + cell * .35f, corner[1] + cell * .35f);
		// (1,1) picks W, (2,2) adds K, and the return to (1,1) drops K again.
		for (int[] c : new int[][] { { 1, 1 }, { 2, 2 }, { 1, 1 } }) {
			float[] p = GameHost.cell(4, c[0], c[1]);
			player.host.touch(MotionEvent.ACTION_MOVE, p[0], p[1]);
		}
		assertEquals("x... .w.. .... ....", picked(player));
		float[] end = GameHost.cell(4, 1, 1);
		player.host.touch(MotionEvent.ACTION_UP, end[0], end[1]);
		player.settle();
		// Lifting the finger submits XW, and the unknown word clears every pick.
		assertEquals("Unknown word: XW", ShadowToast.getTextOfLatestToast());
		assertEquals(".... .... .... ....", picked(player));
	}
}
