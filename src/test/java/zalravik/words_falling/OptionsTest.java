/*
 * Opens the options dialog from the menu's middle tab and drives its widgets. It checks that OK
 * writes each setting to the shared preferences and to what GamePreferences reports, and that
 * Cancel or the close button write nothing. The helpers find widgets by id, or by position within
 * a three-button row. Each click idles the main looper, so any work the click posts has run before
 * the next check. The first test also starts a game to see the new board size, wake lock and
 * submission setting take effect.
 */
package zalravik.words_falling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zalravik.words_falling.game.GameThread.STATE_MENU;
import static zalravik.words_falling.game.GameThread.STATE_PLAYING;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import zalravik.words_falling.dialogs.OptionsDialog;

/** The Options tab's dialog stores every setting on OK and leaves them alone on Cancel or close. */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

	/** Opens the dialog with the menu's middle tab and returns its view. */
	private static View openOptions(GameHost host) {
		// Tab index 1 is the menu's middle tab; the dialog is then looked up as an attached
		// fragment of class OptionsDialog.
		host.tab(1);
		OptionsDialog dialog = Player.fragment(host, OptionsDialog.class);
		assertTrue(dialog.getDialog().isShowing());
		return dialog.getView();
	}

	private static CompoundButton button(View options, int id) {
		return (CompoundButton) options.findViewById(id);
	}

	/** One of the three buttons that the dialog builds in the row with the given id. */
	private static CompoundButton rowButton(View options, int rowId, int index) {
		// Index 0 to 2 picks a button from the row by position; a row with fewer children makes
		// getChildAt return null.
		return (CompoundButton) ((ViewGroup) options.findViewById(rowId)).getChildAt(index);
	}

	private static void click(View view) {
		view.performClick();
		// Idling the main looper runs any work the click posted, so a later check sees its result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void okStoresEverySettingAndTheyTakeEffect() {
		Player player = new Player();
		GameHost host = player.host;
		View options = openOptions(host);
		// The widgets start from the stored values: first-run defaults here.
		assertFalse(button(options, R.id.muteSoundCheckBox).isChecked());
		// On first run the middle choice of the graphics and board size rows is selected, and
		// rationed letters, Qu tiles and autosave are on.
		assertTrue(rowButton(options, R.id.graphicsDetailButtons, 1).isChecked());
		assertTrue(rowButton(options, R.id.boardSizeButtons, 1).isChecked());
		assertTrue(button(options, R.id.letterSelectionMethodRationedButton).isChecked());
		assertTrue(button(options, R.id.useQuTilesCheckBox).isChecked());
		assertTrue(button(options, R.id.isAutosaveEnabledCheckBox).isChecked());

		click(button(options, R.id.muteSoundCheckBox));
		click(rowButton(options, R.id.graphicsDetailButtons, 2));
		// The first board size button is the 4x4 size: it is stored as 4 below.
		click(rowButton(options, R.id.boardSizeButtons, 0));
		click(button(options, R.id.letterSelectionMethodRandomButton));
		click(button(options, R.id.useQuTilesCheckBox));
		click(button(options, R.id.disableAutoSubmissionCheckBox));
		click(button(options, R.id.disallowTwoLetterWordsCheckBox));
		click(button(options, R.id.fpsShowingCheckBox));
		click(button(options, R.id.useWakeLockCheckBox));
		click(button(options, R.id.isAutosaveEnabledCheckBox));
		// The three-way rows keep exactly one choice.
		assertFalse(rowButton(options, R.id.graphicsDetailButtons, 1).isChecked());
		assertFalse(rowButton(options, R.id.boardSizeButtons, 1).isChecked());
		assertFalse(button(options, R.id.letterSelectionMethodRationedButton).isChecked());
		// Only OK writes; every value asserted below comes from this one click.
		click(options.findViewById(R.id.button_ok));

		SharedPreferences stored = Player.stored();
		// Each setting is checked twice: as GamePreferences reports it and as raw stored
		// preferences, with a default opposite to the expected value.
		assertTrue(GamePreferences.isSoundMuted() && stored.getBoolean("muteSound", false));
		assertEquals(2, stored.getInt("graphicsDetail", -1));
		assertEquals(2, GamePreferences.getGraphicsDetail());
		assertEquals(4, stored.getInt("boardSize", -1));
		assertEquals(0, stored.getInt("letterSelectionMethod", -1));
		assertEquals(0, GamePreferences.getLetterSelectionMethod());
		assertFalse(GamePreferences.isUsingQu() || stored.getBoolean("usingQu", true));
		assertTrue(GamePreferences.isAutoSubmissionDisabled() && stored.getBoolean("autoSubmissionDisabled", false));
		assertTrue(GamePreferences.isTwoLetterWordsDisallowed() && stored.getBoolean("twoLetterWordsDisallowed", false));
		assertTrue(GamePreferences.isFpsShowing() && stored.getBoolean("fpsShowing", false));
		assertTrue(GamePreferences.isUsingWakeLock() && stored.getBoolean("usingWakeLock", false));
		assertFalse(GamePreferences.isAutosaveEnabled() || stored.getBoolean("isAutosaveEnabled", true));

		// The wake lock is taken at once.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		// The next game has a 4x4 board.
		host.play();
		// Saving the game gives a readable snapshot whose width property shows the board size the
		// new game used.
		host.thread.saveGame();
		assertEquals("4", GamePreferences.getSavedGame().getProperty("width"));
		// With auto-submission off, a swipe's release submits nothing.
		player.swipe(4, 0, 0, 1, 0);
		// Ten frames give a release time to act; the state is still playing and no toast appeared,
		// so no word was judged.
		host.frames(10);
		assertEquals(STATE_PLAYING, host.thread.getGameState());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void cancelAndCloseKeepTheOldValues() {
		// Only the host is needed here; waiting for the menu state ensures the tabs open the
		// options dialog.
		GameHost host = new GameHost();
		host.untilState(STATE_MENU);
		View options = openOptions(host);
		click(button(options, R.id.muteSoundCheckBox));
		click(rowButton(options, R.id.boardSizeButtons, 2));
		click(button(options, R.id.useWakeLockCheckBox));
		// The Cancel button's id is spelled button_cansel in the resources.
		click(options.findViewById(R.id.button_cansel));

		options = openOptions(host);
		click(button(options, R.id.fpsShowingCheckBox));
		click(rowButton(options, R.id.graphicsDetailButtons, 0));
		// The close button is the second way out that must discard changes.
		click(options.findViewById(R.id.close_ib));

		assertFalse(GamePreferences.isSoundMuted());
		assertEquals(5, GamePreferences.getBoardSize());
		assertFalse(GamePreferences.isUsingWakeLock());
		assertFalse(GamePreferences.isFpsShowing());
		assertEquals(1, GamePreferences.getGraphicsDetail());
		SharedPreferences stored = Player.stored();
		// None of the changed keys exists in storage, so nothing was written.
		assertFalse(stored.contains("muteSound") || stored.contains("boardSize") || stored.contains("fpsShowing")
				|| stored.contains("graphicsDetail"));
		// No wake lock was ever created, not only one that was released.
		assertNull(ShadowPowerManager.getLatestWakeLock());
		// Opened again, the dialog shows the old values.
		options = openOptions(host);
		assertFalse(button(options, R.id.muteSoundCheckBox).isChecked());
		// The board size row again has its middle button checked, matching the board size of 5
		// above.
		assertTrue(rowButton(options, R.id.boardSizeButtons, 1).isChecked());
		assertFalse(button(options, R.id.fpsShowingCheckBox).isChecked());
	}
}
