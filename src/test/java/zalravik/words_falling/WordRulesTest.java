package zalravik.words_falling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static zalravik.words_falling.game.GameThread.STATE_PLAYING;
import static zalravik.words_falling.game.GameThread.STATE_SUBMITTING;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Submitted words: the length rules, Qu tiles, scoring by mode, length multiplier and combo. */
@RunWith(RobolectricTestRunner.class)
public class WordRulesTest {
	/** JAM and JAMS on the top row, QUESTION (a Qu tile and six more) from the second row. */
	private static final String BOARD = "JAMS QEST XNOI ZXVK";
	private static final int[] JAM = { 0, 0, 1, 0, 2, 0 };
	private static final int[] JAMS = { 0, 0, 1, 0, 2, 0, 3, 0 };
	private static final int[] QUESTION = { 0, 1, 1, 1, 2, 1, 3, 1, 3, 2, 2, 2, 1, 2 };

	/** Picks the cells, submits them and returns the points shown, "+n", or the toast of a refusal. */
	private static String submit(Player player, int... cells) {
		String score = player.score();
		ShadowToast.reset();
		player.taps(4, cells);
		player.host.tab(2);
		player.host.untilState(STATE_SUBMITTING);
		player.look();
		String shown = ShadowToast.getTextOfLatestToast();
		for (String text : player.texts) {
			if (text.startsWith("+")) {
				shown = text;
			}
		}
		player.host.untilState(STATE_PLAYING);
		return player.score().equals(score) ? ShadowToast.getTextOfLatestToast() : shown;
	}

	@Test
	public void lengthRulesWithQuTilesAndTwoLetterWords() throws Exception {
		Player player = new Player();
		player.load("Normal", "QITX ATXZ JAMZ XZVK");
		assertEquals("Word too short", submit(player, 3, 0));
		assertEquals("Unknown word: QU", submit(player, 0, 0));
		assertEquals("+2", submit(player, 0, 1, 1, 1));
		// Q, I and T make QUIT: its expanded length plays, its three tiles score.
		assertEquals("+12", submit(player, 0, 1, 1, 1, 2, 0));
		assertEquals("14", player.score());
	}

	@Test
	public void lengthRulesWithoutQuTilesOrTwoLetterWords() throws Exception {
		Player player = new Player("usingQu", false, "twoLetterWordsDisallowed", true);
		player.load("Normal", "QITX ATXZ JAMZ XZVK");
		assertEquals("Word too short", submit(player, 0, 0));
		assertEquals("Word too short", submit(player, 0, 1, 1, 1));
		assertEquals("Unknown word: QIT", submit(player, 0, 0, 1, 0, 2, 0));
		assertEquals("0", player.score());
	}

	@Test
	public void scoringByModeLengthAndCombo() throws Exception {
		Player player = new Player();
		// Letter values times the length multiplier of the mode; a Qu tile counts as one letter.
		String[] modes = { "Normal", "Hard", "Blocker", "Relax", "Untimed", "Lightning" };
		for (String mode : modes) {
			player.load(mode, BOARD);
			boolean lightning = mode.equals("Lightning");
			assertEquals(mode, lightning ? "+24" : "+12", submit(player, JAM));
			assertNull(mode, player.combo);
			player.load(mode, BOARD);
			assertEquals(mode, lightning ? "+39" : "+19", submit(player, JAMS));
			// A word of four letters or more starts a combo.
			assertEquals(mode, "x2", player.combo);
			player.load(mode, BOARD);
			assertEquals(mode, lightning ? "+120" : "+80", submit(player, QUESTION));
		}

		// A word through the combo tile multiplies by the level plus one, up to five times.
		for (int level = 1; level <= 5; level++) {
			player.load("Normal", BOARD, "comboLevel", "" + level,
					"comboBonusCoordinates.x", "1", "comboBonusCoordinates.y", "0");
			assertEquals("+" + 12 * Math.min(level + 1, 5), submit(player, JAM));
			assertEquals("x" + Math.min(level + 2, 5), player.combo);
		}
		// A word that misses it ends the combo.
		player.load("Normal", BOARD, "comboLevel", "3",
				"comboBonusCoordinates.x", "3", "comboBonusCoordinates.y", "3");
		player.look();
		assertEquals("x4", player.combo);
		assertEquals("+12", submit(player, JAM));
		assertNull(player.combo);
	}
}
