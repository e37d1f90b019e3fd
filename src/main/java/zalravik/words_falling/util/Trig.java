package zalravik.words_falling.util;

/**float wrappers for Math.cos and Math.sin
 *
 */
public class Trig {
	//-----------------------------------------------------------------------------------------------------
	//static: return the cos of the supplied float
	public static float cos(float angle) {
		// Works in double precision and narrows to float; the angle is in radians.
		return (float) Math.cos(angle);
	}
	//-----------------------------------------------------------------------------------------------------
	//static:  returns the sin of the supplied float
	public static float sin(float angle) {
		return (float) Math.sin(angle);
	}
}
