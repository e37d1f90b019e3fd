package zalravik.platform.compat;

import android.view.View;
import android.widget.ScrollView;

/**
 * Small changes to how views look and behave.
 */
public class ViewTweaks {

	/**
	 * Turns the view's over-scroll effect on or off.
	 */
	public static void setScrollEffect(ScrollView view, boolean enabled) {
		view.setOverScrollMode(enabled ? View.OVER_SCROLL_ALWAYS : View.OVER_SCROLL_NEVER);
	}
}
