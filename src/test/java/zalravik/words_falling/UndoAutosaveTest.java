package zalravik.words_falling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import zalravik.words_falling.activities.WordDropActivity;

/** Job 12: Undo after a move, and Resume from autosave on the next launch. */
@RunWith(RobolectricTestRunner.class)
public class UndoAutosaveTest {
	@Test
	public void undoTakesBackTheLastWordOnce() throws Exception {
		GameHost host = new GameHost();
		host.untilState(1);
		MenuPlayer.load(host, MenuPlayer.game(MenuPlayer.BOARD, 0));
		assertFalse(MenuPlayer.offers(host, WordDropActivity.MENU_UNDO_ID));

		MenuPlayer.word(host, 0);
		Properties played = MenuPlayer.save(host);
		assertEquals("5", played.getProperty("playerScore"));
		assertEquals("1", played.getProperty("playerMoves"));

		MenuPlayer.select(host, WordDropActivity.MENU_UNDO_ID);
		assertEquals("Undo", ShadowToast.getTextOfLatestToast());
		MenuPlayer.runUntilState(host, 7);
		MenuPlayer.runUntilState(host, 3);
		Properties undone = MenuPlayer.save(host);
		assertEquals(MenuPlayer.BOARD, MenuPlayer.letters(undone));
		assertEquals("0", undone.getProperty("playerScore"));
		assertEquals("0", undone.getProperty("playerMoves"));
		assertEquals("", undone.getProperty("submittedWordsBuffer"));
		assertFalse(MenuPlayer.offers(host, WordDropActivity.MENU_UNDO_ID));
	}

	@Test
	public void autosaveResumesOnTheNextLaunch() throws Exception {
		GameHost host = new GameHost();
		GamePreferences.clearAutosave();
		GamePreferences.setAutosaveEnabled(false);
		host.untilState(1);
		MenuPlayer.load(host, MenuPlayer.game(MenuPlayer.BOARD, 0));
		MenuPlayer.word(host, 0);
		assertNull(GamePreferences.getAutosaveGame());

		GamePreferences.setAutosaveEnabled(true);
		MenuPlayer.word(host, 1);
		Properties played = MenuPlayer.save(host);
		host.controller.pause().stop().destroy();

		host = new GameHost();
		host.untilState(1);
		MenuPlayer.select(host, WordDropActivity.MENU_RESUME_AUTOSAVE_ID);
		assertEquals("Resumed from autosave", ShadowToast.getTextOfLatestToast());
		MenuPlayer.runUntilState(host, 8);
		MenuPlayer.runUntilState(host, 3);
		Properties resumed = MenuPlayer.save(host);
		assertEquals(MenuPlayer.letters(played), MenuPlayer.letters(resumed));
		assertEquals("10", resumed.getProperty("playerScore"));
		assertEquals("2", resumed.getProperty("playerMoves"));
		assertEquals("CAT (5), DOG (5)", resumed.getProperty("submittedWordsBuffer"));
	}
}
