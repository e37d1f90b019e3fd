package zalravik.words_falling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static zalravik.words_falling.game.GameThread.STATE_FILLING;
import static zalravik.words_falling.game.GameThread.STATE_PLAYING;
import static zalravik.words_falling.game.GameThread.STATE_SUBMITTING;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import zalravik.words_falling.difficulty.GameModes;

/** Playing words on the board; the Discard and Shuffle tabs. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

	private static String column(char[][] board, int x) {
		return new String(board[x]);
	}

	@Test
	public void wordsArePickedSubmittedAndScored() throws Exception {
		Player player = new Player("boardSize", 4);
		GameHost host = player.host;
		host.tab(2);
		host.frame();
		assertEquals(STATE_FILLING, host.thread.getGameState());
		host.untilState(STATE_PLAYING);
		char[][] board = player.board(4);
		for (int x = 0; x < 4; x++) {
			assertTrue(column(board, x), column(board, x).matches("[A-Z]{4}"));
		}

		// A word picked by taps and sent with the Submit tab.
		player.run(30000, 1000);
		int timeBefore = Player.seconds(player.clock());
		int[] path = player.find(board, 3, 5, true);
		assertNotNull(path);
		player.taps(4, path);
		char[][] picked = player.board(4);
		host.tab(2);
		host.untilState(STATE_SUBMITTING);
		int timeAfter = Player.seconds(player.clock());
		char[] tiles = new char[path.length / 2];
		for (int i = 0; i < path.length; i += 2) {
			tiles[i / 2] = board[path[i]][path[i + 1]];
			assertTrue(Character.isLowerCase(picked[path[i]][path[i + 1]]));
		}
		int points = GameModes.NORMAL.scoreWord(tiles);
		assertTrue(player.texts.contains("+" + points));
		assertTrue(timeAfter > timeBefore);
		assertTrue(Player.played(R.raw.got_word_1));
		host.untilState(STATE_PLAYING);
		assertEquals("" + points, player.score());
		// The word's tiles are gone: the rest of each column sits at its bottom, new tiles above.
		char[][] after = player.board(4);
		for (int x = 0; x < 4; x++) {
			String kept = column(picked, x).replaceAll("[a-z]", "");
			assertTrue(column(after, x).matches("[A-Z]{4}"));
			assertTrue(column(after, x) + " ends with " + kept, column(after, x).endsWith(kept));
		}

		// A swipe over a non-word submits on release and is refused.
		path = player.find(after, 3, 3, false);
		player.swipe(4, path);
		player.settle();
		assertEquals("Unknown word: " + Player.letters(after, path), ShadowToast.getTextOfLatestToast());
		assertTrue(Player.played(R.raw.not_word));
		assertEquals("" + points, player.score());

		// One letter is too short.
		player.tap(4, 0, 0);
		player.submit();
		assertEquals("Word too short", ShadowToast.getTextOfLatestToast());
		assertEquals(column(after, 0), column(player.board(4), 0));
	}

	@Test
	public void discardGivesNewBoardAndShuffleLiftsATilePerColumn() throws Exception {
		Player player = new Player();
		player.load("Normal", "ABCD EFGH IJKL MNOP", "comboLevel", "2",
				"comboBonusCoordinates.x", "1", "comboBonusCoordinates.y", "2");
		player.look();
		assertEquals("x3", player.combo);

		// Shuffle: in each column one tile goes back on top, the others keep their order below it.
		String[] columns = { "AEIM", "BFJN", "CGKO", "DHLP" };
		player.tap(4, 0, 0);
		player.host.tab(1);
		player.settle();
		char[][] board = player.board(4);
		for (int x = 0; x < 4; x++) {
			String top = "" + board[x][0];
			assertEquals(columns[x], columns[x].replace(top, ""), column(board, x).substring(1));
		}
		player.look();
		assertEquals("x3", player.combo);

		// Discard: a new board, and the combo is over.
		player.host.tab(0);
		player.settle();
		String before = column(board, 0) + column(board, 1) + column(board, 2) + column(board, 3);
		board = player.board(4);
		String now = column(board, 0) + column(board, 1) + column(board, 2) + column(board, 3);
		assertTrue(now.matches("[A-Z]{16}"));
		assertNotEquals(before, now);
		assertNull(player.combo);
	}

	@Test
	public void rationedFirstBoardAndTheLettersAfterItMakeOneBag() {
		// Rationed letters are the default: a new game's first board is drawn from its fresh bag.
		Player player = new Player();
		player.host.play();
		char[][] board = player.board(5);
		StringBuilder drawn = new StringBuilder();
		for (int x = 0; x < 5; x++) {
			drawn.append(board[x]);
		}
		assertEquals(Player.FULL_BAG, Player.toppedUp(drawn));
	}
}
