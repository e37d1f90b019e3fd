package zalravik.words_falling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static zalravik.words_falling.game.GameThread.STATE_MENU;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import zalravik.words_falling.activities.WordDropActivity;
import zalravik.words_falling.dialogs.HiscoreDialog;
import zalravik.words_falling.game.WheelView;
import zalravik.words_falling.overlay.Overlay;

/** High scores, the initials dialog, the menu panel's table and the rank messages. */
@RunWith(RobolectricTestRunner.class)
public class HighScoreTest {
	/** JUKEBOX snakes along the top row and back: 27 letter points, seven letters, 135 in Normal. */
	static final String JUKEBOX_BOARD = "JUKEB SATXO LMNPR DIGET HOVEC";
	static final int[] JUKEBOX = { 0, 0, 1, 0, 2, 0, 3, 0, 4, 0, 4, 1, 3, 1 };

	/**
	 * Robolectric gives each test fresh preferences but keeps the statics, so the table cached by
	 * an earlier test is dropped by loading one for a name no test stores.
	 */
	static void forgetCachedTable() {
		GamePreferences.loadHiscoreTable("none");
	}

	@After
	public void tearDown() {
		forgetCachedTable();
	}

	/** Plays JUKEBOX on a loaded Normal board. */
	private static void scoreJukebox(Player player) throws Exception {
		player.load("Normal", JUKEBOX_BOARD);
		player.taps(5, JUKEBOX);
		player.submit();
		assertEquals("135", player.score());
	}

	/** Abandons the game and waits for the initials dialog. */
	private static Dialog abandon(Player player) {
		player.select(WordDropActivity.MENU_ABANDON_GAME_ID);
		player.host.until(() -> ShadowDialog.getLatestDialog() instanceof HiscoreDialog);
		return ShadowDialog.getLatestDialog();
	}

	/** Drags the wheel up by this many letters, slowly enough not to fling. */
	private static void turn(View wheel, int letters) {
		long t = SystemClock.uptimeMillis();
		float y = 300;
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 30, y, 0));
		for (int i = 1; i <= letters; i++) {
			y -= 40;
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 1000, MotionEvent.ACTION_MOVE, 30, y, 0));
		}
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + letters * 1000 + 1000, MotionEvent.ACTION_UP, 30, y, 0));
	}

	@Test
	public void newHighScoreIsEnteredAndShownOnTheMenuPanel() throws Exception {
		Player player = new Player();
		forgetCachedTable();
		player.look();
		// The title is drawn over the header's background.
		int header = player.texts.indexOf(Player.HEADER);
		assertTrue(player.texts.toString(), header >= 0 && player.texts.indexOf("HISCORES ('Normal' mode)") > header);
		assertTrue(player.texts.contains("00001000") && player.texts.contains("00000100"));

		scoreJukebox(player);
		player.look();
		assertFalse(player.texts.contains("Hiscore table rank: 10 Next at   : 200"));
		Dialog dialog = abandon(player);
		List<WheelView> wheels = Player.views(dialog.getWindow().getDecorView(), WheelView.class);
		assertEquals(3, wheels.size());
		turn(wheels.get(0), 2);
		turn(wheels.get(2), 1);
		Player.click(dialog, "OK");
		assertFalse(dialog.isShowing());

		String today = new SimpleDateFormat("dd MMM").format(new Date());
		String stored = Player.stored().getString("Normal.hiscoreTable", "");
		assertTrue(stored, stored.startsWith("1000, ,0;900, ,0;"));
		assertTrue(stored, stored.matches(".*;200, ,0;135,CAB,5,\\d+"));
		long millis = Long.parseLong(stored.substring(stored.lastIndexOf(',') + 1));
		assertEquals(today, new SimpleDateFormat("dd MMM").format(new Date(millis)));
		player.look();
		assertFalse(player.texts.contains("Well done! Table rank 10!"));

		// The dialog comes once the game over letters have settled, past the results' first second.
		player.host.tab(2);
		player.host.untilState(STATE_MENU);
		player.look();
		List<String> menu = player.texts;
		assertTrue(menu.toString(), menu.contains("CAB") && menu.contains("00000135") && menu.contains("5x5")
				&& menu.contains(today));
		assertFalse(menu.contains("00000100"));
	}

	@Test
	public void rankMessagesShowInTheTopBarWhereThereIsRoom() throws Exception {
		Player player = new Player();
		forgetCachedTable();
		// The surface grows tall enough for the top bar, as when leaving split screen.
		player.host.view.surfaceChanged(player.host.view.getHolder(), 0, 320, 600);
		scoreJukebox(player);
		player.look();
		assertTrue(player.texts.contains("Hiscore table rank: 10 Next at   : 200"));
		Dialog dialog = abandon(player);
		player.look();
		assertTrue(player.texts.contains("Well done! Table rank 10!"));
		Player.click(dialog, "Cancel");
		assertFalse(dialog.isShowing());
		assertNull(Player.stored().getString("Normal.hiscoreTable", null));
		assertEquals(100, GamePreferences.loadHiscoreTable("Normal").getLowestScore());
	}

	@Test
	public void ranksCompareStrictlyWithTheTable() {
		new GameHost();
		forgetCachedTable();
		Overlay overlay = GamePreferences.getSocialNetwork();
		assertEquals("Hiscore table rank: 1!", overlay.getRankText(1001));
		assertEquals("Hiscore table rank: -- Next at   : 100", overlay.getRankText(100));
		assertEquals("Well done! Table rank 1!", overlay.getNextRankText(1001));
		assertEquals("", overlay.getNextRankText(100));
		assertFalse(overlay.isNewHiscore(100));
		assertTrue(overlay.isNewHiscore(101));
	}

	@Test
	public void tableKeepsTheTenBestInOrderAndReadsBackWhatItStores() {
		new GameHost();
		forgetCachedTable();
		// Corrupt entries are skipped; missing fields read as a blank name, no board size, no date.
		HighScoreTable table = HighScoreTable.parse("300,BOB,4,86400000;oops;500,ANN,5;,X;700");
		assertEquals("700, ,0;500,ANN,5;300,BOB,4,86400000", table.toString());
		assertEquals("", table.getEntries().get(0).getBoardSizeText());
		assertNull(HighScoreTable.parse(null));

		// A full table keeps ten: a tie with the lowest stays out, a higher score pushes it out.
		table = HighScoreTable.createDefault();
		table.addScore(100, "TIE", 5, null);
		table.addScore(450, "", 6, new Date(0));
		List<HighScoreEntry> entries = table.getEntries();
		assertEquals(10, entries.size());
		assertEquals(1000, entries.get(0).getScore());
		assertEquals(450, entries.get(6).getScore());
		assertEquals(" ", entries.get(6).getName());
		assertEquals(200, table.getLowestScore());

		// Stored per mode and read back from storage; a mode with no table gets the default one.
		GamePreferences.saveHiscoreTable("Hard", table);
		forgetCachedTable();
		HighScoreTable hard = GamePreferences.loadHiscoreTable("Hard");
		assertEquals(table.toString(), hard.toString());
		assertEquals("HISCORES ('Hard' mode)", hard.getTitle());
		HighScoreTable relax = GamePreferences.loadHiscoreTable("Relax");
		assertEquals(10, relax.getEntries().size());
		assertEquals(1000, relax.getEntries().get(0).getScore());
		assertEquals(100, relax.getLowestScore());
	}
}
