package zalravik.words_falling.wordlist;

/**
 * Loads both the British and the American English word lists; a word of either counts.
 */
public class DefaultWordListLoader extends WordListLoader {

	public DefaultWordListLoader() {
		super("british-english", "american-english");
	}
}
