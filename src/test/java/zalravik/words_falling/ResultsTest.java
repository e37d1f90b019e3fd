/*
 * Drives a game to the results screen through Player and GameHost and checks what the results tabs
 * do. One test plays two words on BOARD, abandons, then reads the Your Words dialog's page and the
 * activity's ad countdown before and after Continue. The other loads a saved game with an
 * over-long submitted-words buffer and checks how the buffer is cut when one more word is added.
 */
package zalravik.words_falling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zalravik.words_falling.game.GameThread.STATE_MENU;
import static zalravik.words_falling.game.GameThread.STATE_RESULTS;

import android.app.Dialog;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import zalravik.words_falling.activities.WordDropActivity;
import zalravik.words_falling.dialogs.YourWordsDialog;

/** The results tabs, Your Words and Continue, with the interstitial every ten minutes. */
@RunWith(RobolectricTestRunner.class)
public class ResultsTest {
	/** ZIP (14 points, three letters: no combo follows) on top; CAT (5), DOG (5) and CATS below. */
	static final String BOARD = "ZIPLM NOHRD CATUV BYKFT DOGSE";
	/**
	 * Column, row pairs of the top row's first three cells, (0,0), (1,0) and (2,0), in the form
	 * Player.taps takes.
	 */
	static final int[] ZIP = { 0, 0, 1, 0, 2, 0 };

	@After
	public void tearDown() {
		HighScoreTest.forgetCachedTable();
	}

	@Test
	public void yourWordsListsTheWordsAndContinueShowsTheAdAfterTenMinutes() throws Exception {
		Player player = new Player();
		GameHost host = player.host;
		HighScoreTest.forgetCachedTable();
		player.load("Normal", BOARD);
		player.taps(5, ZIP);
		player.submit();
		// Row 2's first three cells spell CAT, the second word submitted.
		player.taps(5, 0, 2, 1, 2, 2, 2);
		player.submit();
		// Abandoning ends the game with ZIP and CAT submitted, so the results list holds exactly
		// those two.
		player.select(WordDropActivity.MENU_ABANDON_GAME_ID);
		host.untilState(STATE_RESULTS);
		// Taps in the results' first second are ignored.
		host.tab(0);
		assertFalse(ShadowDialog.getLatestDialog() instanceof YourWordsDialog);
		// At about 33 ms a frame, 31 frames take just over the first second, so the next tab is no
		// longer ignored.
		host.frames(31);
		host.tab(0);
		Dialog words = ShadowDialog.getLatestDialog();
		assertTrue(words instanceof YourWordsDialog);
		WebView page = Player.views(words.getWindow().getDecorView(), WebView.class).get(0);
		// Words appear in the order submitted, each with its score, joined by ", ".
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains(">ZIP (14), CAT (5)<"));
		Player.click(words, "Close");
		assertFalse(words.isShowing());

		// Taken before Continue (tab 2) so the drop after it shows that time on the results screen
		// counted down.
		int countdown = host.activity.getAdCountdown();
		host.tab(2);
		host.untilState(STATE_MENU);
		assertTrue(host.activity.getAdCountdown() < countdown);

		// A second game is started and abandoned so the results screen can stay up for the full ad
		// period.
		host.play();
		player.select(WordDropActivity.MENU_ABANDON_GAME_ID);
		host.untilState(STATE_RESULTS);
		// Ten minutes pass on the results screen.
		player.run(WordDropActivity.AD_DISPLAY_PERIOD_MILLIS, WordDropActivity.AD_DISPLAY_PERIOD_MILLIS);
		host.tab(2);
		// After the full period the countdown is back at the period, so Continue showed the
		// interstitial.
		assertEquals(WordDropActivity.AD_DISPLAY_PERIOD_MILLIS, host.activity.getAdCountdown());
		host.untilState(STATE_MENU);
	}

	@Test
	public void yourWordsKeepsTheNewestThousandCharacters() throws Exception {
		Player player = new Player();
		// "CAT (5)" is 7 characters and each ", CAT (5)" adds 9, so the loop stops at 7 + 9 × 111
		// = 1006 characters, just past the limit.
		StringBuilder words = new StringBuilder("CAT (5)");
		while (words.length() <= 1000) {
			words.append(", CAT (5)");
		}
		player.load("Normal", BOARD, "submittedWordsBuffer", words.toString());
		player.taps(5, ZIP);
		player.submit();
		// The first 200 characters go, then the rest of the entry they cut into.
		String kept = words.substring(words.indexOf(", ", 200) + 2);
		assertEquals("..." + kept + ", ZIP (14)", GameModeTest.saved(player.host).getProperty("submittedWordsBuffer"));
	}
}
