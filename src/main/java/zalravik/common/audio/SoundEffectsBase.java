package zalravik.common.audio;

import android.content.Context;

/**
 * Short sound effects, loaded and played by their raw resource ids.
 */
public abstract class SoundEffectsBase {

	/**
	 * Keeps the context that the sounds load from.
	 */
	public abstract void loadSounds(Context context);

	/**
	 * Loads each raw resource so that play can use its id.
	 */
	public abstract void loadSounds(int[] rawIds);

	public abstract void play(int rawId);

	/**
	 * True pauses the playing effects (the game is paused or hidden), false resumes them.
	 */
	public abstract void setPaused(boolean paused);

	public abstract void release();
}
