package zalravik.words_falling;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBitmapDrawable;

/**
 * Robolectric's legacy bitmap drawable draws at 0, 0 whatever its bounds; a device draws it into
 * its bounds, which is where the tests read the tiles, digits and frames.
 */
@Implements(BitmapDrawable.class)
public class DeviceBitmapDrawableShadow extends ShadowBitmapDrawable {
	@RealObject
	private BitmapDrawable drawable;

	@Implementation
	protected void draw(Canvas canvas) {
		canvas.drawBitmap(drawable.getBitmap(), null, drawable.getBounds(), drawable.getPaint());
	}
}
