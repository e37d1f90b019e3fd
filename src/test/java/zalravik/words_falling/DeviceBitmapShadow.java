package zalravik.words_falling;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyBitmap;

/**
 * Robolectric's legacy bitmap hands back the source itself where a device copies a mutable one,
 * so every letter tile that GameImages.makeBadge draws would share one bitmap. This copies, as a
 * device does. Nor does it keep a text of all that is drawn on a bitmap: makeBadge draws a badge
 * on itself, and frames drawn one after another would make that text grow without end.
 */
@Implements(Bitmap.class)
public class DeviceBitmapShadow extends ShadowLegacyBitmap {

	@Implementation
	protected static Bitmap createBitmap(Bitmap source, int x, int y, int width, int height, Matrix matrix,
			boolean filter) {
		if (source.isMutable() && x == 0 && y == 0 && width == source.getWidth() && height == source.getHeight()) {
			return source.copy(source.getConfig(), true);
		}
		return ShadowLegacyBitmap.createBitmap(source, x, y, width, height, matrix, filter);
	}

	@Override
	public void appendDescription(String text) {
	}
}
