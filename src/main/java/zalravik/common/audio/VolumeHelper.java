package zalravik.common.audio;

import android.content.Context;
import android.media.AudioManager;

/**
 * Reads the device's volume settings.
 */
public class VolumeHelper {

	/**
	 * The music stream's volume, from 0 to 1.
	 */
	public static float getVolume(Context context) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		return (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
				/ audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}
}
