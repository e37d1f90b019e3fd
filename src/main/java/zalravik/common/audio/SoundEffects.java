package zalravik.common.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Sound effects played through a SoundPool.
 */
public class SoundEffects extends SoundEffectsBase {

	private final SoundPool soundPool;
	/** the SoundPool sound id of each raw resource id */
	private final SparseIntArray soundIds = new SparseIntArray();
	private Context context;

	public SoundEffects(int maxStreams) {
		// This constructor works down to the manifest's minSdkVersion; SoundPool.Builder needs 21.
		soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
	}

	@Override
	public void loadSounds(Context context) {
		this.context = context;
	}

	@Override
	public void loadSounds(int[] rawIds) {
		for (int rawId : rawIds) {
			soundIds.put(rawId, soundPool.load(context, rawId, 1));
		}
	}

	@Override
	public void play(int rawId) {
		soundPool.play(soundIds.get(rawId), 1, 1, 1, 0, 1);
	}

	@Override
	public void setPaused(boolean paused) {
		if (paused) {
			soundPool.autoPause();
		} else {
			soundPool.autoResume();
		}
	}

	@Override
	public void release() {
		soundPool.release();
	}
}
