package zalravik.words_falling.util;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

/**A simple pooling system for the Point Objects to prevent garbage collection */
public class PointPool {
		/** the container for the unused Points */
		private static final List pool = new ArrayList(); //current holding area

		/** obtains a new point*/
		public static synchronized Point obtain() {
			// Returns the oldest released point, or a new one when empty; reused points keep their
			// old coordinates.
			return pool.size() > 0 ?  (Point)pool.remove(0) : new Point();
		}

		/** releases the point*/
		public static synchronized void release(Point point) {
			pool.add(point);
		}
}
