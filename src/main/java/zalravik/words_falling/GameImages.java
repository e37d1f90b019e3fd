package zalravik.words_falling;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import zalravik.words_falling.game.ScreenLayout;

/**
 * Loads and organises custom bitmaps and creates badges for use in the game.
 */
public class GameImages {
	
	public static Bitmap background;
	public static Bitmap backgroundSelected;
	public static Drawable tick; 
	public static Drawable play;
	public static Drawable playSelected;
	public static Drawable settings;
	public static Drawable settingsSelected;
	public static Drawable gameMode;
	public static Drawable gameModeSelected;
	public static Drawable pause;
	public static Drawable pauseSelected;
	public static Drawable shuffle;
	public static Drawable shuffleSelected;
	public static Drawable discard;
	public static Drawable enter;
	public static Drawable arrow;
	public static Drawable yourWords;
	public static Drawable speakerOn;
	public static Drawable speakerMute;
	public static Drawable timeBar;
	public static Drawable scoreOverflow;
	public static Drawable metalCrate;
	public static Drawable newHiscoreOverlay;
	
	public static Drawable frameX2;
	public static Drawable frameX3;
	public static Drawable frameX4;
	public static Drawable frameX5;
	public static Drawable star;
	public static Drawable wisp;
	
	public static Drawable papayaLogo;
	public static Drawable noSocialNetwork;
	public static Drawable papayaLogoAlt;
	
	public static BitmapFactory.Options mainOptions;
	public static BitmapFactory.Options timeBarOptions;
	public static BitmapFactory.Options lowMemoryOptions;
	
	/**
	 * Decodes with mainOptions, so loadAll must have run first; until then mainOptions is null and
	 * the decoder falls back to its defaults.
	 */
	public static BitmapDrawable loadDrawable(Context context, int resourceId) {
		return loadDrawableWithOptions(context, resourceId, mainOptions);
	}
	
	/**
	 * The given options control sample size and pixel config for this one decode; the drawable
	 * takes its density from the app resources.
	 */
	public static BitmapDrawable loadDrawableWithOptions(Context context, int resourceId, BitmapFactory.Options options) {
		return new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(context.getResources().openRawResource(resourceId), null, options));
	}

	/**
	 * Creates a badge from the background image with white letters in the centre
	 * and the multiplier in the bottom right corner.
	 * @param context		the application context
	 * @param letters		the letters to print on the badge
	 * @param letterMult	the multiplier for the specified letters
	 * @param highlighted	whether to use a highlighted background image
	 * @return an image with the specified string in white text in the centre 
	 */
	public static BitmapDrawable makeBadge(Context context, String letters, int letterMult, boolean highlighted) {
		
		// Draws onto a copy so the shared background stays unchanged; loadBackgrounds must have
		// run first or there is nothing to copy.
		Bitmap badge; 
		if (highlighted) {
			badge = Bitmap.createBitmap(backgroundSelected);	
		}
		else {
			badge = Bitmap.createBitmap(background);
		}
		Canvas c = new Canvas(badge);

		Paint p = new Paint();
		p.setAntiAlias(true);
		float textSize = ScreenLayout.largeDp;
		
		if (letters.contains("Qu")) {
			// Shrink text slightly to fit "Qu" into badge
			textSize = textSize - (textSize/5);
		}
		p.setTextSize(textSize);
		p.setColor(Color.WHITE);
		p.setStyle(Paint.Style.FILL);
		Rect bounds = new Rect();
		// The bounds are measured at the paint size set above and are used below to centre the
		// letters on the badge.
		p.getTextBounds(letters, 0, letters.length(), bounds);
		
		// Because the bounds include white space around the edges,
		// factor in whitespace to centre the text properly.
		int whitespaceAdjust = (bounds.width())/2;
		
		// Special cases for adjusting position of 'I'
		if (letters.contains("I")) {
			whitespaceAdjust = bounds.width();
		}
		// The left edge of the text is half its measured width left of centre, e.g. badge width
		// 100 and text width 40 give x = 50 - 20 = 30. For letters containing "I" the full width
		// is subtracted instead, which moves the text a further half width left.
		float x = (badge.getWidth()/2)-whitespaceAdjust;
		// y is the baseline, so adding half the text height centres the glyphs vertically, e.g.
		// height 100 and text height 30 give y = 65.
		float y = (badge.getHeight()/2)+bounds.height()/2;
		c.drawText(letters, x, y, p);
		// The circle is drawn in white with the same paint. It is centred 15 px in from the
		// bottom-right corner with radius 10 px, and these values are not scaled.
		c.drawCircle(badge.getWidth()-15, badge.getHeight()-15, 10, p);
		
		p.setTextSize(ScreenLayout.gapDp);
		p.setColor(Color.BLUE);
		String multText = String.valueOf(letterMult);
		// Centres the multiplier text on the circle's x, e.g. badge width 100 and text width 12
		// give x = 100 - 6 - 15 = 79, so the text spans 79 to 91 around the centre at 85.
		float multX = badge.getWidth()-(p.measureText(multText)/2)-15;
		// Half the text width is used as the vertical offset, which puts the baseline 6 px below
		// the circle centre in the example above (y = 91).
		float multY = p.measureText(multText)/2+badge.getHeight()-15;
		c.drawText(multText, multX, multY, p);
		c.drawBitmap(badge, 0, 0, p);
		
		return new BitmapDrawable(context.getResources(), badge);	
	}

	/**
	 * Must run before makeBadge. These two bitmaps skip mainOptions, so they are never sampled
	 * down.
	 */
	public static void loadBackgrounds(Context context) {
		background = loadBitmap(context, R.drawable.ic_launcher_fon);
	    backgroundSelected = loadBitmap(context, R.drawable.ic_launcher_fon_sel);
	}
	
	public static void loadAll(Context context, DisplayMetrics displayMetrics) {

		// This is the heap limit in bytes, and it picks the decode quality below.
		long maxMemory = Runtime.getRuntime().maxMemory();
		
		timeBarOptions = new BitmapFactory.Options();
		timeBarOptions.inTempStorage = new byte[16 * 1024];
		timeBarOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		
		// Choose the bitmap config and sample size from the available memory and screen width
		mainOptions = new BitmapFactory.Options();
		mainOptions.inTempStorage = new byte[16 * 1024];
				
		// At or above 25,000,000 bytes images decode at full quality. Below it, screens narrower
		// than 320 px halve each side, e.g. 100x100 at 4 bytes per pixel goes from 40000 to 10000
		// bytes. Wider screens keep the full size with 2-byte ARGB_4444 pixels, which gives 20000
		// bytes.
		if (maxMemory >= 25000000) {
			mainOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
			mainOptions.inSampleSize = 1;
		}
		else if (displayMetrics.widthPixels < 320) {
			mainOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
			mainOptions.inSampleSize = 2;
		}
		else if (displayMetrics.widthPixels >= 320) {
			mainOptions.inPreferredConfig = Bitmap.Config.ARGB_4444;
			mainOptions.inSampleSize = 1;
		}
		
		lowMemoryOptions = new BitmapFactory.Options();
		lowMemoryOptions.inTempStorage = new byte[16 * 1024];
		// On the low-memory side these options both halve each dimension and use 2-byte pixels.
		if (maxMemory < 25000000) {
			lowMemoryOptions.inPreferredConfig = Bitmap.Config.ARGB_4444;
			lowMemoryOptions.inSampleSize = 2;
		}
		else {
			lowMemoryOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
			lowMemoryOptions.inSampleSize = 1;
		}

		arrow = loadDrawable(context, R.drawable.arrow);
		
		gameMode = loadDrawable(context, R.drawable.game_mode);
		gameModeSelected = loadDrawable(context, R.drawable.game_mode_sel);
		settings = loadDrawable(context, R.drawable.settings);
		settingsSelected = loadDrawable(context, R.drawable.settings_sel);
		
		// Controls section
		play = loadDrawable(context, R.drawable.play);
		playSelected = loadDrawable(context, R.drawable.play_sel);
		
		// Game indicators and controls
		shuffle = loadDrawable(context, R.drawable.shuffle);
		shuffleSelected = loadDrawable(context, R.drawable.shuffle_sel);
		discard = loadDrawable(context, R.drawable.discard);
		enter = loadDrawable(context, R.drawable.enter);
		
		yourWords = loadDrawable(context, R.drawable.your_words);
		speakerOn = loadDrawable(context, R.drawable.speaker);
		speakerMute = loadDrawable(context, R.drawable.speaker_mute);
		pause = loadDrawable(context, R.drawable.pause);
		pauseSelected = loadDrawable(context, R.drawable.pause_sel);
		
		// The time bar always uses ARGB_8888
		timeBar = loadDrawableWithOptions(context, R.drawable.time_bar, timeBarOptions);
		
		star = loadDrawable(context, R.drawable.star);
		wisp = loadDrawable(context, R.drawable.wisp);
		frameX2 = loadDrawable(context, R.drawable.frame_x2);
		frameX3 = loadDrawable(context, R.drawable.frame_x3);
		frameX4 = loadDrawable(context, R.drawable.frame_x4);
		frameX5 = loadDrawable(context, R.drawable.frame_x5);
		newHiscoreOverlay = loadDrawable(context, R.drawable.new_hiscore_initials_overlay);
		metalCrate = loadDrawable(context, R.drawable.metal_crate);
		scoreOverflow = loadDrawable(context, R.drawable.score_overflow);
		
		papayaLogo = loadDrawable(context, R.drawable.papaya_logo);
		noSocialNetwork = loadDrawable(context, R.drawable.no_social_network);
		
		// This is a separate decode of the same resource, so bounds or alpha set on one logo
		// drawable do not affect the other.
		papayaLogoAlt = loadDrawable(context, R.drawable.papaya_logo);
		
		tick = loadDrawable(context, R.drawable.tick);				
	}
	
	/**
	 * These options ignore mainOptions. ALPHA_8 is only a preference to the decoder, and the
	 * bitmap is mutable so it can be copied and drawn on.
	 */
	public static Bitmap loadBitmap(Context context, int resourceId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inMutable = true;
		
		// Decode as a mutable, alpha-only bitmap
		options.inPreferredConfig = Bitmap.Config.ALPHA_8;
		return BitmapFactory.decodeResource(context.getResources(), resourceId, options);
	}
}
