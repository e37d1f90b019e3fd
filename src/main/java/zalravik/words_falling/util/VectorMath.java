package zalravik.words_falling.util;

import android.graphics.Point;
import android.graphics.PointF;

/**contains vector type math methods that may be useful elsewhere*/
public class VectorMath {
	//-----------------------------------------------------------------------------------------------------
	//returns the distance between two points
	public static float distance(PointF a, PointF b){
		float dx = b.x -a.x;
		float dy = b.y -a.y;
		// Euclidean distance, e.g. (0,0) to (3,4) gives 5.
		return (float) Math.sqrt((dx * dx + dy * dy));
	}
	//-----------------------------------------------------------------------------------------------------
	//sets the supplied PointF vector to the mid point
	public static PointF midpoint(Point a, Point b, PointF out) {
		// The sum is cast before halving so odd sums keep the half: x of 1 and 2 gives 1.5, not 1.
		float x = (float)(a.x + b.x)/2;
		float y = (float)(a.y + b.y)/2;
		out.set(x,y);
		return out;
	}
	//-----------------------------------------------------------------------------------------------------
	//multiplies every element of the vector by the supplied amount
	public static PointF scale(PointF vector, float step) {
		// Scales in place and returns the same object, not a copy.
		vector.x *= step;
		vector.y *= step;
		return vector;
	}
}
