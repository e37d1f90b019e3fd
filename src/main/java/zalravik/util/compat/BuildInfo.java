package zalravik.util.compat;

import android.os.Build;

/**
 * Details of the device's build.
 */
public class BuildInfo {

	/** the device's SDK level */
	public static final int sdkVersion = Build.VERSION.SDK_INT;
}
