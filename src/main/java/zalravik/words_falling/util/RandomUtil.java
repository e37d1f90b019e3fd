package zalravik.words_falling.util;

import java.util.Random;

/**wrapper for Random methods to cut down the objects created */
public class RandomUtil {
	/** the instance of Random to use */
	private static Random r = new Random();

	/**returns a float between 0 and max */
	public static float randomFloat(float max) {
		// Result lies in [0, max), since nextFloat stays below 1.
		return r.nextFloat() * max;
	}

	/**returns an int between 0 and bound */
	public static int randomInt(int bound) {
		// Result is 0 to bound - 1; bound must be positive.
		return r.nextInt(bound);
	}

}
