/*
 * Plays Player.BOARD with Player and compares the Properties that Save game writes before and
 * after Undo, and across a relaunch that resumes from autosave. Each restore is awaited through
 * its own restore state back into play.
 */
package zalravik.words_falling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static zalravik.words_falling.game.GameThread.STATE_PLAYING;
import static zalravik.words_falling.game.GameThread.STATE_RESTORED_BACKUP;
import static zalravik.words_falling.game.GameThread.STATE_RESTORED_LAST;

import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import zalravik.words_falling.activities.WordDropActivity;

/** Undo after a move, and Resume from autosave on the next launch. */
@RunWith(RobolectricTestRunner.class)
public class UndoAutosaveTest {
	@Test
	public void undoTakesBackTheLastWordOnce() throws Exception {
		Player player = new Player();
		player.load("Normal", Player.BOARD);
		// No word has been played yet, so there is nothing to undo.
		assertFalse(player.offers(WordDropActivity.MENU_UNDO_ID));

		// Submits CAT from the top row: 5 points and one move.
		player.word(0);
		Properties played = player.save();
		assertEquals("5", played.getProperty("playerScore"));
		assertEquals("1", played.getProperty("playerMoves"));

		player.select(WordDropActivity.MENU_UNDO_ID);
		assertEquals("Undo", ShadowToast.getTextOfLatestToast());
		player.renderUntilState(STATE_RESTORED_LAST);
		player.renderUntilState(STATE_PLAYING);
		Properties undone = player.save();
		// The board returns exactly to BOARD, the state before CAT.
		assertEquals(Player.BOARD, Player.letters(undone));
		assertEquals("0", undone.getProperty("playerScore"));
		assertEquals("0", undone.getProperty("playerMoves"));
		assertEquals("", undone.getProperty("submittedWordsBuffer"));
		// One undo uses it up.
		assertFalse(player.offers(WordDropActivity.MENU_UNDO_ID));
		// Like the other restores, the undone game draws its new tiles from a fresh bag.
		assertEquals(Player.FULL_BAG, Player.toppedUp(""));
	}

	@Test
	public void autosaveResumesOnTheNextLaunch() throws Exception {
		Player player = new Player();
		GamePreferences.clearAutosave();
		// With autosave cleared and off, the first word must leave no autosave.
		GamePreferences.setAutosaveEnabled(false);
		player.load("Normal", Player.BOARD);
		player.word(0);
		assertNull(GamePreferences.getAutosaveGame());

		GamePreferences.setAutosaveEnabled(true);
		// DOG on row 1 is still in place after CAT, which brings the total to 10 points and two
		// moves.
		player.word(1);
		Properties played = player.save();
		// Destroying the activity makes the next Player a relaunch that reads only stored
		// preferences.
		player.host.controller.pause().stop().destroy();

		player = new Player();
		player.select(WordDropActivity.MENU_RESUME_AUTOSAVE_ID);
		assertEquals("Resumed from autosave", ShadowToast.getTextOfLatestToast());
		player.renderUntilState(STATE_RESTORED_BACKUP);
		player.renderUntilState(STATE_PLAYING);
		Properties resumed = player.save();
		assertEquals(Player.letters(played), Player.letters(resumed));
		assertEquals("10", resumed.getProperty("playerScore"));
		assertEquals("2", resumed.getProperty("playerMoves"));
		// CAT appears although it was played while autosave was off, so the autosave taken after
		// DOG carries the whole game.
		assertEquals("CAT (5), DOG (5)", resumed.getProperty("submittedWordsBuffer"));
	}
}
