/*
 * Runs games frame by frame through Player and GameHost to check the on-screen clock and the end
 * of a timed game. A Lightning game counts down, ticks once ten seconds or fewer remain, and at
 * its end clears the stored autosave and lists its longest and best scoring words. A Normal game's
 * results settle ties between words, and an Untimed clock counts up in hours, minutes and seconds
 * without ending play.
 */
package zalravik.words_falling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static zalravik.words_falling.game.GameThread.STATE_PLAYING;
import static zalravik.words_falling.game.GameThread.STATE_RESULTS;
import static zalravik.words_falling.game.GameThread.STATE_SUBMITTING;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game clock (GameThread.setFrameDelay) and the end of the game. */
@RunWith(RobolectricTestRunner.class)
public class ClockTest {

	@Test
	public void timedGameCountsDownTicksAndEnds() throws Exception {
		Player player = new Player("gameModeName", "Lightning");
		player.host.play();
		// The clock starts once the board has settled.
		assertEquals("0:19", player.clock());
		// Five seconds of play, run in one-second steps, take the clock from 0:19 to 0:14.
		player.run(5000, 1000);
		assertEquals("0:14", player.clock());
		assertFalse(Player.ticking());

		char[][] board = player.board(5);
		int[] path = player.find(board, 3, 4, true);
		player.taps(5, path);
		player.submit();
		// Submitting a word stores an autosave, which the end of the game must remove.
		assertNotNull(GamePreferences.getAutosaveGame());
		while (Player.seconds(player.clock()) > 10) {
			assertFalse(Player.ticking());
			player.run(1000, 1000);
		}
		// The loop stops at ten seconds or fewer, so one more second leaves the clock below ten,
		// where it ticks.
		player.run(1000, 1000);
		assertTrue(Player.ticking());

		player.runUntilState(STATE_RESULTS);
		assertFalse(Player.ticking());
		// These frames let the results screen draw before its rows and texts are read.
		player.host.frames(150);
		StringBuilder word = new StringBuilder();
		for (int i = 0; i < path.length; i += 2) {
			word.append(board[path[i]][path[i + 1]]);
		}
		// The one word found is both the longest and the best scoring, so it fills both rows.
		assertEquals(Arrays.asList("GAMEOVER", "" + word, "" + word), player.rows());
		assertEquals("0:00", player.clock());
		assertTrue(player.texts.contains("Longest word:"));
		assertTrue(player.texts.toString(), player.texts.stream().anyMatch(t -> t.startsWith("Best scoring word (")));
		assertNull(GamePreferences.getAutosaveGame());
		assertFalse(Player.stored().contains("autosaveGame"));
	}

	@Test
	public void bonusTimeIsCappedAndRecordsKeepTheBestAndLongest() throws Exception {
		Player player = new Player();
		player.load("Normal", "JAMX QITZ TEAS XZVK", "playerTimeLeftMillis", "119500");
		player.taps(4, 0, 0, 1, 0, 2, 0);
		player.host.tab(2);
		player.host.untilState(STATE_SUBMITTING);
		// 119500 ms left reads as 1:59 while JAM is being submitted.
		assertEquals("1:59", player.clock());
		player.host.untilState(STATE_PLAYING);
		// QUIT ties JAM's 12 points and is longer; TEAS is as long as QUIT and comes later.
		player.taps(4, 0, 1, 1, 1, 2, 1);
		player.submit();
		player.taps(4, 0, 2, 1, 2, 2, 2, 3, 2);
		player.submit();

		player.runUntilState(STATE_RESULTS);
		player.host.frames(150);
		assertEquals(Arrays.asList("GAMEOVER", "JAM", "TEAS"), player.rows());
		assertTrue(player.texts.contains("Best scoring word (12):"));
	}

	@Test
	public void untimedClockCountsUpWithoutEnd() throws Exception {
		Player player = new Player("gameModeName", "Untimed");
		player.host.play();
		assertEquals("0:00:00", player.clock());
		// 3725 seconds in 25-second steps: 1 hour, 2 minutes and 5 seconds.
		player.run(3725000, 25000);
		assertEquals("1:02:05", player.clock());
		// Untimed play stays in the playing state however long it runs.
		assertEquals(STATE_PLAYING, player.host.thread.getGameState());
		assertFalse(Player.ticking());
	}
}
