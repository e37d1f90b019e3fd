package zalravik.words_falling;

import static org.junit.Assert.assertNotNull;
import static zalravik.words_falling.game.GameThread.STATE_MENU;
import static zalravik.words_falling.game.GameThread.STATE_PLAYING;
import static zalravik.words_falling.game.GameThread.STATE_RESTORED;
import static zalravik.words_falling.game.GameThread.STATE_RESULTS;
import static zalravik.words_falling.game.GameThread.STATE_SUBMITTING;

import android.app.Dialog;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenu;

import zalravik.words_falling.activities.WordDropActivity;
import zalravik.words_falling.game.ScreenLayout;
import zalravik.words_falling.util.LetterIndex;

/**
 * A player at a GameHost: reads what a frame shows (letter tiles, score digits, texts) by drawing
 * it on a recording canvas, and acts through taps, swipes, tabs, menu items, the back key and
 * dialog buttons.
 */
class Player {
	/** CAT and DOG start the top two rows; a word on the top row leaves the rows below in place. */
	static final String BOARD = "CATSO DOGER LINEP MUSTA BRAKE";
	final GameHost host;
	/** The rationed letters of a full bag, sorted. */
	static final String FULL_BAG =
			"AAAAAAAAABBCCDDDDEEEEEEEEEEEEFFGGGHHIIIIIIIIIJKLLLLMMNNNNNNOOOOOOOOPPQRRRRRRSSSSTTTTTTUUUUVVWWXYYZ";
	/** Stands in texts where the header's background was drawn. */
	static final String HEADER = "[header background]";
	/** Texts drawn in the last look, in drawing order, with HEADER where the header was drawn. */
	final List<String> texts = new ArrayList<>();
	/** Letter tiles drawn in the last look: letter, highlight flag and bounds. */
	final List<Object[]> tiles = new ArrayList<>();
	/** The combo frame drawn in the last look, "x2" to "x5", or null. */
	String combo;
	private final List<Object[]> sprites = new ArrayList<>();
	private final Map<Bitmap, String> names = new HashMap<>();
	private final Canvas eye;

	/** Stores preferences as a previous run would have, then launches the game. */
	Player(Object... preferences) {
		SharedPreferences.Editor editor = stored().edit();
		for (int i = 0; i < preferences.length; i += 2) {
			Object value = preferences[i + 1];
			if (value instanceof String) {
				editor.putString((String) preferences[i], (String) value);
			} else if (value instanceof Integer) {
				editor.putInt((String) preferences[i], (Integer) value);
			} else {
				editor.putBoolean((String) preferences[i], (Boolean) value);
			}
		}
		editor.commit();
		host = new GameHost();
		eye = new Canvas(Bitmap.createBitmap(ScreenLayout.screenWidth, ScreenLayout.screenHeight,
				Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}

			@Override
			public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
				sprites.add(new Object[] { bitmap, new Rect(dst) });
				if (dst.equals(ScreenLayout.headerRect)) {
					texts.add(HEADER);
				}
			}
		};
		host.untilState(STATE_MENU);
		for (char c = 'A'; c <= 'Z'; c++) {
			for (int highlight = 0; highlight < 2; highlight++) {
				sprites.clear();
				GamePreferences.getTheme().drawLetter(eye, c, new Rect(0, 0, 9, 9), highlight == 1);
				names.put((Bitmap) sprites.get(0)[0], highlight == 1 ? c + "*" : "" + c);
			}
		}
		Drawable[] frames = { GameImages.frameX2, GameImages.frameX3, GameImages.frameX4, GameImages.frameX5 };
		for (int i = 0; i < frames.length; i++) {
			names.put(((BitmapDrawable) frames[i]).getBitmap(), "x" + (i + 2));
		}
		for (char c = '0'; c <= '9'; c++) {
			names.put(((BitmapDrawable) GamePreferences.getTheme().getDigitDrawable(c)).getBitmap(), "#" + c);
		}
	}

	/** The preferences the game stores its settings, scores and games in. */
	static SharedPreferences stored() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("WordDropPreferences", 0);
	}

	/** Draws the current frame on the recording canvas, without advancing the game. */
	void look() {
		texts.clear();
		sprites.clear();
		tiles.clear();
		combo = null;
		host.thread.drawFrame(eye);
		for (Object[] sprite : sprites) {
			String name = names.get(sprite[0]);
			if (name != null && name.startsWith("x")) {
				combo = name;
			} else if (name != null && !name.startsWith("#")) {
				tiles.add(new Object[] { name.charAt(0), name.length() > 1, sprite[1] });
			}
		}
	}

	/** The score shown in the header: its digits read left to right. */
	String score() {
		look();
		StringBuilder digits = new StringBuilder();
		sprites.sort((a, b) -> ((Rect) a[1]).left - ((Rect) b[1]).left);
		for (Object[] sprite : sprites) {
			String name = names.get(sprite[0]);
			if (name != null && name.startsWith("#") && ((Rect) sprite[1]).bottom <= ScreenLayout.topMargin) {
				digits.append(name.charAt(1));
			}
		}
		return digits.toString();
	}

	/** The clock text shown in the header, "m:ss" or "h:mm:ss". */
	String clock() {
		look();
		for (String text : texts) {
			if (text.matches("\\d+:\\d\\d(:\\d\\d)?")) {
				return text;
			}
		}
		return null;
	}

	/** Letters of the settled board, [column][row]; lower case marks a picked tile. */
	char[][] board(int size) {
		look();
		char[][] board = new char[size][size];
		int cell = ScreenLayout.boardWidth / size;
		for (Object[] tile : tiles) {
			Rect r = (Rect) tile[2];
			if (r.top >= ScreenLayout.topMargin && r.width() == cell / 2 * 2) {
				char c = (Character) tile[0];
				board[r.centerX() / cell][(r.centerY() - ScreenLayout.topMargin) / cell] =
						(Boolean) tile[1] ? Character.toLowerCase(c) : c;
			}
		}
		return board;
	}

	/** Rows of tiles drawn anywhere, top to bottom, each read left to right. */
	List<String> rows() {
		look();
		List<Object[]> sorted = new ArrayList<>(tiles);
		sorted.sort((a, b) -> ((Rect) a[2]).centerY() != ((Rect) b[2]).centerY()
				? ((Rect) a[2]).centerY() - ((Rect) b[2]).centerY() : ((Rect) a[2]).left - ((Rect) b[2]).left);
		List<String> rows = new ArrayList<>();
		int y = Integer.MIN_VALUE;
		for (Object[] tile : sorted) {
			if (((Rect) tile[2]).centerY() != y) {
				rows.add("");
				y = ((Rect) tile[2]).centerY();
			}
			rows.set(rows.size() - 1, rows.get(rows.size() - 1) + tile[0]);
		}
		return rows;
	}

	void tap(int size, int column, int row) {
		float[] p = GameHost.cell(size, column, row);
		host.tap(p[0], p[1]);
	}

	/** Taps the cells given as column, row pairs. */
	void taps(int size, int... cells) {
		for (int i = 0; i < cells.length; i += 2) {
			tap(size, cells[i], cells[i + 1]);
		}
	}

	/** Presses on the first cell, moves through the others and lifts on the last. */
	void swipe(int size, int... cells) {
		float[] p = GameHost.cell(size, cells[0], cells[1]);
		host.touch(MotionEvent.ACTION_DOWN, p[0], p[1]);
		for (int i = 2; i < cells.length; i += 2) {
			p = GameHost.cell(size, cells[i], cells[i + 1]);
			host.touch(MotionEvent.ACTION_MOVE, p[0], p[1]);
		}
		host.touch(MotionEvent.ACTION_UP, p[0], p[1]);
	}

	/** The options menu as onPrepareOptionsMenu builds it for the current state. */
	RoboMenu menu() {
		RoboMenu menu = new RoboMenu(host.activity);
		host.activity.onPrepareOptionsMenu(menu);
		return menu;
	}

	boolean offers(int id) {
		return menu().findItem(id) != null;
	}

	/** Picks a menu item as the options menu offers it in the current state. */
	void select(int id) {
		MenuItem item = menu().findItem(id);
		assertNotNull("menu item " + id + " in state " + host.thread.getGameState(), item);
		host.activity.onOptionsItemSelected(item);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	void back() {
		host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** The game as the Save game menu item stores it. */
	Properties save() {
		select(WordDropActivity.MENU_SAVE_GAME_ID);
		Properties copy = new Properties();
		copy.putAll(GamePreferences.getSavedGame());
		return copy;
	}

	/**
	 * A known board as the game stores it, rows given top to bottom and separated by spaces; extra
	 * holds further saved-game keys and values.
	 */
	static Properties game(String mode, String rows, String... extra) {
		String[] r = rows.split(" ");
		Properties p = new Properties();
		p.setProperty("width", "" + r.length);
		p.setProperty("height", "" + r.length);
		for (int x = 0; x < r.length; x++) {
			for (int y = 0; y < r.length; y++) {
				p.setProperty("letters[" + x + "][" + y + "]", "" + r[y].charAt(x));
			}
		}
		String[] values = { "comboLevel", "0", "blockerCoordinatesList.size", "0", "gameModeName", mode,
				"playerTimeLeftMillis", "60000", "playerScore", "0", "playerMoves", "0", "totalGameTime", "0",
				"bestWordScore", "0", "bestWordComboBonusIndex", "-1", "bestWordComboBonusLevel", "-1",
				"submittedWordsBuffer", "" };
		for (int i = 0; i < values.length; i += 2) {
			p.setProperty(values[i], values[i + 1]);
		}
		for (int i = 0; i < extra.length; i += 2) {
			p.setProperty(extra[i], extra[i + 1]);
		}
		return p;
	}

	/**
	 * Plays a known board (see game): stores it as the saved game, abandons a running game, and
	 * loads it with the Load saved game menu item.
	 */
	void load(String mode, String rows, String... extra) throws Exception {
		GamePreferences.saveGame(game(mode, rows, extra));
		int state = host.thread.getGameState();
		if (state >= 2 && state <= 4) {
			select(WordDropActivity.MENU_ABANDON_GAME_ID);
			host.untilState(STATE_RESULTS);
		}
		select(WordDropActivity.MENU_RESUME_SAVED_GAME_ID);
		host.untilState(STATE_RESTORED);
		host.untilState(STATE_PLAYING);
	}

	/** The board letters of stored properties, rows separated by spaces. */
	static String letters(Properties p) {
		StringBuilder text = new StringBuilder();
		for (int y = 0; y < Integer.parseInt(p.getProperty("height")); y++) {
			text.append(y > 0 ? " " : "");
			for (int x = 0; x < Integer.parseInt(p.getProperty("width")); x++) {
				text.append(p.getProperty("letters[" + x + "][" + y + "]"));
			}
		}
		return text.toString();
	}

	/** Taps the first three tiles of the row of BOARD, then Submit, and waits for play to resume. */
	void word(int row) {
		taps(5, 0, row, 1, row, 2, row);
		submit();
	}

	/** Submits with the Submit tab and waits for play to resume. */
	void submit() {
		host.tab(2);
		settle();
	}

	/** Waits for the submission (state 4) and for play to resume (state 3). */
	void settle() {
		host.untilState(STATE_SUBMITTING);
		host.untilState(STATE_PLAYING);
	}

	/** Runs the game clock with frames of the given length, as a slow device would draw them. */
	void run(int millis, int frame) {
		for (int t = 0; t < millis; t += frame) {
			host.thread.setFrameDelay(frame);
			host.thread.drawFrame(host.canvas);
		}
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the clock a second a frame until the game reaches the state. */
	void runUntilState(int state) {
		for (int i = 0; i < 1000 && host.thread.getGameState() != state; i++) {
			run(1000, 1000);
		}
	}

	/** Frames of 33 ms as RenderThread.run draws them: none while the thread is paused (unlike run). */
	void renderFrames(int count) {
		for (int i = 0; i < count; i++) {
			if (host.thread.isPaused()) {
				Shadows.shadowOf(Looper.getMainLooper()).idle();
			} else {
				host.frame();
			}
		}
	}

	/** Frames as the render loop draws them until the game reaches the state, 600 at most. */
	void renderUntilState(int state) {
		for (int i = 0; i < 600 && host.thread.getGameState() != state; i++) {
			renderFrames(1);
		}
		if (host.thread.getGameState() != state) {
			throw new AssertionError("state " + host.thread.getGameState() + ", not " + state);
		}
	}

	/** Clock text m:ss in seconds. */
	static int seconds(String clock) {
		String[] parts = clock.split(":");
		return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
	}

	/**
	 * A path of adjacent cells, as column, row pairs, min to max tiles long, whose letters (a Q
	 * tile read as QU when Qu tiles are on) are a dictionary word, or are not when word is false.
	 */
	int[] find(char[][] board, int min, int max, boolean word) {
		for (int length = min; length <= max; length++) {
			for (int x = 0; x < board.length; x++) {
				for (int y = 0; y < board.length; y++) {
					int[] path = extend(board, new int[] { x, y }, length, word);
					if (path != null) {
						return path;
					}
				}
			}
		}
		return null;
	}

	private int[] extend(char[][] board, int[] path, int length, boolean word) {
		if (path.length == length * 2) {
			return host.activity.getWordListLoader().isWord(letters(board, path).toCharArray()) == word
					? path : null;
		}
		int x = path[path.length - 2], y = path[path.length - 1];
		for (int nx = x - 1; nx <= x + 1; nx++) {
			next: for (int ny = y - 1; ny <= y + 1; ny++) {
				if (nx < 0 || ny < 0 || nx >= board.length || ny >= board.length) {
					continue;
				}
				for (int i = 0; i < path.length; i += 2) {
					if (path[i] == nx && path[i + 1] == ny) {
						continue next;
					}
				}
				int[] longer = Arrays.copyOf(path, path.length + 2);
				longer[path.length] = nx;
				longer[path.length + 1] = ny;
				longer = extend(board, longer, length, word);
				if (longer != null) {
					return longer;
				}
			}
		}
		return null;
	}

	/** The letters on a path, a Q tile read as QU when Qu tiles are on. */
	static String letters(char[][] board, int[] path) {
		StringBuilder word = new StringBuilder();
		for (int i = 0; i < path.length; i += 2) {
			char c = Character.toUpperCase(board[path[i]][path[i + 1]]);
			word.append(c == 'Q' && GamePreferences.isUsingQu() ? "QU" : "" + c);
		}
		return word.toString();
	}

	/** The letters given, topped up to a bag's 98 from the rationed bag, sorted. */
	static String toppedUp(CharSequence drawn) {
		StringBuilder letters = new StringBuilder(drawn);
		while (letters.length() < FULL_BAG.length()) {
			letters.append(LetterIndex.randomLetter());
		}
		char[] sorted = letters.toString().toCharArray();
		Arrays.sort(sorted);
		return new String(sorted);
	}

	/** Whether the sound effects played the raw sound since the last call. */
	static boolean played(int rawId) throws Exception {
		Object effects = field(SoundPlayer.class, null, "soundEffects");
		SoundPool pool = (SoundPool) field(effects.getClass(), effects, "soundPool");
		boolean played = Shadows.shadowOf(pool).wasResourcePlayed(rawId);
		Shadows.shadowOf(pool).clearPlayed();
		return played;
	}

	/** Whether the clock ticking plays. */
	static boolean ticking() throws Exception {
		return ((MediaPlayer) field(SoundPlayer.class, null, "clockPlayer")).isPlaying();
	}

	/** The views of the type under root, depth first. */
	static <T extends View> List<T> views(View root, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(views(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return found;
	}

	/** Clicks the dialog's button of this text. */
	static void click(Dialog dialog, String text) {
		for (Button button : views(dialog.getWindow().getDecorView(), Button.class)) {
			if (button.getText().toString().equals(text)) {
				button.performClick();
				Shadows.shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/** The last of the activity's fragments of the type, or null. */
	static <T> T fragment(GameHost host, Class<T> type) {
		T found = null;
		for (Fragment fragment : host.activity.getFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				found = type.cast(fragment);
			}
		}
		return found;
	}

	private static Object field(Class<?> type, Object owner, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
