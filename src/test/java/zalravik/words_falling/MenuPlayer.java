package zalravik.words_falling;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;

import java.util.Properties;

import org.robolectric.fakes.RoboMenu;

import zalravik.words_falling.activities.WordDropActivity;

/**
 * The player's side of the options menu and the back key, and frames drawn only while the render
 * loop would draw them, for the save, undo, pause and leaving tests.
 */
class MenuPlayer {
	static final String BOARD = "CATSO/DOGER/LINEP/MUSTA/BRAKE";

	/** The options menu as onPrepareOptionsMenu builds it for the current state. */
	static RoboMenu menu(GameHost host) {
		RoboMenu menu = new RoboMenu(host.activity);
		host.activity.onPrepareOptionsMenu(menu);
		return menu;
	}

	static boolean offers(GameHost host, int id) {
		return menu(host).findItem(id) != null;
	}

	static void select(GameHost host, int id) {
		MenuItem item = menu(host).findItem(id);
		assertNotNull("menu item " + id + " in state " + host.thread.getGameState(), item);
		host.activity.onOptionsItemSelected(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void back(GameHost host) {
		host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Frames as RenderThread.run draws them: none while the thread is paused. */
	static void run(GameHost host, int frames) {
		for (int i = 0; i < frames; i++) {
			if (host.thread.isPaused()) {
				shadowOf(Looper.getMainLooper()).idle();
			} else {
				host.frame();
			}
		}
	}

	static void runUntilState(GameHost host, int state) {
		for (int i = 0; i < 600 && host.thread.getGameState() != state; i++) {
			run(host, 1);
		}
		if (host.thread.getGameState() != state) {
			throw new AssertionError("state " + host.thread.getGameState() + ", not " + state);
		}
	}

	/** The game as the Save game menu item stores it. */
	static Properties save(GameHost host) {
		select(host, WordDropActivity.MENU_SAVE_GAME_ID);
		Properties copy = new Properties();
		copy.putAll(GamePreferences.getSavedGame());
		return copy;
	}

	/** Starts the stored game through the Load saved game menu item and waits for play. */
	static void load(GameHost host, Properties game) throws Exception {
		GamePreferences.saveGame(game);
		select(host, WordDropActivity.MENU_RESUME_SAVED_GAME_ID);
		runUntilState(host, 6);
		runUntilState(host, 3);
	}

	/** Taps the first three tiles of the row, then Submit, and waits for the board to settle. */
	static void word(GameHost host, int row) {
		for (int column = 0; column < 3; column++) {
			float[] cell = GameHost.cell(5, column, row);
			host.tap(cell[0], cell[1]);
		}
		host.tab(2);
		runUntilState(host, 4);
		runUntilState(host, 3);
	}

	/** The board letters of stored properties, row by row. */
	static String letters(Properties p) {
		StringBuilder text = new StringBuilder();
		for (int y = 0; y < Integer.parseInt(p.getProperty("height")); y++) {
			text.append(y > 0 ? "/" : "");
			for (int x = 0; x < Integer.parseInt(p.getProperty("width")); x++) {
				text.append(p.getProperty("letters[" + x + "][" + y + "]"));
			}
		}
		return text.toString();
	}

	/**
	 * A Normal game with the given rows of letters, as the game stores it. On BOARD, CAT and DOG
	 * start the top two rows; a word on the top row leaves the rows below in place.
	 */
	static Properties game(String rows, int score) {
		String[] row = rows.split("/");
		Properties p = new Properties();
		p.setProperty("width", String.valueOf(row[0].length()));
		p.setProperty("height", String.valueOf(row.length));
		for (int y = 0; y < row.length; y++) {
			for (int x = 0; x < row[y].length(); x++) {
				p.setProperty("letters[" + x + "][" + y + "]", row[y].substring(x, x + 1));
			}
		}
		p.setProperty("blockerCoordinatesList.size", "0");
		p.setProperty("gameModeName", "Normal");
		p.setProperty("playerTimeLeftMillis", "90000");
		p.setProperty("playerScore", String.valueOf(score));
		p.setProperty("playerMoves", "0");
		p.setProperty("totalGameTime", "30000");
		p.setProperty("bestWordScore", "0");
		p.setProperty("bestWordComboBonusIndex", "-1");
		p.setProperty("bestWordComboBonusLevel", "-1");
		p.setProperty("submittedWordsBuffer", "");
		p.setProperty("comboLevel", "0");
		return p;
	}
}
