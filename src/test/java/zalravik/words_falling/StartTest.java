/*
 * Launches with no stored dictionary preference and steps the render loop. The first frame finds
 * the game in its intro state with the default word list. Once the menu state is reached the list
 * is fully loaded and answers lookups, and the menu holds through 60 more frames.
 */
package zalravik.words_falling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zalravik.words_falling.game.GameThread.STATE_INTRO;
import static zalravik.words_falling.game.GameThread.STATE_MENU;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zalravik.words_falling.wordlist.DefaultWordListLoader;

/** The activity starts, shows the loading screen while the dictionary loads, then the menu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void loadingScreenGivesWayToMenu() {
		GameHost host = new GameHost();
		host.frame();
		// The first frame already shows the intro while the word list is still loading.
		assertEquals(STATE_INTRO, host.thread.getGameState());
		assertTrue(host.activity.getWordListLoader() instanceof DefaultWordListLoader);
		host.untilState(STATE_MENU);
		assertTrue(host.activity.getWordListLoader().isLoaded());
		assertEquals(1f, host.activity.getWordListLoader().getProgress(), 0f);
		assertTrue(host.activity.getWordListLoader().isWord("COLOUR".toCharArray()));
		assertFalse(host.activity.getWordListLoader().isWord("QXZ".toCharArray()));
		// The menu does not move to another state on its own.
		host.frames(60);
		assertEquals(STATE_MENU, host.thread.getGameState());
	}
}
