package zalravik.words_falling.util;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**A simple pooling system for the Rect Objects to prevent garbage collection */
public class RectPool {
		/** the container for the unused Rects */
		private static final List pool = new ArrayList(); //current holding area

		/** obtains a new rect*/
		public static synchronized Rect obtain() {
			// Oldest released rect first, else a new one; reused rects keep their previous bounds,
			// so callers must set them.
			return pool.size() > 0 ?  (Rect)pool.remove(0) : new Rect();
		}

		/** releases the rect*/
		public static synchronized void release(Rect rect) {
			pool.add(rect);
		}
}
