package zalravik.words_falling.game;

import android.content.Context;

/**derives wheelview so a few scaling vars can easily be changed */
public class ScaledWheelView extends WheelView {
	//-----------------------------------------------------------------------------------------------------
	public ScaledWheelView(Context context) {
		// Scaling must follow super, which sets the base sizes it multiplies.
		super(context);
		//add scaling here
		setScale(ScreenLayout.uiScale);
	}
}
