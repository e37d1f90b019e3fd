package zalravik.util.compat;

import android.content.SharedPreferences;

/**
 * Writes SharedPreferences changes.
 */
public class EditorCompat {

	/**
	 * Applies the editor's changes without blocking.
	 */
	public static void apply(SharedPreferences.Editor editor) {
		editor.apply();
	}
}
