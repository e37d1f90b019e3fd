package zalravik.words_falling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.lang.reflect.Field;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

import zalravik.words_falling.activities.WordDropActivity;
import zalravik.words_falling.game.ScreenLayout;

/** Job 13: pausing by menu item, back key and pause button stops the clock; the speaker button mutes. */
@RunWith(RobolectricTestRunner.class)
public class PauseSoundTest {
	private MediaPlayer clock;

	@Test
	public void eachWayOfPausingStopsTheClock() {
		GameHost host = new GameHost();
		host.play();
		assertTrue(ScreenLayout.compactLayout);

		assertEquals("Paused", pauseItem(host));
		MenuPlayer.select(host, WordDropActivity.MENU_PAUSE_GAME_ID);
		assertStopped(host);
		assertEquals("Resume", pauseItem(host));
		MenuPlayer.select(host, WordDropActivity.MENU_PAUSE_GAME_ID);
		assertRunning(host);

		MenuPlayer.back(host);
		assertStopped(host);
		DialogFragment exit = (DialogFragment) host.activity.getFragmentManager().getFragments().get(0);
		exit.getDialog().findViewById(R.id.button_cansel).performClick();
		assertStopped(host);
		MenuPlayer.back(host);
		assertRunning(host);
		assertEquals(0, host.activity.getFragmentManager().getFragments().size());

		tapPauseButton(host);
		assertStopped(host);
		tapPauseButton(host);
		assertRunning(host);
		assertEquals(3, host.thread.getGameState());
	}

	/** In the last ten seconds the clock ticks; muting or pausing silences it, and muting the word sounds. */
	@Test
	public void speakerButtonMutesAndUnmutes() throws Exception {
		ShadowMediaPlayer.setCreateListener((player, shadow) -> clock = player);
		GameHost host = new GameHost();
		host.untilState(1);
		Properties game = MenuPlayer.game(MenuPlayer.BOARD, 0);
		game.setProperty("playerTimeLeftMillis", "3000");
		MenuPlayer.load(host, game);
		MenuPlayer.run(host, 1);
		assertTrue(clock.isPlaying());
		ShadowSoundPool effects = effects();

		tapSpeaker(host);
		assertTrue(GamePreferences.isSoundMuted());
		assertFalse(clock.isPlaying());
		MenuPlayer.word(host, 0);
		assertFalse(effects.wasResourcePlayed(R.raw.got_word_1));
		assertFalse(clock.isPlaying());

		tapSpeaker(host);
		assertFalse(GamePreferences.isSoundMuted());
		assertTrue(clock.isPlaying());
		MenuPlayer.word(host, 1);
		assertTrue(effects.wasResourcePlayed(R.raw.got_word_1));
		assertTrue(clock.isPlaying());

		tapPauseButton(host);
		MenuPlayer.run(host, 1);
		assertFalse(clock.isPlaying());
		tapSpeaker(host);
		assertFalse(GamePreferences.isSoundMuted());
		tapPauseButton(host);
		assertTrue(clock.isPlaying());
		assertEquals(3, host.thread.getGameState());
	}

	private static String pauseItem(GameHost host) {
		return MenuPlayer.menu(host).findItem(WordDropActivity.MENU_PAUSE_GAME_ID).getTitle().toString();
	}

	private static void tapPauseButton(GameHost host) {
		host.tap(ScreenLayout.pauseButtonRect.centerX(), ScreenLayout.pauseButtonRect.centerY());
	}

	private static void tapSpeaker(GameHost host) {
		host.tap(ScreenLayout.pauseIconRect.centerX(), ScreenLayout.pauseIconRect.centerY());
	}

	private static void assertStopped(GameHost host) {
		MenuPlayer.run(host, 1);
		int timeLeft = timeLeft(host);
		MenuPlayer.run(host, 30);
		assertTrue(host.thread.isPaused2());
		assertEquals(timeLeft, timeLeft(host));
	}

	private static void assertRunning(GameHost host) {
		int timeLeft = timeLeft(host);
		MenuPlayer.run(host, 30);
		assertFalse(host.thread.isPaused2());
		assertTrue(timeLeft(host) <= timeLeft - 30 * 33);
	}

	private static int timeLeft(GameHost host) {
		return Integer.parseInt(MenuPlayer.save(host).getProperty("playerTimeLeftMillis"));
	}

	/** The sound pool that SoundPlayer plays the word sounds on. */
	private static ShadowSoundPool effects() throws Exception {
		Field field = SoundPlayer.class.getDeclaredField("soundEffects");
		field.setAccessible(true);
		Object soundEffects = field.get(null);
		Field pool = soundEffects.getClass().getDeclaredField("soundPool");
		pool.setAccessible(true);
		return shadowOf((SoundPool) pool.get(soundEffects));
	}
}
