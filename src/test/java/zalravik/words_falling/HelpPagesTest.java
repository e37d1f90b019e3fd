/*
 * Drives the game to open the instructions dialog from its menu item and from the menu screen's
 * play button, and the credits dialog from its menu item. It then reads back the asset HTML that
 * each dialog's WebView loaded and checks its heading in the default and a Russian locale.
 * shownPage does that reading: it checks the latest dialog, takes the WebView's last loaded URL,
 * strips the asset prefix and opens the rest through the dialog's AssetManager.
 */
package zalravik.words_falling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zalravik.words_falling.game.GameThread.STATE_MENU;

import android.app.Dialog;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import zalravik.words_falling.activities.WordDropActivity;
import zalravik.words_falling.dialogs.CreditsDialog;
import zalravik.words_falling.dialogs.InstructionsDialog;
import zalravik.words_falling.game.ScreenLayout;

/** Instructions (menu item and How to play button) and Credits show the asset page of the locale. */
@RunWith(RobolectricTestRunner.class)
public class HelpPagesTest {

	/** The page that the latest dialog's WebView loaded, checked to be of the given class. */
	private static String shownPage(Class<? extends Dialog> type) throws IOException {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A dialog of another class, or one already dismissed, fails here.
		assertTrue(type.isInstance(dialog) && dialog.isShowing());
		// Only the first WebView found under the dialog's decor view is read; an empty list
		// throws.
		String url = shadowOf(Player.views(dialog.getWindow().getDecorView(), WebView.class).get(0)).getLastLoadedUrl();
		String prefix = "file:///android_asset/";
		// The URL is the failure message, so a page loaded from outside the assets shows what was
		// loaded.
		assertTrue(url, url.startsWith(prefix));
		dialog.dismiss();
		try (InputStream in = dialog.getContext().getAssets().open(url.substring(prefix.length()))) {
			// Decoded as UTF-8 so the Cyrillic headings compare as written.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void instructionsAndCreditsShowTheEnglishPages() throws IOException {
		Player player = new Player();
		player.select(WordDropActivity.MENU_INSTRUCTIONS_ID);
		assertTrue(shownPage(InstructionsDialog.class).contains("<h2>How to play</h2>"));
		// Tapping the centre of the menu screen's play button opens the same instructions page as
		// the menu item.
		player.host.tap(ScreenLayout.playButtonRectF.centerX(), ScreenLayout.playButtonRectF.centerY());
		assertTrue(shownPage(InstructionsDialog.class).contains("<h2>How to play</h2>"));
		player.select(WordDropActivity.MENU_CREDITS_ID);
		assertTrue(shownPage(CreditsDialog.class).contains("<h2>Credits</h2>"));
		// None of the three dialogs moves the game out of the menu state.
		assertEquals(STATE_MENU, player.host.thread.getGameState());
	}

	/**
	 * The ru qualifier changes the configured locale, so both dialogs must load pages whose
	 * headings are in Russian.
	 */
	@Test
	@Config(qualifiers = "ru")
	public void russianLocaleShowsTheRussianPages() throws IOException {
		Player player = new Player();
		player.select(WordDropActivity.MENU_INSTRUCTIONS_ID);
		assertTrue(shownPage(InstructionsDialog.class).contains("<h2>Как играть</h2>"));
		player.select(WordDropActivity.MENU_CREDITS_ID);
		assertTrue(shownPage(CreditsDialog.class).contains("<h2>Авторы</h2>"));
	}
}
