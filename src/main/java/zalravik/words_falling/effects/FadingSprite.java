/*
 * A moving sprite that ages and fades. tick adds elapsed milliseconds and then either marks the
 * sprite dead or moves it with MovingObject physics. draw fits the drawable to a square of side
 * twice the radius around the position, with alpha falling as progress rises.
 */
package zalravik.words_falling.effects;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import zalravik.words_falling.motion.MovingObject;

public class FadingSprite extends MovingObject {

	protected Drawable drawable;
	protected boolean alive;
	protected int elapsed;
	protected int lifetime;
	protected int radius;
	protected Rect bounds = new Rect();
	
	public FadingSprite() {
		reset();
	}

	public void draw(Canvas canvas) {
		bounds.set((int) position.x - radius, (int) position.y - radius, (int) position.x + radius, (int) position.y + radius);
		
		// Progress 0.25 gives alpha 191. The clamp covers progress past 1 and the negative
		// progress seen while lifetime is -1.
		int alpha = (int) (255 * (1 - getProgress()));
		
		if (alpha < 0) {
			alpha = 0;
		} else if (alpha > 255) {
			alpha = 255;
		}
		
		drawable.setBounds(bounds);
		drawable.setAlpha(alpha);
		drawable.draw(canvas);
	}

	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}
	
	public void setAlive(boolean alive) {
		this.alive = alive;
	}
	
	public void tick(int ticks) {
		elapsed += ticks;
		// A lifetime of -1 never expires, and the tick that passes the lifetime does not move the
		// sprite.
		if (lifetime != -1 && elapsed > lifetime) {
			alive = false;
		} else {
			advanceMillis(ticks);
		}
	}
	
	public void reset() {
		elapsed = 0;
		alive = true;
	}
	
	public void setLifetime(int lifetime) {
		this.lifetime = lifetime;
	}
	/** Return the fraction of the lifetime that has elapsed. */
	public float getProgress() {
		return (float) elapsed / lifetime;
	}
	
	public void setRadius(int radius) {

		this.radius = radius;
	}
	
	public boolean isAlive() {
		return alive;
	}

	public int getRadius() {
		return radius;
	}
}
