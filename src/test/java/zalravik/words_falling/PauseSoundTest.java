/*
 * Checks the three ways of pausing a running game: the pause menu item, the back key with its exit
 * dialog, and the pause button in the compact layout's top margin. It also covers the speaker
 * button's effect on the clock tick and the word sounds. assertStopped and assertRunning read the
 * time left from a save before and after 30 rendered frames, so a stopped clock must show no
 * change and a running one must show a drop.
 */
package zalravik.words_falling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zalravik.words_falling.game.GameThread.STATE_PLAYING;

import android.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zalravik.words_falling.activities.WordDropActivity;
import zalravik.words_falling.game.ScreenLayout;

/** Pausing by menu item, back key and pause button stops the clock; the speaker button mutes. */
@RunWith(RobolectricTestRunner.class)
public class PauseSoundTest {

	@Test
	public void eachWayOfPausingStopsTheClock() {
		Player player = new Player();
		GameHost host = player.host;
		host.play();
		// The pause and speaker buttons are only drawn in the compact layout, so the taps below
		// depend on it.
		assertTrue(ScreenLayout.compactLayout);

		assertEquals("Paused", pauseItem(player));
		player.select(WordDropActivity.MENU_PAUSE_GAME_ID);
		assertStopped(player);
		assertEquals("Resume", pauseItem(player));
		player.select(WordDropActivity.MENU_PAUSE_GAME_ID);
		assertRunning(player);

		player.back();
		assertStopped(player);
		// Cancel in the exit dialog closes it but leaves the game paused; only the second back key
		// press resumes it.
		DialogFragment exit = (DialogFragment) host.activity.getFragmentManager().getFragments().get(0);
		exit.getDialog().findViewById(R.id.button_cansel).performClick();
		assertStopped(player);
		player.back();
		assertRunning(player);
		assertEquals(0, host.activity.getFragmentManager().getFragments().size());

		tapPauseButton(host);
		assertStopped(player);
		tapPauseButton(host);
		assertRunning(player);
		assertEquals(STATE_PLAYING, host.thread.getGameState());
	}

	/** In the last ten seconds the clock ticks; muting or pausing silences it, and muting the word sounds. */
	@Test
	public void speakerButtonMutesAndUnmutes() throws Exception {
		Player player = new Player();
		GameHost host = player.host;
		// Loading with 3000 ms left puts the game inside its last ten seconds, so the clock ticks
		// at once.
		player.load("Normal", Player.BOARD, "playerTimeLeftMillis", "3000");
		player.renderFrames(1);
		assertTrue(Player.ticking());

		tapSpeaker(host);
		assertTrue(GamePreferences.isSoundMuted());
		assertFalse(Player.ticking());
		player.word(0);
		// While muted, a word still scores but plays no got_word_1 sound.
		assertFalse(Player.played(R.raw.got_word_1));
		assertFalse(Player.ticking());

		tapSpeaker(host);
		assertFalse(GamePreferences.isSoundMuted());
		assertTrue(Player.ticking());
		player.word(1);
		assertTrue(Player.played(R.raw.got_word_1));
		assertTrue(Player.ticking());

		tapPauseButton(host);
		player.renderFrames(1);
		assertFalse(Player.ticking());
		// A speaker tap while paused leaves the sound setting unchanged, and resuming brings the
		// tick back.
		tapSpeaker(host);
		assertFalse(GamePreferences.isSoundMuted());
		tapPauseButton(host);
		assertTrue(Player.ticking());
		assertEquals(STATE_PLAYING, host.thread.getGameState());
	}

	private static String pauseItem(Player player) {
		return player.menu().findItem(WordDropActivity.MENU_PAUSE_GAME_ID).getTitle().toString();
	}

	private static void tapPauseButton(GameHost host) {
		host.tap(ScreenLayout.pauseButtonRect.centerX(), ScreenLayout.pauseButtonRect.centerY());
	}

	private static void tapSpeaker(GameHost host) {
		host.tap(ScreenLayout.soundIconRect.centerX(), ScreenLayout.soundIconRect.centerY());
	}

	private static void assertStopped(Player player) {
		// One frame first, so a pause that was just requested is in force before the time is read.
		player.renderFrames(1);
		int timeLeft = timeLeft(player);
		player.renderFrames(30);
		assertTrue(player.host.thread.isGamePaused());
		assertEquals(timeLeft, timeLeft(player));
	}

	private static void assertRunning(Player player) {
		int timeLeft = timeLeft(player);
		player.renderFrames(30);
		assertFalse(player.host.thread.isGamePaused());
		// Each of the 30 frames must take off at least 33 ms, 990 ms in all: from 3000 ms the
		// clock must read 2010 or less.
		assertTrue(timeLeft(player) <= timeLeft - 30 * 33);
	}

	private static int timeLeft(Player player) {
		// The time left is read from the save snapshot's playerTimeLeftMillis property; a missing
		// property makes parseInt throw.
		return Integer.parseInt(player.save().getProperty("playerTimeLeftMillis"));
	}
}
