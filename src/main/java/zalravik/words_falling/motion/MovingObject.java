/*
 * Steps a point through time: advance adds gravity, scaled by seconds over timeScale, to the
 * velocity, then moves the position by the new velocity.
 */
package zalravik.words_falling.motion;

import android.graphics.PointF;

public class MovingObject {

	/** Scratch vector to avoid re-allocating our vector each frame. */
	private PointF scratch = new PointF();
	
	protected PointF gravity = new PointF();
	protected float timeScale = 1;
	protected PointF position = new PointF();
	protected PointF velocity = new PointF();
	
	public PointF getPosition() {
		return position;
	}
	
	public void advance(float seconds) {
		scratch.set(gravity.x, gravity.y);
		scratch.x *= seconds / timeScale;
		scratch.y *= seconds / timeScale;

		velocity.offset(scratch.x, scratch.y);
		
		// With gravity 100, velocity 0 and 0.5 s, the velocity becomes 50 and the position moves
		// 25.
		position.set(position.x + velocity.x * seconds, position.y + velocity.y * seconds);
	}
	
	public void advanceMillis(int millis) {
		advance(millis / 1000f);
	}

	public void setGravity(PointF gravity) {
		this.gravity = gravity;
	}

	public PointF getVelocity() {
		return velocity;
	}
}
