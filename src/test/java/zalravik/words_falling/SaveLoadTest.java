/*
 * Checks Save game, Load saved game, Resume from autosave and Undo by comparing the Properties
 * that Save game writes before and after each restore. Games come from Player.game or sample. Each
 * restore is awaited frame by frame through its restore state into play. One test relaunches the
 * activity to show that the saved game survives in stored XML and that a broken string yields no
 * saved game.
 */
package zalravik.words_falling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static zalravik.words_falling.game.GameThread.STATE_PLAYING;
import static zalravik.words_falling.game.GameThread.STATE_RESTORED;
import static zalravik.words_falling.game.GameThread.STATE_RESTORED_BACKUP;
import static zalravik.words_falling.game.GameThread.STATE_RESTORED_LAST;
import static zalravik.words_falling.game.GameThread.STATE_RESULTS;

import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import zalravik.words_falling.activities.WordDropActivity;

/** Save game, Load saved game, and the saved game's way through storage and the restore states. */
@RunWith(RobolectricTestRunner.class)
public class SaveLoadTest {

	@Test
	public void savedGameLoadsBackAfterLeavingIt() {
		Player player = new Player();
		player.host.play();
		// A fresh launch with a running game offers no Load saved game, because none has been
		// stored yet.
		assertFalse(player.offers(WordDropActivity.MENU_RESUME_SAVED_GAME_ID));
		Properties saved = player.save();
		assertEquals("Game saved.", ShadowToast.getTextOfLatestToast());

		player.select(WordDropActivity.MENU_ABANDON_GAME_ID);
		player.renderUntilState(STATE_RESULTS);
		player.select(WordDropActivity.MENU_RESUME_SAVED_GAME_ID);
		player.renderUntilState(STATE_RESTORED);
		player.renderUntilState(STATE_PLAYING);

		Properties loaded = player.save();
		// Only the letters are compared: no word was played, so the score stays 0.
		assertEquals(Player.letters(saved), Player.letters(loaded));
		assertEquals("0", loaded.getProperty("playerScore"));
		// Time left plus time played stays 120000 however long the game ran; for example 119000
		// left and 1000 played still sum to 120000.
		assertEquals(120000, clock(loaded));
		// Time already played is carried through the save and load and never goes back.
		assertTrue(time(loaded, "totalGameTime") >= time(saved, "totalGameTime"));
	}

	/** The stored XML is read back on the next launch; unreadable XML leaves no saved game. */
	@Test
	public void savedGameXmlSurvivesARelaunch() throws Exception {
		GameHost host = new GameHost();
		Properties game = sample(5);
		GamePreferences.saveGame(game);
		// Pause, stop and destroy in lifecycle order, so the next GameHost is a fresh launch that
		// reads from storage.
		host.controller.pause().stop().destroy();

		host = new GameHost();
		// A distinct but equal object shows the game was read back from storage, not handed over
		// by reference.
		assertNotSame(game, GamePreferences.getSavedGame());
		assertEquals(game, GamePreferences.getSavedGame());

		// Overwrites the stored saveGame text with cut-off XML that the next launch cannot parse.
		Player.stored().edit().putString("saveGame", "<properties><entry key=").commit();
		host.controller.pause().stop().destroy();
		new GameHost();
		assertNull(GamePreferences.getSavedGame());
	}

	/** States 6, 7 and 8 each rebuild board, combo, blockers, score and records from their own source. */
	@Test
	public void eachRestoreStateRebuildsItsOwnGame() throws Exception {
		Player player = new Player();

		// Each source gets its own score (111, 222, 333), so a restore that read the wrong source
		// would fail the equality.
		GamePreferences.saveAutosaveGame(sample(111));
		player.select(WordDropActivity.MENU_RESUME_AUTOSAVE_ID);
		assertEquals("Resumed from autosave", ShadowToast.getTextOfLatestToast());
		assertRestored(player, STATE_RESTORED_BACKUP, sample(111));

		// Sets the undo source and flag directly so that Undo is offered and restores score 222.
		GamePreferences.setLoadedProperties(sample(222));
		GamePreferences.setAutoSaveAvailable(true);
		player.select(WordDropActivity.MENU_UNDO_ID);
		assertRestored(player, STATE_RESTORED_LAST, sample(222));
		assertFalse(player.offers(WordDropActivity.MENU_UNDO_ID));

		// The game is abandoned before Load saved game is selected, the same order Player.load
		// uses.
		player.select(WordDropActivity.MENU_ABANDON_GAME_ID);
		player.renderUntilState(STATE_RESULTS);
		GamePreferences.saveGame(sample(333));
		player.select(WordDropActivity.MENU_RESUME_SAVED_GAME_ID);
		assertRestored(player, STATE_RESTORED, sample(333));
	}

	private static void assertRestored(Player player, int restoreState, Properties expected) {
		player.renderUntilState(restoreState);
		player.renderUntilState(STATE_PLAYING);
		Properties restored = player.save();
		// The clock runs from the restored values once play resumes.
		assertEquals(clock(expected), clock(restored));
		// The clock sum must match exactly, and time played may have grown by under a second; both
		// keys then drop out because they move with the clock.
		assertTrue(time(restored, "totalGameTime") - time(expected, "totalGameTime") < 1000);
		for (String key : new String[] { "playerTimeLeftMillis", "totalGameTime" }) {
			expected.remove(key);
			restored.remove(key);
		}
		assertEquals(expected, restored);
	}

	private static int time(Properties p, String key) {
		return Integer.parseInt(p.getProperty(key));
	}

	private static int clock(Properties p) {
		// For an unplayed game from Player.game this is 60000 + 0 = 60000.
		return time(p, "playerTimeLeftMillis") + time(p, "totalGameTime");
	}

	/** A game part played: a combo at level 2, two blockers, two words. */
	private static Properties sample(int score) {
		// Extends Player.BOARD with a level-2 combo at (1,2), blockers at (0,4) and (3,1), two
		// moves and the best-word records for CATS.
		return Player.game("Normal", Player.BOARD, "playerScore", "" + score, "comboLevel", "2",
				"comboBonusCoordinates.x", "1", "comboBonusCoordinates.y", "2", "blockerCoordinatesList.size", "2",
				"blockerCoordinatesList[0].x", "0", "blockerCoordinatesList[0].y", "4",
				"blockerCoordinatesList[1].x", "3", "blockerCoordinatesList[1].y", "1", "playerMoves", "2",
				"bestWord", "CATS", "longestWord", "CATS", "bestWordScore", "9", "bestWordComboBonusIndex", "1",
				"bestWordComboBonusLevel", "1", "submittedWordsBuffer", "DOG (5), CATS (9)");
	}
}
