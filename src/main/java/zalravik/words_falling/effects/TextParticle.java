/*
 * A fading sprite that draws a string centred on its position, in the theme's text colour, with
 * alpha falling as it ages; setPaint must be called before draw.
 */
package zalravik.words_falling.effects;

import android.graphics.Canvas;
import android.graphics.Paint;

import zalravik.words_falling.GamePreferences;

public class TextParticle extends FadingSprite {

	protected String text = "";
	protected Paint paint;
	
	public TextParticle() {
		super();
	}
	
	public void setText(String text) {
		this.text = text;
	}

	public void draw(Canvas canvas) {
		paint.setColor(GamePreferences.getTheme().getTextColor());
		
		int alpha = (int) (255 * (1 - getProgress()));
		
		if (alpha < 0) {
			alpha = 0;
		} else if (alpha > 255) {
			alpha = 255;
		}

		paint.setAlpha(alpha);
		
		// Measures the text into the inherited bounds rect, whose size then centres the string
		// around its baseline.
		paint.getTextBounds(text, 0, text.length(), bounds);
		
		canvas.drawText(text, position.x - bounds.width() / 2, position.y + bounds.height() / 2, paint);
	}
	
	public void setPaint(Paint paint) {
		this.paint = paint;
	}
	
	public void tick(int ticks) {
		elapsed += ticks;
		if (lifetime != -1 && elapsed > lifetime) {
			alive = false;
		} else {
			advanceMillis(ticks);
		}
	}
}
