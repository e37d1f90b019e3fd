/*
 * Plays the game's sound effects and a looping clock-ticking track through static state, so init
 * must run before any other call, and release ends its use. The queue methods record effects as
 * flags and do nothing while sound is muted. playQueued plays each pending effect once and clears
 * it, so several requests for one sound before the next playQueued give a single play. Whether the
 * clock music is wanted is kept in musicOn, apart from pausing, so setSoundPaused can stop it and
 * later restart it only if it is still wanted.
 */
package zalravik.words_falling;

import android.content.Context;
import android.media.MediaPlayer;

import zalravik.common.audio.SoundEffects;
import zalravik.common.audio.SoundEffectsBase;
import zalravik.common.audio.VolumeHelper;

public class SoundPlayer {

	/**
	 * Each pending flag stands for one sound waiting for the next playQueued. Setting it again
	 * before then has no further effect.
	 */
	private static SoundEffectsBase soundEffects;
	private static boolean clangPending;
	private static boolean clunkPending;
	private static boolean tockPending;
	private static boolean marbleTockPending;
	private static boolean sandTockPending;
	private static boolean gotWord1Pending;
	private static boolean gotWord2Pending;
	private static boolean gotWord3Pending;
	private static boolean gotWord4Pending;
	private static boolean gotWord5Pending;
	private static boolean notWordPending;
	private static boolean discardPending;
	
	private static MediaPlayer clockPlayer;
	
	/**
	 * Whether the clock music should be heard. resumeMusic and pauseMusic set it, and pausing
	 * through setSoundPaused leaves it unchanged.
	 */
	private static boolean musicOn;
	
	private static Context context;
	
	public static void init(Context context) {
		SoundPlayer.context = context;
		
		// Create sound effects
		soundEffects = new SoundEffects(12);
		soundEffects.loadSounds(SoundPlayer.context);

		// These raw ids are the ones playQueued passes to play.
		int[] queuedSounds = new int[] { R.raw.tock, R.raw.marble_tock, R.raw.sand_tock, R.raw.clunk, R.raw.clang, 
				R.raw.got_word_1, R.raw.got_word_2, R.raw.got_word_3, R.raw.got_word_4, R.raw.got_word_5,
				R.raw.not_word };
		soundEffects.loadSounds(queuedSounds);
		
		// Create clock ticking music
		clockPlayer = MediaPlayer.create(SoundPlayer.context, R.raw.clock_ticking);
		clockPlayer.setLooping(true);
		clockPlayer.setVolume(0, 0);
		clockPlayer.start();
		clockPlayer.pause();
		
		musicOn = false;
	}
	
	/**
	 * True silences the effects and the clock music, as each caller that pauses or mutes passes;
	 * false resumes them, the music only while it is on.
	 */
	public static void setSoundPaused(boolean paused) {
		soundEffects.setPaused(paused);
		if (paused) {
			if (musicOn && clockPlayer.isPlaying()) {
				clockPlayer.pause();
			}
		}
		else {
			// Unpausing reads the current volume from VolumeHelper before starting, because the
			// player was set to zero volume when it was created.
			if (musicOn && !clockPlayer.isPlaying()) {
				float volume = VolumeHelper.getVolume(context);
				clockPlayer.setVolume(volume, volume);
				clockPlayer.start();
			}	
		}
	}

	public static void queueClunk() {
		if (!GamePreferences.isSoundMuted()) clunkPending = true;
	}
	
	public static void queueClang() {
		if (!GamePreferences.isSoundMuted()) clangPending = true;
	}
	
	public static void queueGotWord1() {
		if (!GamePreferences.isSoundMuted()) gotWord1Pending = true;
	}
	
	public static void queueGotWord2() {
		if (!GamePreferences.isSoundMuted()) gotWord2Pending = true;
	}

	public static void queueGotWord3() {
		if (!GamePreferences.isSoundMuted()) gotWord3Pending = true;
	}

	public static void queueGotWord4() {
		if (!GamePreferences.isSoundMuted()) gotWord4Pending = true;
	}

	public static void queueGotWord5() {
		if (!GamePreferences.isSoundMuted()) gotWord5Pending = true;
	}
	
	public static void queueNotWord() {
		if (!GamePreferences.isSoundMuted()) notWordPending = true;
	}
	
	public static void queueDiscard() {
		if (!GamePreferences.isSoundMuted()) discardPending = true;
	}
	
	public static void queueSandTock() {
		if (!GamePreferences.isSoundMuted()) sandTockPending = true;
	}
	
	public static void resumeMusic() {
		// musicOn is set even while muted, so a later setSoundPaused(false) can start the music.
		musicOn = true;
		if (!GamePreferences.isSoundMuted() && !clockPlayer.isPlaying()) {
			float volume = VolumeHelper.getVolume(context);
			clockPlayer.setVolume(volume, volume);
			clockPlayer.start();
		}
	}
	
	public static void pauseMusic() {
		// Clearing musicOn first keeps setSoundPaused(false) from restarting the music.
		musicOn = false;
		if (clockPlayer.isPlaying()) {
			clockPlayer.pause();
		}
	}
	
	public static void playQueued() {
		// While muted, pending flags are neither played nor cleared, so a flag set before muting
		// stays set until sound is unmuted.
		if (!GamePreferences.isSoundMuted()) {
			if (tockPending) {
				soundEffects.play(R.raw.tock);
				tockPending = false;
			}
			if (marbleTockPending) {
				soundEffects.play(R.raw.marble_tock);
				marbleTockPending = false;
			}
			if (sandTockPending) {
				soundEffects.play(R.raw.sand_tock);
				sandTockPending = false;
			}
			if (clunkPending) {
				soundEffects.play(R.raw.clunk);
				clunkPending = false;
			}
			if (clangPending) {
				soundEffects.play(R.raw.clang);
				clangPending = false;
			}
			if (gotWord1Pending) {
				soundEffects.play(R.raw.got_word_1);
				gotWord1Pending = false;
			}
			if (gotWord2Pending) {
				soundEffects.play(R.raw.got_word_2);
				gotWord2Pending = false;
			}
			if (gotWord3Pending) {
				soundEffects.play(R.raw.got_word_3);
				gotWord3Pending = false;
			}
			if (gotWord4Pending) {
				soundEffects.play(R.raw.got_word_4);
				gotWord4Pending = false;
			}
			if (gotWord5Pending) {
				soundEffects.play(R.raw.got_word_5);
				gotWord5Pending = false;
			}
			if (notWordPending) {
				soundEffects.play(R.raw.not_word);
				notWordPending = false;
			}
			if (discardPending) {
				// The discard sound is cleared without being played
				discardPending = false;
			}
		}
	}

	/**
	 * After release the players can't be used, so init must run again before any other method.
	 */
	public static void release() {
		soundEffects.release();
		
		if (clockPlayer.isPlaying()) clockPlayer.stop();
		clockPlayer.release();
	}
}
