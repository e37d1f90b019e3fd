package zalravik.words_falling.difficulty;

/**
 * Shown implementations hold no state, and GameModes keeps one shared instance of each, registered
 * under the name getName() returns.
 */
public interface GameMode {
	/** Obtain the level reached by this many millis of game time. */
	public int levelFor(int millis);
	/** Obtain the bonus awarded for a word worth points after totalTimeMillis of play. */
	public int getBonus(int points, int totalTimeMillis);
	/** Obtain the score awarded for *char[]*. */
	public int scoreWord(char[] word);
	/** Obtain the name of this mode. */
	public String getName();
	/** Return the expected length, in milliseconds, of a normal game; 0 if N/A. */
	public int getTimeLimit();
	/** Return whether games should end after the time limit (true) or continue forever (false). */
	public boolean isTimed();
	
}
