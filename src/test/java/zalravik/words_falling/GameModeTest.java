package zalravik.words_falling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.Properties;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import zalravik.words_falling.difficulty.GameModes;
import zalravik.words_falling.util.LetterIndex;

/** Select Mode, and each mode's time limit, scoring, time bonus and blockers. */
@RunWith(RobolectricTestRunner.class)
public class GameModeTest {

	@After
	public void tearDown() {
		HighScoreTest.forgetCachedTable();
	}

	/** The game's own saved-game properties of the board in play. */
	static Properties saved(GameHost host) {
		host.thread.saveGame();
		return GamePreferences.getSavedGame();
	}

	private static int number(Player player, String key) {
		return Integer.parseInt(saved(player.host).getProperty(key));
	}

	/** Opens Select Mode, clicks the mode's button and then the dialog button. */
	private static void selectMode(GameHost host, int mode, String button) {
		host.tab(0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		RadioGroup group = dialog.findViewById(R.id.radioGroup);
		assertEquals(6, group.getChildCount());
		assertEquals("Normal", ((RadioButton) group.getChildAt(0)).getText().toString());
		assertEquals("Untimed", ((RadioButton) group.getChildAt(5)).getText().toString());
		assertTrue(((RadioButton) group.getChildAt(0)).isChecked());
		group.getChildAt(mode).performClick();
		Player.click(dialog, button);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void chosenModeSetsTheNextGame() {
		Player player = new Player();
		HighScoreTest.forgetCachedTable();
		selectMode(player.host, 1, "Cancel");
		assertEquals("Normal", GamePreferences.getGameMode().getName());
		selectMode(player.host, 2, "OK");
		assertEquals("Lightning", GamePreferences.getGameMode().getName());
		assertEquals("Lightning", Player.stored().getString("gameModeName", null));
		player.look();
		assertTrue(player.texts.contains("HISCORES ('Lightning' mode)"));

		player.host.play();
		// Twenty seconds: what the clock has taken, play time has gained.
		assertEquals(20000, number(player, "playerTimeLeftMillis") + number(player, "totalGameTime"));
		char[][] board = player.board(5);
		int[] word = player.find(board, 3, 3, true);
		for (int tries = 0; word == null && tries < 5; tries++) {
			player.host.tab(0);
			player.settle();
			board = player.board(5);
			word = player.find(board, 3, 3, true);
		}
		assertNotNull(word);
		int letters = 0;
		for (int i = 0; i < word.length; i += 2) {
			letters += LetterIndex.scoreFor(board[word[i]][word[i + 1]]);
		}
		player.taps(5, word);
		player.submit();
		Properties game = saved(player.host);
		// Three tiles score double their letters in Lightning.
		assertEquals(2 * letters, Integer.parseInt(game.getProperty("playerScore")));
		int left = Integer.parseInt(game.getProperty("playerTimeLeftMillis"));
		assertTrue(left + Integer.parseInt(game.getProperty("totalGameTime")) > 20000);
		assertTrue(left <= 20000);
		assertEquals("0", game.getProperty("blockerCoordinatesList.size"));
	}

	@Test
	public void blockerModeAddsABlockerEachMinute() throws Exception {
		Player player = new Player();
		player.load("Blocker", ResultsTest.BOARD, "playerTimeLeftMillis", "120000");
		player.taps(5, ResultsTest.ZIP);
		player.submit();
		Properties game = saved(player.host);
		assertEquals("1", game.getProperty("blockerCoordinatesList.size"));
		// CAT or DOG, whichever the blocker leaves free, after a minute of play.
		boolean catBlocked = game.getProperty("blockerCoordinatesList[0].y").equals("2")
				&& Integer.parseInt(game.getProperty("blockerCoordinatesList[0].x")) <= 2;
		player.run(60000, 60000);
		int row = catBlocked ? 4 : 2;
		player.taps(5, 0, row, 1, row, 2, row);
		player.submit();
		game = saved(player.host);
		assertEquals("2", game.getProperty("blockerCoordinatesList.size"));
		int dx = Math.abs(Integer.parseInt(game.getProperty("blockerCoordinatesList[0].x"))
				- Integer.parseInt(game.getProperty("blockerCoordinatesList[1].x")));
		int dy = Math.abs(Integer.parseInt(game.getProperty("blockerCoordinatesList[0].y"))
				- Integer.parseInt(game.getProperty("blockerCoordinatesList[1].y")));
		assertTrue("blockers side by side", dx + dy > 1);
		assertEquals(7, GameModes.BLOCKER.levelFor(360001));
	}

	@Test
	public void timeBonusShrinksWithPlayTime() throws Exception {
		Player player = new Player();
		// ZIP scores 14: a tenth of that in seconds once six minutes have been played...
		player.load("Normal", ResultsTest.BOARD, "playerTimeLeftMillis", "10000", "totalGameTime", "360000");
		player.taps(5, ResultsTest.ZIP);
		player.submit();
		assertEquals(371400, number(player, "playerTimeLeftMillis") + number(player, "totalGameTime"));

		// ... and up to six tenths at the start of a game.
		player.load("Normal", ResultsTest.BOARD, "playerTimeLeftMillis", "10000");
		player.taps(5, ResultsTest.ZIP);
		player.submit();
		int bonus = number(player, "playerTimeLeftMillis") + number(player, "totalGameTime") - 10000;
		assertTrue(String.valueOf(bonus), bonus > 8300 && bonus <= 8400);

		// The other timed modes' windows: Hard and Lightning three minutes, Relax ten.
		assertEquals(800, GameModes.HARD.getBonus(10, 180000));
		assertEquals(1000, GameModes.LIGHTNING.getBonus(10, 180000));
		assertEquals(1000, GameModes.RELAX.getBonus(10, 600000));
	}
}
