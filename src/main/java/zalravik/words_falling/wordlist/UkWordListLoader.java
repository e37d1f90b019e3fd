package zalravik.words_falling.wordlist;

/**
 * Loads the British English word list.
 */
public class UkWordListLoader extends WordListLoader {

	public UkWordListLoader() {
		super("british-english");
	}
}
