package zalravik.words_falling.wordlist;

/**
 * Loads the American English word list.
 */
public class UsWordListLoader extends WordListLoader {

	public UsWordListLoader() {
		super("american-english");
	}
}
