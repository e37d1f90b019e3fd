package zalravik.words_falling.util;

import zalravik.words_falling.Tile;

import java.util.ArrayList;
import java.util.List;

/**A simple pooling system for the Item Objects to prevent garbage collection */
public class ItemPool {
		/** the container for the unused Items */
		private static final List pool = new ArrayList(); //current holding area

		/** obtains a pooled item or a new one*/
		public static synchronized Tile obtain() {
			// Takes the oldest released tile first; a new Tile is built only when the pool is
			// empty.
			return pool.size() > 0 ?  (Tile)pool.remove(0) : new Tile();
		}

		/** releases the item and clears its selection*/
		public static synchronized void release(Tile tile) {
			pool.add(tile);
			// Cleared on release so a reused tile comes back unselected.
			tile.selected = false;
		}
}
