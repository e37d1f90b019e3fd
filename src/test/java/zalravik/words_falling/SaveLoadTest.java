package zalravik.words_falling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import zalravik.words_falling.activities.WordDropActivity;

/** Job 11 (Save game, Load saved game) and the saved game's way through storage and the restore states. */
@RunWith(RobolectricTestRunner.class)
public class SaveLoadTest {

	@Test
	public void savedGameLoadsBackAfterLeavingIt() {
		GameHost host = new GameHost();
		host.play();
		assertFalse(MenuPlayer.offers(host, WordDropActivity.MENU_RESUME_SAVED_GAME_ID));
		Properties saved = MenuPlayer.save(host);
		assertEquals("Game saved.", ShadowToast.getTextOfLatestToast());

		MenuPlayer.select(host, WordDropActivity.MENU_ABANDON_GAME_ID);
		MenuPlayer.runUntilState(host, 5);
		MenuPlayer.select(host, WordDropActivity.MENU_RESUME_SAVED_GAME_ID);
		MenuPlayer.runUntilState(host, 6);
		MenuPlayer.runUntilState(host, 3);

		Properties loaded = MenuPlayer.save(host);
		assertEquals(MenuPlayer.letters(saved), MenuPlayer.letters(loaded));
		assertEquals("0", loaded.getProperty("playerScore"));
		assertEquals(120000, clock(loaded));
		assertTrue(time(loaded, "totalGameTime") >= time(saved, "totalGameTime"));
	}

	/** The stored XML is read back on the next launch; unreadable XML leaves no saved game. */
	@Test
	public void savedGameXmlSurvivesARelaunch() throws Exception {
		GameHost host = new GameHost();
		Properties game = sample(5);
		GamePreferences.saveGame(game);
		host.controller.pause().stop().destroy();

		host = new GameHost();
		assertNotSame(game, GamePreferences.getSavedGame());
		assertEquals(game, GamePreferences.getSavedGame());

		host.activity.getSharedPreferences("WordDropPreferences", Context.MODE_PRIVATE).edit()
				.putString("saveGame", "<properties><entry key=").commit();
		host.controller.pause().stop().destroy();
		new GameHost();
		assertNull(GamePreferences.getSavedGame());
	}

	/** States 6, 7 and 8 each rebuild board, combo, blockers, score and records from their own source. */
	@Test
	public void eachRestoreStateRebuildsItsOwnGame() throws Exception {
		GameHost host = new GameHost();
		host.untilState(1);

		GamePreferences.saveAutosaveGame(sample(111));
		MenuPlayer.select(host, WordDropActivity.MENU_RESUME_AUTOSAVE_ID);
		assertEquals("Resumed from autosave", ShadowToast.getTextOfLatestToast());
		assertRestored(host, 8, sample(111));

		GamePreferences.ignoreSavedGame(sample(222));
		GamePreferences.setNetworkInitialised(true);
		MenuPlayer.select(host, WordDropActivity.MENU_UNDO_ID);
		assertRestored(host, 7, sample(222));
		assertFalse(MenuPlayer.offers(host, WordDropActivity.MENU_UNDO_ID));

		MenuPlayer.select(host, WordDropActivity.MENU_ABANDON_GAME_ID);
		MenuPlayer.runUntilState(host, 5);
		GamePreferences.saveGame(sample(333));
		MenuPlayer.select(host, WordDropActivity.MENU_RESUME_SAVED_GAME_ID);
		assertRestored(host, 6, sample(333));
	}

	private static void assertRestored(GameHost host, int restoreState, Properties expected) {
		MenuPlayer.runUntilState(host, restoreState);
		MenuPlayer.runUntilState(host, 3);
		Properties restored = MenuPlayer.save(host);
		// The clock runs from the restored values once play resumes.
		assertEquals(clock(expected), clock(restored));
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
		return time(p, "playerTimeLeftMillis") + time(p, "totalGameTime");
	}

	/** A game part played: a combo at level 2, two blockers, two words. */
	private static Properties sample(int score) {
		Properties p = MenuPlayer.game(MenuPlayer.BOARD, score);
		p.setProperty("comboLevel", "2");
		p.setProperty("comboBonusCoordinates.x", "1");
		p.setProperty("comboBonusCoordinates.y", "2");
		p.setProperty("blockerCoordinatesList.size", "2");
		p.setProperty("blockerCoordinatesList[0].x", "0");
		p.setProperty("blockerCoordinatesList[0].y", "4");
		p.setProperty("blockerCoordinatesList[1].x", "3");
		p.setProperty("blockerCoordinatesList[1].y", "1");
		p.setProperty("playerMoves", "2");
		p.setProperty("bestWord", "CATS");
		p.setProperty("longestWord", "CATS");
		p.setProperty("bestWordScore", "9");
		p.setProperty("bestWordComboBonusIndex", "1");
		p.setProperty("bestWordComboBonusLevel", "1");
		p.setProperty("submittedWordsBuffer", "DOG (5), CATS (9)");
		return p;
	}
}
