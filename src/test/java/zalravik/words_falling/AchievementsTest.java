package zalravik.words_falling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zalravik.words_falling.game.GameThread.STATE_MENU;
import static zalravik.words_falling.game.GameThread.STATE_RESULTS;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zalravik.words_falling.achievements.Achievement;
import zalravik.words_falling.achievements.Achievements;
import zalravik.words_falling.activities.WordDropActivity;
import zalravik.words_falling.dialogs.AchievementsDialog;
import zalravik.words_falling.game.ScreenLayout;

/**
 * Achievements are judged per word, stored once and announced by a toast, and listed by the
 * menu's Achievements button. Then the achievements' own conditions.
 */
@RunWith(RobolectricTestRunner.class)
public class AchievementsTest {

	/** The names in the "Achievement unlocked!" toasts shown so far, in order. */
	private static List<String> announced() {
		List<String> names = new ArrayList<>();
		for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
			List<TextView> texts = Player.views(toast.getView(), TextView.class);
			if (texts.size() == 2 && texts.get(0).getText().toString().equals("Achievement unlocked!")) {
				names.add(texts.get(1).getText().toString());
			}
		}
		return names;
	}

	@Test
	public void wordsUnlockAchievementsOnceAndTheButtonListsThem() throws Exception {
		Player player = new Player();
		GameHost host = player.host;
		player.load("Normal", "DROPE EEEEE MILKE EEEEE WORDS");
		player.taps(5, 0, 0, 1, 0, 2, 0, 3, 0);
		player.submit();
		player.taps(5, 0, 4, 1, 4, 2, 4, 3, 4, 4, 4);
		player.submit();
		// MILK fell one row when WORDS left the bottom row: a second four-letter word.
		player.taps(5, 0, 3, 1, 3, 2, 3, 3, 3);
		player.submit();
		List<String> expected = List.of("Four Letters", "Five Letters", "Big Fan");
		assertEquals(expected, announced());
		assertEquals(3, GamePreferences.getAchievementsUnlocked().size());
		for (String name : expected) {
			assertTrue(Player.stored().getBoolean("achievement.unlocked." + name, false));
		}

		// Game end judges again; nothing more is earned. Continue leads back to the menu.
		player.select(WordDropActivity.MENU_ABANDON_GAME_ID);
		host.untilState(STATE_RESULTS);
		host.frames(40);
		host.tab(2);
		host.untilState(STATE_MENU);
		assertEquals(3, announced().size());

		host.tap(ScreenLayout.menuButtonRectF.centerX(), ScreenLayout.menuButtonRectF.centerY());
		View list = Player.fragment(host, AchievementsDialog.class).getView();
		assertEquals("Unlocked 3/30", ((TextView) list.findViewById(R.id.tvUnlocked)).getText().toString());
		ViewGroup rows = list.findViewById(R.id.achievementListView);
		assertEquals(30, rows.getChildCount());
		Set<String> ticked = new HashSet<>();
		for (int i = 0; i < rows.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) rows.getChildAt(i);
			String title = Player.views(row, TextView.class).get(0).getText().toString();
			assertEquals(Achievements.allAchievements[i].getTitle(host.activity), title);
			if (((ViewGroup) row.getChildAt(0)).getChildCount() == 1) {
				ticked.add(title);
			}
		}
		assertEquals(new HashSet<>(expected), ticked);
	}

	@Test
	public void untimedGameHasNoClockToBeUnderPressureOf() throws Exception {
		Player player = new Player();
		player.load("Untimed", "EEEEE EEEEE EEEEE EEEET PLANE", "playerTimeLeftMillis", "0");
		// PLANET: six letters with no clock counting down.
		player.taps(5, 0, 4, 1, 4, 2, 4, 3, 4, 4, 4, 4, 3);
		player.submit();
		assertEquals(List.of("Six Letters"), announced());
	}

	/** Calls checkWord as GameThread does: letters, word points, total score, time left, game time, moves. */
	private static boolean check(Achievement a, String word, int points, int total, int timeLeft, int moves) {
		return a.checkWord(word.toCharArray(), points, total, timeLeft, 0, moves);
	}

	private static boolean word(Achievement a, String word) {
		return check(a, word, 10, 0, 60000, 5);
	}

	@Test
	public void singleWordConditions() {
		// Word points, inclusive thresholds.
		Achievement[] tons = { Achievements.oneTonWord, Achievements.twoTonWord, Achievements.threeTonWord,
				Achievements.fourTonWord };
		for (int i = 0; i < tons.length; i++) {
			int threshold = 100 * (i + 1);
			assertFalse(check(tons[i], "WORD", threshold - 1, 0, 60000, 5));
			assertTrue(check(tons[i], "WORD", threshold, 0, 60000, 5));
		}
		// Total score, inclusive thresholds.
		Achievement[] totals = { Achievements.score1000, Achievements.score2000, Achievements.score5000,
				Achievements.score10000, Achievements.millionaire };
		int[] needed = { 1000, 2000, 5000, 10000, 1000000 };
		for (int i = 0; i < totals.length; i++) {
			assertFalse(check(totals[i], "WORD", 10, needed[i] - 1, 60000, 5));
			assertTrue(check(totals[i], "WORD", 10, needed[i], 60000, 5));
		}
		// Exact lengths.
		Achievement[] lengths = { Achievements.fourLetters, Achievements.fiveLetters, Achievements.sixLetters,
				Achievements.sevenLetters, Achievements.eightLetters };
		String letters = "ABCDEFGHI";
		for (int i = 0; i < lengths.length; i++) {
			assertFalse(word(lengths[i], letters.substring(0, i + 3)));
			assertTrue(word(lengths[i], letters.substring(0, i + 4)));
			assertFalse(word(lengths[i], letters.substring(0, i + 5)));
		}
		// Length with 10 seconds or less left.
		Achievement[] pressure = { Achievements.coolUnderPressure, Achievements.chilledUnderPressure,
				Achievements.iceman };
		for (int i = 0; i < pressure.length; i++) {
			String exact = letters.substring(0, i + 6);
			assertTrue(check(pressure[i], exact, 10, 0, 10000, 5));
			assertFalse(check(pressure[i], exact, 10, 0, 10001, 5));
			assertFalse(check(pressure[i], letters.substring(0, i + 5), 10, 0, 0, 5));
		}
		// 30 points or more with the first word.
		assertTrue(check(Achievements.quickStarter, "JAZZ", 30, 30, 60000, 1));
		assertFalse(check(Achievements.quickStarter, "JAZZ", 29, 29, 60000, 1));
		assertFalse(check(Achievements.quickStarter, "JAZZ", 30, 60, 60000, 2));
	}

	@Test
	public void conditionsOverSeveralWordsAndTheirReset() {
		for (Achievement a : Achievements.allAchievements) {
			a.reset();
		}
		// Runs of long words: a short word breaks the run.
		for (String w : new String[] { "WORD", "WORDS", "WORD" }) {
			assertFalse(word(Achievements.fourByFour, w));
		}
		assertTrue(word(Achievements.fourByFour, "WORDS"));
		assertFalse(word(Achievements.fourByFour, "ART"));
		for (int i = 0; i < 4; i++) {
			assertFalse(word(Achievements.fiveByFive, "WORDS"));
		}
		assertTrue(word(Achievements.fiveByFive, "SWORDS"));
		// Three 100-point words in a row; a smaller one breaks the run.
		assertFalse(check(Achievements.onARoll, "WORD", 100, 0, 60000, 5));
		assertFalse(check(Achievements.onARoll, "WORD", 99, 0, 60000, 5));
		assertFalse(check(Achievements.onARoll, "WORD", 100, 0, 60000, 5));
		assertFalse(check(Achievements.onARoll, "WORD", 150, 0, 60000, 5));
		assertTrue(check(Achievements.onARoll, "WORD", 200, 0, 60000, 5));
		// Three words without A, E, I, O or U in a row (Y is no vowel).
		assertFalse(word(Achievements.vwls, "BRR"));
		assertFalse(word(Achievements.vwls, "SHY"));
		assertTrue(word(Achievements.vwls, "TSK"));
		assertFalse(word(Achievements.vwls, "TAKE"));
		// Letters counted over the game: three Zs, three Qs.
		assertFalse(word(Achievements.zzz, "ZZ"));
		assertTrue(word(Achievements.zzz, "ZAP"));
		assertFalse(word(Achievements.keepQueuing, "QUIQUE"));
		assertTrue(word(Achievements.keepQueuing, "QUIT"));
		// DROP then WORDS, next to each other.
		assertFalse(word(Achievements.bigFan, "DROP"));
		assertFalse(word(Achievements.bigFan, "DROPS"));
		assertFalse(word(Achievements.bigFan, "WORDS"));
		assertFalse(word(Achievements.bigFan, "DROP"));
		assertTrue(word(Achievements.bigFan, "WORDS"));
		// The previous word backwards; the same word again.
		assertFalse(word(Achievements.turnItAround, "STOP"));
		assertFalse(word(Achievements.turnItAround, "TOPS"));
		assertTrue(word(Achievements.turnItAround, "SPOT"));
		assertFalse(word(Achievements.repeatYourself, "STOP"));
		assertFalse(word(Achievements.repeatYourself, "SPOT"));
		assertTrue(word(Achievements.repeatYourself, "SPOT"));
		// Under 10 seconds left, then a later word with a minute or more.
		assertFalse(check(Achievements.fromTheBrink, "WORD", 10, 0, 60000, 1));
		assertFalse(check(Achievements.fromTheBrink, "WORD", 10, 0, 9999, 2));
		assertFalse(check(Achievements.fromTheBrink, "WORD", 10, 0, 59999, 3));
		assertTrue(check(Achievements.fromTheBrink, "WORD", 10, 0, 60000, 4));
		// 2,000 points without a two-letter word; one such word spoils the game.
		assertFalse(check(Achievements.twoEasy, "WORD", 10, 1999, 60000, 1));
		assertTrue(check(Achievements.twoEasy, "WORD", 10, 2000, 60000, 2));
		Achievements.twoEasy.reset();
		assertFalse(check(Achievements.twoEasy, "GO", 10, 2000, 60000, 1));
		assertFalse(check(Achievements.twoEasy, "WORD", 10, 3000, 60000, 2));
		// Ten words within 30 seconds.
		for (int i = 0; i < 9; i++) {
			assertFalse(word(Achievements.rapidFire, "WORD"));
		}
		assertTrue(word(Achievements.rapidFire, "WORD"));

		// A new game's reset forgets each run, count and previous word.
		for (Achievement a : Achievements.allAchievements) {
			a.reset();
		}
		assertFalse(word(Achievements.fourByFour, "WORDS"));
		assertFalse(word(Achievements.fiveByFive, "WORDS"));
		assertFalse(check(Achievements.onARoll, "WORD", 100, 0, 60000, 5));
		assertFalse(word(Achievements.vwls, "TSK"));
		assertFalse(word(Achievements.zzz, "Z"));
		assertFalse(word(Achievements.keepQueuing, "Q"));
		assertFalse(word(Achievements.bigFan, "WORDS"));
		assertFalse(word(Achievements.turnItAround, "SPOT"));
		assertFalse(word(Achievements.repeatYourself, "SPOT"));
		assertFalse(check(Achievements.fromTheBrink, "WORD", 10, 0, 60000, 1));
		assertTrue(check(Achievements.twoEasy, "WORD", 10, 2000, 60000, 1));
		assertFalse(word(Achievements.rapidFire, "WORD"));
	}

	@Test
	public void gameEndGrantsNothingMoreAndNamesAreDistinctKeys() {
		Set<String> names = new HashSet<>();
		for (Achievement a : Achievements.allAchievements) {
			assertFalse(a.getName(), a.isAchievedBy(1000000, 3600000));
			names.add(a.getName());
		}
		assertEquals(30, names.size());
	}
}
