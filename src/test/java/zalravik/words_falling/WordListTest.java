package zalravik.words_falling;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zalravik.words_falling.wordlist.UkWordListLoader;
import zalravik.words_falling.wordlist.UsWordListLoader;
import zalravik.words_falling.wordlist.WordListLoader;

/**
 * The dictionary preference picks the word list (0 UK, 1 US; StartTest covers the default), and
 * only its lines of lower-case a to z count as words, in upper case.
 */
@RunWith(RobolectricTestRunner.class)
public class WordListTest {

	/** Starts the game with the given stored dictionary and returns its loaded word list. */
	private static WordListLoader startWithDictionary(int dictionary) {
		return new Player("dictionary", dictionary).host.activity.getWordListLoader();
	}

	private static boolean isWord(WordListLoader words, String word) {
		return words.isWord(word.toCharArray());
	}

	@Test
	public void britishListKeepsOnlyLowerCaseWords() {
		WordListLoader words = startWithDictionary(0);
		assertTrue(words instanceof UkWordListLoader);
		assertTrue(isWord(words, "COLOUR") && isWord(words, "CENTRE"));
		assertFalse(isWord(words, "COLOR") || isWord(words, "CENTER"));
		// Lines dropped: "London" (capital), "colour's" (apostrophe), "café" (accent).
		assertFalse(isWord(words, "LONDON"));
		assertFalse(isWord(words, "COLOUR'S"));
		assertFalse(isWord(words, "CAFÉ"));
		// Words are compared in upper case.
		assertFalse(isWord(words, "colour"));
	}

	@Test
	public void americanListForDictionaryOne() {
		WordListLoader words = startWithDictionary(1);
		assertTrue(words instanceof UsWordListLoader);
		assertTrue(isWord(words, "COLOR") && isWord(words, "CENTER"));
		assertFalse(isWord(words, "COLOUR") || isWord(words, "CENTRE"));
	}
}
