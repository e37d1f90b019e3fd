/*
 * Holds shared static screen geometry, paints and number formats for the word game. Sizes come
 * from the display width, so a square board fills the full width and the height left over is split
 * between a header above it, an optional extra band, and a footer of three columns below it.
 * Callers must run setContext first, then computeLayout (directly or through applyDisplayMetrics),
 * then createPaints, because createPaints reads the context, uiScale, topMargin, cellSize,
 * compactLayout and titleRect. Every member is a public static field, so each computeLayout call
 * replaces the rectangles and paints that all drawing code sees.
 */
package zalravik.words_falling.game;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.DisplayMetrics;

import zalravik.words_falling.GamePreferences;
import zalravik.words_falling.R;

import java.text.DecimalFormat;

public class ScreenLayout {

	public static Context appContext;

	public static int screenWidth;

	public static int screenHeight;

	/**
	 * Scale from a 320-pixel-wide reference design: width divided by 320, so a 720-pixel-wide
	 * screen gives 2.25 and every "n * uiScale" length becomes 2.25 times n.
	 */
	public static float uiScale;

	public static Rect menuButtonRect = null;

	public static RectF menuButtonRectF = null;

	public static Paint basePaint = null;

	public static Rect boardRect = null;

	/**
	 * Side of the square board in pixels; computeLayout sets it to the full screen width, and sets
	 * boardWidth to the same value.
	 */
	public static int cellSize = 0;

	public static int boardWidth = 0;

	/**
	 * Height of the band below the board and below any top bar band; it starts at 53 * uiScale and
	 * grows or shrinks as computeLayout spreads the leftover height.
	 */
	public static int footerHeight = 0;

	public static Paint labelPaint = null;

	public static int backLabelWidth  = 0;

	public static int continueLabelWidth  = 0;

	public static int discardLabelWidth  = 0;

	public static int selectModeLabelWidth  = 0;

	public static int playLabelWidth  = 0;

	public static int optionsLabelWidth  = 0;

	public static int shuffleLabelWidth  = 0;

	public static int submitLabelWidth  = 0;

	public static int hiscoresLabelWidth  = 0;

	public static int yourWordsLabelWidth  = 0;

	public static Rect firstSlotRect = null;

	public static Rect leftBarRect = null;

	public static Rect firstSlotShadowRect = null;

	public static Rect secondSlotRect = null;

	public static Rect middleBarRect = null;

	public static Rect secondSlotShadowRect = null;

	public static Rect wordAreaRect = null;

	public static Rect thirdSlotRect = null;

	public static Rect rightBarRect = null;

	public static Rect thirdSlotShadowRect = null;

	public static int contentWidth = 0;

	public static float density = 0;

	public static Rect playButtonRect = null;

	public static RectF playButtonRectF = null;

	public static DecimalFormat percentFormat = null;

	public static DecimalFormat eightDigitFormat = null;

	public static Paint overlayPaint = null;

	public static Paint outlinePaint = null;

	public static Paint subtitlePaint = null;

	public static RectF topPanelRectF = null;

	public static RectF panelRectF = null;

	public static Paint overlayFillPaint = null;

	public static Paint outlineFillPaint = null;

	public static RectF titleBarRectF = null;

	public static Rect centerBarRect = null;

	/**
	 * Length, start x and y of the board-centre progress line, with progressPaint's gradient
	 * spanning exactly that length.
	 */
	public static int progressWidth = 0;

	public static Paint progressPaint = null;

	public static int progressX = 0;

	public static int progressY = 0;

	public static Paint titlePaint = null;

	public static Paint headerPaint = null;

	public static Paint headerLargePaint = null;

	public static Paint smallPaint = null;

	public static Paint tinyPaint = null;

	public static int instructionsLabelWidth = 0;

	public static int topBarHeight = 0;

	public static int topBarGap = 0;

	public static Paint counterPaint = null;

	public static Rect topBarRect = null;

	public static int topBarWidth = 0;

	public static Rect soundIconRect = null;

	public static Rect soundIconShadowRect = null;

	/**
	 * Text size chosen in applyDisplayMetrics from the density bucket.
	 */
	public static int dpiTextSize;

	public static Rect settingsIconRect = null;

	public static Rect settingsLabelRect = null;

	public static RectF settingsLabelRectF = null;

	public static Rect settingsIconShiftedRect = null;

	public static Rect settingsLabelShiftedRect = null;

	public static RectF settingsLabelShiftedRectF = null;

	public static Rect hintIconShiftedRect = null;

	public static Rect leftIconShiftedRect = null;

	public static RectF leftIconShiftedRectF = null;

	public static Rect centerIconShiftedRect = null;

	public static Rect rightIconShiftedRect = null;

	public static RectF rightIconShiftedRectF = null;

	public static Rect centerIconRect = null;

	public static Rect rightIconRect = null;

	public static RectF rightIconRectF = null;

	public static RectF middleBannerRectF = null;

	public static RectF topBannerRectF = null;

	public static Rect hintIconRect = null;

	public static Rect leftIconRect = null;

	public static RectF leftIconRectF = null;

	public static Rect backIconRect = null;

	public static RectF bottomBannerRectF = null;

	public static Paint pausedPaint = null;

	public static int pausedTextX = 0;

	public static int pausedTextY = 0;

	public static Paint pausedBackgroundPaint = null;

	public static Rect pauseButtonRect = null;

	public static Rect pauseButtonShadowRect = null;

	public static Paint scorePaint = null;

	/**
	 * Height of the header band above the board; boardRect begins at this y.
	 */
	public static int topMargin = 0;

	public static int contentMarginBottom = 0;

	public static int paddingX = 0;

	public static int contentMarginTop = 0;

	public static Rect headerRect = null;

	public static int layoutWidth = 0;

	public static DecimalFormat scoreFormat = null;

	public static int hintHeight = 0;

	public static Paint hintPaint = null;

	public static Rect titleRect = null;

	public static Paint hintLabelPaint = null;

	public static int barTextY = 0;

	public static int barWidth = 0;

	public static Paint barPaint = null;

	public static Paint barOverlayPaint = null;

	public static int barX = 0;

	public static int barY = 0;

	/**
	 * Pixel sizes set in applyDisplayMetrics: a dp base times density, then a factor for the
	 * density bucket.
	 */
	public static float smallDp = 0;

	public static float gapDp = 0;

	public static float paddingDp = 0;

	public static float textDp = 0;

	public static float mediumDp = 0;

	public static float largeDp = 0;

	/**
	 * True only when computeLayout found at least mintop pixels of surplus height and inserted the
	 * top bar band between board and footer; topBarRect is assigned only in that case.
	 */
	public static boolean extraSpaceUsed = false;

	/**
	 * Set by computeLayout when the height under the board reaches maxtop + minBottom, with 10%
	 * slack. When true it picks the taller 81 * uiScale header and fixed-scale sizes for hint,
	 * title and bar text; when false it uses the 32 * uiScale header and sizes derived from
	 * topMargin.
	 */
	public static boolean compactLayout = false;

	/**
	 * Builds every text and fill paint and measures label widths. It reads appContext, uiScale,
	 * topMargin, cellSize, compactLayout and titleRect, so it must run after setContext and
	 * computeLayout, and again after each computeLayout because sizes follow them.
	 */
	static public void createPaints() {
		basePaint = new Paint();
		pausedBackgroundPaint = new Paint();
		hintLabelPaint = new Paint();
		hintLabelPaint.setColor(0xffffffff);
		hintLabelPaint.setAntiAlias(true);
		hintLabelPaint.setTypeface(GamePreferences.getTheme().getTypeface());
		hintLabelPaint.setTextSize(10 * uiScale);
		hintLabelPaint.setStyle(Paint.Style.FILL);
		// When compactLayout is false, the label size follows the header height instead: topMargin
		// 32 gives 10, the same as 10 * uiScale at scale 1, but it grows as leftover height widens
		// the header.
		if(!compactLayout){
			hintLabelPaint.setTextSize(topMargin * 0.3125f);
		}
		labelPaint = new Paint();
		labelPaint.setAntiAlias(true);
		labelPaint.setTypeface(GamePreferences.getTheme().getTypeface());
		labelPaint.setTextSize(12 * uiScale);
		labelPaint.setColor(0xffffffff);
		labelPaint.setStyle(Paint.Style.FILL);
		// Widths are measured with labelPaint at its final 12 * uiScale size and theme typeface,
		// so they match text drawn with this paint; the strings come from app resources and follow
		// the device language.
		selectModeLabelWidth = (int) labelPaint.measureText(appContext
				.getString(R.string.ppy_SelectMode));
		optionsLabelWidth = (int) labelPaint.measureText(appContext
				.getString(R.string.ppy_Options));
		playLabelWidth = (int) labelPaint.measureText(appContext
				.getString(R.string.ppy_Play));
		discardLabelWidth = (int) labelPaint.measureText(appContext
				.getString(R.string.ppy_Discard));
		shuffleLabelWidth = (int) labelPaint.measureText(appContext
				.getString(R.string.ppy_Shuffle));
		submitLabelWidth = (int) labelPaint.measureText(appContext
				.getString(R.string.ppy_SubmitWord));
		hiscoresLabelWidth = (int) labelPaint.measureText(appContext
				.getString(R.string.ppy_HISCORES));
		yourWordsLabelWidth = (int) labelPaint.measureText(appContext
				.getString(R.string.ppy_YourWords));
		continueLabelWidth = (int) labelPaint.measureText(appContext
				.getString(R.string.ppy_Continue));
		backLabelWidth = (int) labelPaint.measureText(appContext
				.getString(R.string.ppy_Back));
		tinyPaint = new Paint();
		tinyPaint.setAntiAlias(true);
		tinyPaint.setTypeface(GamePreferences.getTheme().getTypeface());
		tinyPaint.setTextSize(9 * uiScale);
		tinyPaint.setColor(0xffffffff);
		tinyPaint.setStyle(Paint.Style.FILL);
		smallPaint = new Paint();
		smallPaint.setAntiAlias(true);
		smallPaint.setTypeface(GamePreferences.getTheme().getTypeface());
		smallPaint.setTextSize(10 * uiScale);
		smallPaint.setColor(0xffffffff);
		smallPaint.setStyle(Paint.Style.FILL);
		headerPaint = new Paint();
		headerPaint.setAntiAlias(true);
		headerPaint.setTypeface(GamePreferences.getTheme().getTypeface());
		headerPaint.setTextSize(14 * uiScale);
		headerPaint.setColor(0xffffffff);
		headerPaint.setStyle(Paint.Style.FILL);
		headerLargePaint = new Paint();
		headerLargePaint.setAntiAlias(true);
		headerLargePaint.setTypeface(GamePreferences.getTheme().getTypeface());
		headerLargePaint.setTextSize(18 * uiScale);
		headerLargePaint.setColor(0xffffffff);
		headerLargePaint.setStyle(Paint.Style.FILL);
		titlePaint = new Paint();
		titlePaint.setAntiAlias(true);
		titlePaint.setTypeface(GamePreferences.getTheme().getTypeface());
		titlePaint.setTextSize(30 * uiScale);
		titlePaint.setColor(0xffffffff);
		titlePaint.setStyle(Paint.Style.FILL);
		// Measured with smallPaint rather than labelPaint, so it matches text drawn at 10 *
		// uiScale.
		instructionsLabelWidth = (int) smallPaint
				.measureText(appContext
						.getString(R.string.ppy_menu_for_instructions_label));
		overlayPaint = new Paint();
		overlayPaint.setAntiAlias(true);
		// Colours are ARGB; the 0x99 alpha makes these overlay and outline paints about 60%
		// opaque.
		overlayPaint.setColor(0x99555555);
		overlayPaint.setStyle(Paint.Style.FILL);
		outlinePaint = new Paint();
		outlinePaint.setAntiAlias(true);
		outlinePaint.setColor(0x99999999);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(1.5f * uiScale);
		overlayFillPaint = new Paint();
		overlayFillPaint.setAntiAlias(true);
		overlayFillPaint.setColor(0x99333333);
		overlayFillPaint.setStyle(Paint.Style.FILL);
		outlineFillPaint = new Paint();
		outlineFillPaint.setAntiAlias(true);
		outlineFillPaint.setColor(0x99999999);
		outlineFillPaint.setStyle(Paint.Style.STROKE);
		outlineFillPaint.setStrokeWidth(1.5f * uiScale);
		subtitlePaint = new Paint();
		subtitlePaint.setAntiAlias(true);
		subtitlePaint.setTypeface(GamePreferences.getTheme().getTypeface());
		subtitlePaint.setTextSize(14 * uiScale);
		subtitlePaint.setColor(0xffcccc99);
		subtitlePaint.setStyle(Paint.Style.FILL);
		hintPaint = new Paint();
		hintPaint.setAntiAlias(true);
		hintPaint.setTypeface(GamePreferences.getTheme().getTypeface());
		hintPaint.setTextSize(20 * uiScale);
		hintPaint.setColor(0xffffffff);
		hintPaint.setStyle(Paint.Style.FILL);
		pausedPaint = new Paint();
		pausedPaint.setAntiAlias(true);
		pausedPaint.setTypeface(GamePreferences.getTheme().getTypeface());
		pausedPaint.setTextSize(24 * uiScale);
		pausedPaint.setColor(0xffaaaaaa);
		pausedPaint.setStyle(Paint.Style.FILL);
		// Centres the paused text horizontally by halving the width left beside it; its baseline
		// sits 12 * uiScale below the vertical centre of the board.
		pausedTextX = (screenWidth - (int) pausedPaint.measureText(appContext
				.getString(R.string.ppy_Paused))) / 2;
		pausedTextY = topMargin + cellSize / 2 + (int) (12 * uiScale);
		counterPaint = new Paint();
		counterPaint.setAntiAlias(true);
		counterPaint.setTypeface(GamePreferences.getTheme().getTypeface());
		counterPaint.setTextSize(12 * uiScale);
		counterPaint.setColor(0xffffffff);
		counterPaint.setStyle(Paint.Style.FILL);
		scorePaint = new Paint();
		scorePaint.setAntiAlias(true);
		scorePaint.setTypeface(GamePreferences.getTheme().getTypeface());
		// Score text is half as tall as titleRect, so titleRect must already exist; a titleHeight
		// of 20 gives size 10.
		scorePaint.setTextSize(titleRect.height() / 2);
		scorePaint.setColor(0xffffffff);
		scorePaint.setStyle(Paint.Style.FILL);
	}

	/**
	 * Derives the whole layout from width and height: a square board with a header above it and a
	 * footer below it, then fixed-fraction rectangles inside the board for menus, panels and
	 * buttons. The compactLayout and extra-band decisions are reset and made again on every call.
	 */
	static public void computeLayout(int width, int height) {
		// Pads to eight digits with leading zeros, so 1234 becomes 00001234; it is rebuilt on each
		// call.
		scoreFormat = new DecimalFormat("00000000");
		screenWidth = width;
		screenHeight = height;
		boardWidth = width;
		cellSize = width;
		uiScale = (float) width / 320.f;
		layoutWidth = width;
		contentWidth = width;
		// Reference heights at the 320-wide design are a header of 32 or 81 and a footer of 53,
		// all scaled; minTotal and extraTotal are the room needed under the board for each header
		// choice.
		int mintop = (int) (32 * uiScale);
		int maxtop = (int) (81 * uiScale);
		int minBottom = (int) (53 * uiScale);
		int minTotal = mintop + minBottom;
		int extraTotal = maxtop + minBottom;
		// Height left once the full-width square board is placed; for 320x480 that is 160.
		int availableHeight = screenHeight - cellSize;
		compactLayout = false;
		// The top bar band is decided afresh for each size, like compactLayout.
		extraSpaceUsed = false;
		topBarHeight = 0;
		// The four branches accept the height as it is or with 10% slack. At scale 1, 130 pixels
		// gives 143, which is at least 134, so compactLayout is still set. When no branch matches,
		// compactLayout stays false from the reset above.
		if (availableHeight >= extraTotal) {
			compactLayout = true;
		} else if ((int) (availableHeight * 1.1f) >= extraTotal) {
			compactLayout = true;
		} else if (availableHeight >= minTotal) {
			compactLayout = false;
		} else if ((int) (availableHeight * 1.1f) >= minTotal) {
			compactLayout = false;
		}

		if (compactLayout) {
			topMargin = maxtop;
			footerHeight = minBottom;
		}
		else{
			topMargin = mintop;
			footerHeight = minBottom;
		}
		// A negative value means the reference bands don't fit and a positive one means surplus;
		// 320x480 with compactLayout gives 480 - (81 + 320 + 53) = 26.
		int leftoverSize = screenHeight - (topMargin + cellSize + footerHeight);
		// Spread the remaining height alternately over footer and top margin
		if (leftoverSize < 0) {
			// Shrinks the footer first and then the header, one pixel each. A deficit of 4 takes 2
			// from each, an odd deficit takes the extra pixel from the footer, and the loop ends
			// with leftover at exactly 0.
			while (leftoverSize < 0) {
				footerHeight = footerHeight - 1;
				leftoverSize = leftoverSize + 1;
				if (leftoverSize < 0) {
					topMargin = topMargin - 1;
					leftoverSize = leftoverSize + 1;
				}
			}
		} else if (leftoverSize > 0) {
			// A surplus of at least mintop buys a full-width band mintop tall before the rest is
			// split. For 320x568 the surplus is 114, so the band takes 32 and 82 remains, giving
			// footer 94 and topMargin 122.
			if (leftoverSize >= mintop) {
				extraSpaceUsed = true;
				topBarWidth = screenWidth;
				topBarHeight = mintop;
				topBarGap = (int) (11 * uiScale);
				leftoverSize -= topBarHeight;
			}

			// Grows the footer first and then the header; a leftover of 26 gives 13 to each, so
			// 320x480 ends with footer 66 and topMargin 94.
			while (leftoverSize > 0) {
				footerHeight = footerHeight + 1;
				leftoverSize = leftoverSize - 1;
				if (leftoverSize > 0) {
					topMargin = topMargin + 1;
					leftoverSize = leftoverSize - 1;
				}
			}
		}
		
		if(compactLayout){
			// With compactLayout the hint has a fixed 20 * uiScale height, and both margins are
			// proportional to topMargin.
			hintHeight = (int) (20 * uiScale);
			paddingX = 0;
			contentMarginTop = (int) (topMargin * 0.12345679f);
			contentMarginBottom = (int) (topMargin * 0.12345679f);
		}
		else{
			// Otherwise the hint takes 62.5% of the header and the rest is split equally above and
			// below it: topMargin 32 gives hintHeight 20 and margins of 6.
			hintHeight = (int) (topMargin * 0.625f);
			paddingX = 0;
			contentMarginTop = (topMargin - hintHeight) / 2; 
			contentMarginBottom = (topMargin - hintHeight) / 2; 
		}
		
		
		// boardRect and headerRect share the edge at y = topMargin; wordAreaRect starts
		// topBarHeight below the bottom of the board, and topBarHeight is 0 when no band was
		// added.
		boardRect = new Rect(0, topMargin, boardWidth, topMargin + cellSize);
		headerRect = new Rect(0, 0, screenWidth, topMargin);
		wordAreaRect = new Rect(0, topMargin + cellSize + topBarHeight,
				contentWidth, topMargin + cellSize + footerHeight
						+ topBarHeight);
		// Only assigned when the band exists; otherwise topBarRect keeps its earlier value or
		// null, so check extraSpaceUsed before drawing it.
		if (extraSpaceUsed) {
			topBarRect = new Rect(0, topMargin + cellSize, topBarWidth,
					topMargin + cellSize + topBarHeight);
		}
		// 130 * uiScale wide and centred on the screen, running from 17 * uiScale above to 3 *
		// uiScale below the board centre.
		centerBarRect = new Rect(screenWidth / 2 - (int) (65 * uiScale),
				cellSize / 2 + topMargin - (int) (17 * uiScale), screenWidth
						/ 2 + (int) (65 * uiScale), cellSize / 2 + topMargin
						+ (int) (3 * uiScale));
		// The line is 120 * uiScale long, centred horizontally, 7 * uiScale above the board
		// centre. The shader spans exactly that length, so the colour runs from red at the left
		// end to green at the right, and CLAMP holds the end colours beyond it.
		progressWidth = (int) (120 * uiScale);
		progressX = screenWidth / 2 - (int) (60 * uiScale);
		progressY = cellSize / 2 + topMargin - (int) (7 * uiScale);
		progressPaint = new Paint();
		progressPaint.setAntiAlias(true);
		progressPaint.setStrokeWidth((int) (14 * uiScale));
		progressPaint.setShader(new LinearGradient(progressX, progressY,
				progressX + progressWidth, progressY, 0xFFFF0000, 0xFF00FF00,
				Shader.TileMode.CLAMP));
		int statBarWidth = (int) (120 * uiScale);
		int strokewidth = (int) (14 * uiScale);
		int titleWidth = (int) (130 * uiScale);
		int titleHeight = (int) (20 * uiScale);
		// When compactLayout is false, stroke and title height follow the header: topMargin 32
		// gives a stroke of 14 and titleHeight 20, the same as the fixed values at scale 1.
		if(!compactLayout){
			strokewidth = (int) (topMargin * 0.4375f);
			titleHeight = hintHeight;
		}
		// 130 * uiScale wide, centred, titleHeight tall, with its bottom at contentMarginTop +
		// titleHeight / 2.
		titleRect = new Rect(screenWidth / 2 - titleWidth / 2, titleHeight / 2 + contentMarginTop
				- titleHeight, screenWidth / 2 + titleWidth / 2, 
				 titleHeight / 2 + contentMarginTop);
		// barX is 5 * uiScale in from titleRect's left edge; barY works out to exactly
		// contentMarginTop because the two titleHeight / 2 terms cancel.
		barX = screenWidth / 2 - titleWidth / 2 + (int) (5 * uiScale);
		barY = titleHeight / 2 + contentMarginTop - titleHeight / 2;
		barWidth = statBarWidth;

		barPaint = new Paint();
		barPaint.setAntiAlias(true);
		barPaint.setStrokeWidth(strokewidth);

		// barPaint fades from red to green and barOverlayPaint from blue to green over the same
		// barWidth span, so the two line up when drawn at the same place.
		barPaint.setShader(new LinearGradient(barX, barY,
				barX + barWidth, barY, 0xFFFF0000, 0xFF00FF00,
				Shader.TileMode.CLAMP));
		// 4 * uiScale below barY at fixed scale, or an eighth of topMargin otherwise (4 when
		// topMargin is 32).
		barTextY = barY + (int)(4 * uiScale);
		if(!compactLayout){
			barTextY = barY + (int)(topMargin * 0.125f);
		}
		barOverlayPaint = new Paint();
		barOverlayPaint.setAntiAlias(true);
		barOverlayPaint.setStrokeWidth(strokewidth);

		barOverlayPaint.setShader(new LinearGradient(barX, barY, barX
				+ barWidth, barY, 0xFF0000FF, 0xFF00FF00, Shader.TileMode.CLAMP));
		// Three equal columns of the footer band, below any top bar band, like the word area.
		leftBarRect = new Rect(0, topMargin + cellSize + topBarHeight, contentWidth / 3,
				topMargin + cellSize + footerHeight + topBarHeight);
		middleBarRect = new Rect(contentWidth / 3, topMargin + cellSize + topBarHeight,
				contentWidth * 2 / 3, topMargin + cellSize + footerHeight + topBarHeight);
		rightBarRect = new Rect(contentWidth * 2 / 3, topMargin + cellSize + topBarHeight,
				contentWidth, topMargin + cellSize + footerHeight + topBarHeight);
		// Slot centres are at firstSlotX, 3 times and 5 times firstSlotX, the middles of the three
		// footer columns: width 320 gives 53, 159 and 265 in columns 0-106, 106-213 and 213-320.
		int firstSlotX = contentWidth / 6;
		// Slots are squares half the footer height on a side, centred 5 * uiScale above the middle
		// of the footer.
		int slotHalfWidth = (footerHeight / 4);
		int barcentery = (topMargin + cellSize + topBarHeight + footerHeight / 2)
				- (int) (5 * uiScale);

		firstSlotRect = new Rect(firstSlotX - slotHalfWidth,
				barcentery - slotHalfWidth, firstSlotX
						+ slotHalfWidth, barcentery + slotHalfWidth);
		// Each shadow rect is the same square shifted one pixel right and one pixel down.
		firstSlotShadowRect = new Rect(firstSlotRect.left + 1,
				firstSlotRect.top + 1, firstSlotRect.right + 1,
				firstSlotRect.bottom + 1);
		int secondSlotX = firstSlotX * 2 + firstSlotX;
		secondSlotRect = new Rect(secondSlotX - slotHalfWidth,
				barcentery - slotHalfWidth, secondSlotX
						+ slotHalfWidth, barcentery + slotHalfWidth);
		secondSlotShadowRect = new Rect(secondSlotRect.left + 1,
				secondSlotRect.top + 1, secondSlotRect.right + 1,
				secondSlotRect.bottom + 1);
		int thirdSlotX = firstSlotX * 2 + secondSlotX;
		thirdSlotRect = new Rect(thirdSlotX - slotHalfWidth,
				barcentery - slotHalfWidth, thirdSlotX
						+ slotHalfWidth, barcentery + slotHalfWidth);
		thirdSlotShadowRect = new Rect(thirdSlotRect.left + 1,
				thirdSlotRect.top + 1, thirdSlotRect.right + 1,
				thirdSlotRect.bottom + 1);
		// Sound and pause icons are the same size as the footer slots and sit 5 * uiScale in from
		// the top-left and top-right corners. They are set only in the compactLayout case and
		// otherwise keep earlier values or null.
		if(compactLayout){
			int iconSize = slotHalfWidth * 2;
			int margin = (int) (5 * uiScale);
			soundIconRect = new Rect(margin, margin, margin + iconSize, margin
					+ iconSize);
			soundIconShadowRect = new Rect(soundIconRect.left + 1,
					soundIconRect.top + 1, soundIconRect.right + 1,
					soundIconRect.bottom + 1);
			pauseButtonRect = new Rect(screenWidth - margin - iconSize, margin, screenWidth
					- margin, margin + iconSize);
			pauseButtonShadowRect = new Rect(pauseButtonRect.left + 1,
					pauseButtonRect.top + 1, pauseButtonRect.right + 1,
					pauseButtonRect.bottom + 1);
		}
		// Menu geometry from here on is in elevenths and forty-fourths of the board, measured from
		// its top-left corner; titleBarRectF spans 12/44 to 15/44 vertically and 4/44 to 40/44
		// horizontally.
		titleBarRectF = new RectF(boardWidth / 11, topMargin + cellSize * 3
				/ 11, boardWidth * 10 / 11, topMargin + cellSize * 15 / 44);
		topPanelRectF = new RectF(boardWidth / 11, topMargin + cellSize * 4
				/ 11, boardWidth * 10 / 11, topMargin + cellSize * 10 / 11);
		panelRectF = new RectF(boardWidth / 11, topMargin + cellSize * 4 / 11,
				boardWidth * 10 / 11, topMargin + cellSize * 35 / 44);
		// Each button has a Rect 7/44 wide and a RectF 2/44 wider on each side over the same rows
		// 36/44 to 43/44: play is 12-19 inside 10-21, and menu is 25-32 inside 23-34.
		// bottomBannerRectF spans 10/44 to 34/44, covering both.
		playButtonRect = new Rect(
				boardWidth * 12 / 44,
				topMargin + cellSize * 36 / 44,
				boardWidth * 19 / 44,
				topMargin + cellSize * 43 / 44);
		playButtonRectF = new RectF(
				boardWidth * 10 / 44,
				topMargin + cellSize * 36 / 44,
				boardWidth * 21 / 44,
				topMargin + cellSize * 43 / 44);
		menuButtonRect = new Rect(
				boardWidth * 25 / 44,
				topMargin + cellSize * 36 / 44,
				boardWidth * 32 / 44,
				topMargin + cellSize * 43 / 44);
		menuButtonRectF = new RectF(
				boardWidth * 23 / 44,
				topMargin + cellSize * 36 / 44,
				boardWidth * 34 / 44,
				topMargin + cellSize * 43 / 44);
		bottomBannerRectF = new RectF(
				boardWidth * 10 / 44,
				topMargin + cellSize * 37 / 44,
				boardWidth * 34 / 44,
				topMargin + cellSize * 42 / 44);
		// A 3/44 square at the top of the button row, starting 1/44 left of the play RectF.
		backIconRect = new Rect(
				boardWidth * 9 / 44,
				topMargin + cellSize * 36 / 44,
				boardWidth * 12 / 44,
				topMargin + cellSize * 39 / 44);
		// Half of one forty-fourth of the board, added to the icon row so it sits between the grid
		// lines.
		int menushift = cellSize / 88;
		topBannerRectF = new RectF(
				boardWidth * 4 / 44,
				topMargin + cellSize * 12 / 44,
				boardWidth * 40 / 44,
				topMargin + cellSize * 15 / 44);
		middleBannerRectF = new RectF(
				boardWidth * 4 / 44,
				topMargin + cellSize * 16 / 44,
				boardWidth * 40 / 44,
				topMargin + cellSize * 24 / 44);
		// Three 10/44 squares at x of 5, 17 and 29 forty-fourths; each small 3/44 icon rect starts
		// 1/44 above and left of its square, overlapping its corner.
		leftIconRectF = new RectF(
				boardWidth * 5 / 44,
				topMargin + cellSize * 25 / 44 + menushift,
				boardWidth * 15 / 44,
				topMargin + cellSize * 35 / 44 + menushift);
		hintIconRect = new Rect(
				boardWidth * 4 / 44,
				topMargin + cellSize * 24 / 44 + menushift,
				boardWidth * 7 / 44,
				topMargin + cellSize * 27 / 44 + menushift);
		rightIconRectF = new RectF(
				boardWidth * 17 / 44,
				topMargin + cellSize * 25 / 44 + menushift,
				boardWidth * 27 / 44,
				topMargin + cellSize * 35 / 44 + menushift);
		centerIconRect = new Rect(
				boardWidth * 16 / 44,
				topMargin + cellSize * 24 / 44 + menushift,
				boardWidth * 19 / 44,
				topMargin + cellSize * 27 / 44 + menushift);
		settingsLabelRectF = new RectF(
				boardWidth * 29 / 44,
				topMargin + cellSize * 25 / 44 + menushift,
				boardWidth * 39 / 44,
				topMargin + cellSize * 35 / 44 + menushift);
		settingsIconRect = new Rect(
				boardWidth * 28 / 44,
				topMargin + cellSize * 24 / 44 + menushift,
				boardWidth * 31 / 44,
				topMargin + cellSize * 27 / 44 + menushift);
		// Integer copies of the RectF squares, truncated by the casts.
		leftIconRect = new Rect((int) leftIconRectF.left,
				(int) leftIconRectF.top, (int) leftIconRectF.right,
				(int) leftIconRectF.bottom);
		settingsLabelRect = new Rect((int) settingsLabelRectF.left,
				(int) settingsLabelRectF.top, (int) settingsLabelRectF.right,
				(int) settingsLabelRectF.bottom);
		rightIconRect = new Rect((int) rightIconRectF.left,
				(int) rightIconRectF.top, (int) rightIconRectF.right,
				(int) rightIconRectF.bottom);
		// The shifted variants move each icon row down by 4/44 of the board width. They are offset
		// on new copies, so the unshifted rects stay as they are.
		int shift = boardWidth * 4 / 44;
		leftIconShiftedRectF = new RectF(leftIconRectF);
		leftIconShiftedRectF.offset(0, shift);
		leftIconShiftedRect = new Rect(leftIconRect);
		leftIconShiftedRect.offset(0, shift);
		hintIconShiftedRect = new Rect(hintIconRect);
		hintIconShiftedRect.offset(0, shift);
		rightIconShiftedRectF = new RectF(rightIconRectF);
		rightIconShiftedRectF.offset(0, shift);
		rightIconShiftedRect = new Rect(rightIconRect);
		rightIconShiftedRect.offset(0, shift);
		centerIconShiftedRect = new Rect(centerIconRect);
		centerIconShiftedRect.offset(0, shift);
		settingsLabelShiftedRectF = new RectF(settingsLabelRectF);
		settingsLabelShiftedRectF.offset(0, shift);
		settingsLabelShiftedRect = new Rect(settingsLabelRect);
		settingsLabelShiftedRect.offset(0, shift);
		settingsIconShiftedRect = new Rect(settingsIconRect);
		settingsIconShiftedRect.offset(0, shift);
	}

	/**
	 * Stores the context used for string lookups in createPaints. percentFormat shows at least two
	 * integer digits, and eightDigitFormat pads to eight digits.
	 */
	static public void setContext(Context context) {
		appContext = context;
		percentFormat = new DecimalFormat("00.");
		eightDigitFormat = new DecimalFormat("00000000");
	}

	/**
	 * Sets density-based text and dp sizes, then lays out the full display size. Densities outside
	 * the listed buckets get ceil(25 times density) for dpiTextSize and keep the unscaled dp
	 * values.
	 */
	static public void applyDisplayMetrics(DisplayMetrics metrics) {
		density = metrics.density;
		if (metrics.densityDpi == DisplayMetrics.DENSITY_LOW) {
			dpiTextSize = 19;
		} else if (metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
			dpiTextSize = 25;
		} else if (metrics.densityDpi == DisplayMetrics.DENSITY_HIGH) {
			dpiTextSize = 38;
		} else if (metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH) {
			dpiTextSize = 50;
		} else {
			// For example, density 3.0 gives 75 and density 2.625 gives ceil(65.625) = 66.
			dpiTextSize = (int) Math.ceil(25 * metrics.density);
		}

		// Base dp sizes are converted to pixels, and the bucket branches then scale them; XHIGH at
		// density 2 makes largeDp 30 × 2 × 0.8 = 48.
		largeDp = 30.0f * density;
		mediumDp = 20.0f * density;
		textDp = 14.0f * density;
		smallDp = 10.0f * density;
		gapDp = 8.0f * density;
		paddingDp = 8.0f * density;

		if (metrics.densityDpi == DisplayMetrics.DENSITY_LOW) {
			largeDp *= 1.3f;
		} else if (metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
			largeDp *= 1.2f;
		} else if (metrics.densityDpi == DisplayMetrics.DENSITY_HIGH) {
			largeDp *= 1.0f;
			mediumDp *= 1.0f;
			textDp *= 1.0f;
			smallDp *= 1.0f;
			gapDp *= 1.0f;
			paddingDp *= 1.0f;
		} else if (metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH) {
			largeDp *= 0.8f;
			mediumDp *= 0.8f;
			textDp *= 0.8f;
			smallDp *= 0.8f;
			gapDp *= 0.8f;
			paddingDp *= 0.8f;
		} else if (metrics.densityDpi == DisplayMetrics.DENSITY_XXHIGH) {
			largeDp *= 0.6f;
			mediumDp *= 0.8f;
			textDp *= 0.8f;
			smallDp *= 0.8f;
			gapDp *= 0.8f;
			paddingDp *= 0.8f;
		} else if (metrics.densityDpi == DisplayMetrics.DENSITY_XXXHIGH) {
			// XXXHIGH changes only largeDp and gapDp; the others stay at plain dp times density.
			largeDp *= 0.4f;
			gapDp *= 0.4f;
		}
		computeLayout(metrics.widthPixels, metrics.heightPixels);
	}
}
