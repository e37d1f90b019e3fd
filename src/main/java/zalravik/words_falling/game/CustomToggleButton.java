/*
 * A ToggleButton subclass that adds nothing beyond the plain Context constructor.
 */
package zalravik.words_falling.game;

import android.content.Context;
import android.widget.ToggleButton;

/**customisation*/
public class CustomToggleButton extends ToggleButton {

	public CustomToggleButton(Context context) {
		super(context);
	}

}
