package zalravik.words_falling.util;

import android.graphics.Canvas;
import android.graphics.Paint;

/**class for drawing text on a canvas object */
public class TextRenderer {
	//-----------------------------------------------------------------------------------------------------
	//draws the supplied text with a shadow of the supplied color at the supplied offset
	public static void drawShadowText(Canvas c, String text, int x, int y, Paint p, int color, int offset) {
		// Remembers the paint colour so the text pass can use it after the shadow pass.
		int originalColor = p.getColor();

		//draw the shadow
		p.setColor(color);
		// The shadow is drawn first so the text lands on top of it.
		c.drawText(text, x + offset, y + offset, p);

		//draw the text
		p.setColor(originalColor);
		c.drawText(text, x, y, p);
	}
	//-----------------------------------------------------------------------------------------------------
	//draws the supplied text in the supplied color with a shadow of the supplied color and offset
	public static void drawOffsetText(Canvas c, String text, int x, int y, Paint p, int color, int shadow, int offset) {
		int originalColor = p.getColor();

		//draw the shadow
		p.setColor(shadow);
		c.drawText(text, x + offset, y + offset, p);

		//draw the text
		p.setColor(color);
		c.drawText(text, x, y, p);
		// Puts back the caller's paint colour, since this method draws the text in its own colour.
		p.setColor(originalColor);
	}
}
