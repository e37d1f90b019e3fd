/*
 * Checks the ways of leaving a game: the back key's exit dialog, and the Abandon and Exit menu
 * items. The helpers find dialogs as the activity's attached fragments, and exitDialogButton
 * clicks a button in the single exit dialog, then renders a frame.
 */
package zalravik.words_falling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zalravik.words_falling.game.GameThread.STATE_PLAYING;
import static zalravik.words_falling.game.GameThread.STATE_RESULTS;

import android.app.Fragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zalravik.words_falling.activities.WordDropActivity;
import zalravik.words_falling.dialogs.ExitDialog;

/** The back key's exit dialog, the Abandon and Exit menu items. */
@RunWith(RobolectricTestRunner.class)
public class LeaveGameTest {

	@Test
	public void backKeyAsksBeforeAbandoningAndExitCloses() {
		Player player = new Player();
		GameHost host = player.host;
		host.play();

		player.back();
		// The close button dismisses the dialog without ending the game.
		exitDialogButton(player, R.id.close_ib);
		player.renderFrames(10);
		assertEquals(STATE_PLAYING, host.thread.getGameState());
		// After the dialog is closed, another back key press opens no new dialog.
		player.back();
		assertTrue(dialogs(host).isEmpty());

		player.back();
		// OK abandons the game, which then runs on to the results state.
		exitDialogButton(player, R.id.button_ok);
		player.renderUntilState(STATE_RESULTS);
		assertTrue(dialogs(host).isEmpty());
		// Abandoning from the dialog doesn't leave the game thread paused.
		assertFalse(host.thread.isGamePaused());

		assertFalse(host.activity.isFinishing());
		player.select(WordDropActivity.MENU_EXIT_ID);
		assertTrue(host.activity.isFinishing());
	}

	@Test
	public void abandonMenuItemEndsEvenAPausedGame() {
		Player player = new Player();
		player.host.play();
		// The game is paused first, to show that Abandon works from a paused game too.
		player.select(WordDropActivity.MENU_PAUSE_GAME_ID);
		player.renderFrames(1);
		assertTrue(player.host.thread.isPaused());

		player.select(WordDropActivity.MENU_ABANDON_GAME_ID);
		player.renderUntilState(STATE_RESULTS);
		// Once the results are showing, the menu no longer offers Abandon.
		assertFalse(player.offers(WordDropActivity.MENU_ABANDON_GAME_ID));
	}

	private static List<Fragment> dialogs(GameHost host) {
		return host.activity.getFragmentManager().getFragments();
	}

	/** Clicks a button of the one exit dialog shown. */
	private static void exitDialogButton(Player player, int id) {
		// Exactly one fragment must be attached; the cast fails if it isn't the exit dialog.
		assertEquals(1, dialogs(player.host).size());
		ExitDialog dialog = (ExitDialog) dialogs(player.host).get(0);
		dialog.getDialog().findViewById(id).performClick();
		// One frame gives the game thread a chance to act on the click before the caller checks.
		player.renderFrames(1);
	}
}
