package zalravik.words_falling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zalravik.words_falling.activities.WordDropActivity;
import zalravik.words_falling.dialogs.ExitDialog;

/** Job 14: the back key's exit dialog, the Abandon and Exit menu items. */
@RunWith(RobolectricTestRunner.class)
public class LeaveGameTest {

	@Test
	public void backKeyAsksBeforeAbandoningAndExitCloses() {
		GameHost host = new GameHost();
		host.play();

		MenuPlayer.back(host);
		exitDialogButton(host, R.id.close_ib);
		MenuPlayer.run(host, 10);
		assertEquals(3, host.thread.getGameState());
		MenuPlayer.back(host);
		assertTrue(dialogs(host).isEmpty());

		MenuPlayer.back(host);
		exitDialogButton(host, R.id.button_ok);
		MenuPlayer.runUntilState(host, 5);
		assertTrue(dialogs(host).isEmpty());
		assertFalse(host.thread.isPaused2());

		assertFalse(host.activity.isFinishing());
		MenuPlayer.select(host, WordDropActivity.MENU_EXIT_ID);
		assertTrue(host.activity.isFinishing());
	}

	@Test
	public void abandonMenuItemEndsEvenAPausedGame() {
		GameHost host = new GameHost();
		host.play();
		MenuPlayer.select(host, WordDropActivity.MENU_PAUSE_GAME_ID);
		MenuPlayer.run(host, 1);
		assertTrue(host.thread.isPaused());

		MenuPlayer.select(host, WordDropActivity.MENU_ABANDON_GAME_ID);
		MenuPlayer.runUntilState(host, 5);
		assertFalse(MenuPlayer.offers(host, WordDropActivity.MENU_ABANDON_GAME_ID));
	}

	private static List<Fragment> dialogs(GameHost host) {
		return host.activity.getFragmentManager().getFragments();
	}

	/** Clicks a button of the one exit dialog shown. */
	private static void exitDialogButton(GameHost host, int id) {
		assertEquals(1, dialogs(host).size());
		ExitDialog dialog = (ExitDialog) dialogs(host).get(0);
		dialog.getDialog().findViewById(id).performClick();
		MenuPlayer.run(host, 1);
	}
}
