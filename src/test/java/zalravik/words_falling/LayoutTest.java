package zalravik.words_falling;

import static org.junit.Assert.assertEquals;
import static zalravik.words_falling.game.GameThread.STATE_PLAYING;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import zalravik.words_falling.game.ScreenLayout;

/**
 * The split of a 320 px wide screen into top margin, square board, top bar and footer: a compact
 * layout (large top margin with the pause and speaker buttons) where the height allows, a top bar
 * where still more is left.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutTest {

	/** Checks the layout of the last surface size given, whose height is the sum of the bands. */
	private static void assertLayout(boolean compact, boolean topBar, int topMargin, int footer, int height) {
		assertEquals("compact", compact, ScreenLayout.compactLayout);
		assertEquals("top bar", topBar, ScreenLayout.extraSpaceUsed);
		assertEquals("top margin", topMargin, ScreenLayout.topMargin);
		assertEquals("footer", footer, ScreenLayout.footerHeight);
		assertEquals(320, ScreenLayout.boardRect.height());
		// The word area (the tabs) ends at the bottom of the surface, below any top bar.
		assertEquals(height, ScreenLayout.wordAreaRect.bottom);
		assertEquals(footer, ScreenLayout.wordAreaRect.height());
		// The footer's three columns span the word area too.
		assertEquals(ScreenLayout.wordAreaRect.top, ScreenLayout.leftBarRect.top);
		assertEquals(height, ScreenLayout.rightBarRect.bottom);
		if (topBar) {
			assertEquals(topMargin + 320, ScreenLayout.topBarRect.top);
			assertEquals(ScreenLayout.wordAreaRect.top, ScreenLayout.topBarRect.bottom);
		}
	}

	@Test
	@Config(qualifiers = "w320dp-h640dp")
	public void tallScreenIsCompactWithATopBar() {
		GameHost host = new GameHost(320, 640);
		// 186 px are left over the minimum: 32 for the top bar, the rest shared by footer and margin.
		assertLayout(true, true, 81 + 77, 53 + 77, 640);
		host.play();
		assertEquals(STATE_PLAYING, host.thread.getGameState());
	}

	@Test
	@Config(qualifiers = "w320dp-h400dp")
	public void shortScreenShrinksTheMinimumBands() {
		GameHost host = new GameHost(320, 400);
		// 80 px under the board miss the 85 px minimum: the footer gives 3, the margin 2.
		assertLayout(false, false, 30, 50, 400);
		host.play();
		assertEquals(STATE_PLAYING, host.thread.getGameState());
	}

	@Test
	@Config(qualifiers = "w320dp-h640dp")
	public void eachSurfaceSizeIsLaidOutAfresh() {
		GameHost host = new GameHost(320, 640);
		// The status bar takes some of the display: 16 px to share, too few for a top bar.
		host.view.surfaceChanged(host.view.getHolder(), 0, 320, 470);
		assertLayout(true, false, 81 + 8, 53 + 8, 470);
		// 125 px under the board are within 10% of the 134 px a compact layout needs.
		host.view.surfaceChanged(host.view.getHolder(), 0, 320, 445);
		assertLayout(true, false, 81 - 4, 53 - 5, 445);
	}
}
