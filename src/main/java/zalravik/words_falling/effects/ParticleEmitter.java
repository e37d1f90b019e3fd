/*
 * Spawns, moves, bounces and draws short-lived fading sprites, recycling them between a free pool
 * and an active list. Each emit method fills acquired sprites with a random start point, speed,
 * direction, size and lifetime, then appends them to the active list. update ticks the sprites,
 * moves expired ones to the pool and bounces live ones; draw paints the active list. setBounds
 * must come before emitting, since speeds and the right wall use the stored width. The emit
 * methods, update and draw are synchronized on the emitter, so they never interleave over the
 * lists.
 */
package zalravik.words_falling.effects;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;

import zalravik.words_falling.GameImages;
import zalravik.words_falling.GamePreferences;
import zalravik.words_falling.util.RandomUtil;
import zalravik.words_falling.util.Trig;
import zalravik.words_falling.game.ScreenLayout;

import java.util.ArrayList;
import java.util.List;

public class ParticleEmitter {

	/**
	 * setGravity keeps the reference, so every particle shares these vectors, and they must stay
	 * unchanged. Positive y points down on the canvas.
	 */
	private static final PointF GRAVITY = new PointF(0, 100);
	private static final PointF LIGHT_GRAVITY = new PointF(0, 50);
	
	private List<FadingSprite> pool = new ArrayList<FadingSprite>();
	private List<FadingSprite> active = new ArrayList<FadingSprite>();
	
	private int width;
	private int height;
	
	/**
	 * Reuses a pooled sprite if there is one; otherwise it creates a sprite while fewer than 200
	 * are active, or else steals the oldest active one. New sprites are made only when the pool is
	 * empty, so no more than 200 ever exist.
	 */
	private FadingSprite acquire() {
		FadingSprite particle;
		
		if (pool.size() > 0) {
			particle = pool.remove(0);
			particle.reset();
		} else {
			if (active.size() < 200) {
				particle = new FadingSprite();
			} else {
				particle = active.remove(0);
				particle.reset();
			}
		}

		return particle;
	}
	
	public synchronized void update(int ticks) {
		int i = 0;
		int l = active.size();

		while (i < l) {
			FadingSprite particle = active.get(i);
			particle.tick(ticks);

			if (!particle.isAlive()) {
				// Stepping i and l back keeps the loop on the sprite that slides into slot i.
				active.remove(i);
				pool.add(particle);
				i--;
				l--;
			} else if (particle.getPosition().y + particle.getRadius() > ScreenLayout.topMargin + ScreenLayout.cellSize) {
				particle.getPosition().y = ScreenLayout.cellSize + ScreenLayout.topMargin - particle.getRadius();
				particle.getVelocity().y *= -0.6f;
			} else if (particle.getPosition().x - particle.getRadius() < 0) {
				particle.getPosition().x = particle.getRadius();
				particle.getVelocity().x *= -0.6f;
			} else if (particle.getPosition().x + particle.getRadius() > width) {
				particle.getPosition().x = width - particle.getRadius();
				particle.getVelocity().x *= -0.6f;
			}
			
			i++;
		}
	}

	public void setBounds(int width, int height) {
		this.width = width;
		this.height = height;
	}
	
	public synchronized void emitAt(int x, int y, int minSize) {
		// The count grows with the graphics detail preference; the offset is 1 here, 2 for
		// fountains and 3 for bursts.
		int count = (RandomUtil.randomInt((GamePreferences.getGraphicsDetail() + 1) * 2) + 1);
		
		for (int i = 0; i < count; i++) {
			float t = (RandomUtil.randomFloat(1) + 1);
			float speed = (width / 10f) * t;
			float angle = RandomUtil.randomFloat(2 * (float) Math.PI);
			if (minSize < 1) { minSize = 1; }
			int size = RandomUtil.randomInt(minSize) + minSize;
			
			FadingSprite particle = acquire();
			particle.getPosition().x = x;
			particle.getPosition().y = y;
			// Angle 0 points straight up: velocity is (sin a, −cos a) × speed, so a = π/2 heads
			// right.
			particle.getVelocity().x = Trig.sin(angle) * speed;
			particle.getVelocity().y = -Trig.cos(angle) * speed;
			particle.setLifetime(RandomUtil.randomInt(1000) + 1000);
			particle.setRadius(size);
			particle.setGravity(LIGHT_GRAVITY);
			particle.setDrawable(GameImages.wisp);
			
			active.add(particle);
		}
	}
	
	public synchronized void draw(Canvas canvas) {
		int i = 0;
		int l = active.size();
		
		while (i < l) {
			FadingSprite particle = active.get(i);
			particle.draw(canvas);
			i++;
		}
	}

	public synchronized void emitFountain(Rect spout) {
		int count = (RandomUtil.randomInt((GamePreferences.getGraphicsDetail() + 1) * 2) + 2);
		
		for (int i = 0; i < count; i++) {
			int x = spout.left + RandomUtil.randomInt(spout.width());
			int y = spout.top + RandomUtil.randomInt(spout.height());
			float t = (RandomUtil.randomFloat(1) + 1);
			// A third of the width per second, scaled by t, so fountain particles move faster than
			// wisps, which use a tenth.
			float speed = (width / 3f) * t;
			float angle = RandomUtil.randomFloat((float) Math.PI) - (float) Math.PI / 2f;
			// A 200-wide spout gives minSize 20 here and 10 in emitBurst.
			int minSize = spout.width() / 10;
			if (minSize < 1) { minSize = 1; }
			int size = minSize + RandomUtil.randomInt(minSize);
			
			FadingSprite particle = acquire();
			particle.getPosition().x = x;
			particle.getPosition().y = y;
			particle.getVelocity().x = Trig.sin(angle) * speed;
			particle.getVelocity().y = -Trig.cos(angle) * speed;
			particle.setLifetime(RandomUtil.randomInt(1000) + 1000);
			particle.setRadius(size);
			particle.setGravity(GRAVITY);
			particle.setDrawable(GameImages.star);
			
			active.add(particle);
		}
	}

	public synchronized void emitBurst(Rect spout) {	
		int count = (RandomUtil.randomInt((GamePreferences.getGraphicsDetail() + 1) * 2) + 3);
		
		for (int i = 0; i < count; i++) {
			int x = spout.left + RandomUtil.randomInt(spout.width());
			int y = spout.top + RandomUtil.randomInt(spout.height());
			float t = (RandomUtil.randomFloat(1) + 1);
			float speed = (width / 10f) * t;
			float angle = RandomUtil.randomFloat(2 * (float) Math.PI);
			int minSize = spout.width() / 20;
			if (minSize < 1) { minSize = 1; }
			int size = minSize + RandomUtil.randomInt(minSize);
			
			FadingSprite particle = acquire();
			particle.getPosition().x = x;
			particle.getPosition().y = y;
			particle.getVelocity().x = Trig.sin(angle) * speed;
			particle.getVelocity().y = -Trig.cos(angle) * speed;
			particle.setLifetime(RandomUtil.randomInt(1000) + 1000);
			particle.setRadius(size);
			particle.setGravity(LIGHT_GRAVITY);
			particle.setDrawable(GameImages.wisp);
			
			active.add(particle);
		}
	}
}
