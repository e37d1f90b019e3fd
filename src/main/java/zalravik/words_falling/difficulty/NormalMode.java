/*
 * Scores words for a 120-second timed mode with no levels. Letter sums are multiplied by word
 * length from 4 letters up, and the bonus shrinks with play time.
 */
package zalravik.words_falling.difficulty;

import zalravik.words_falling.util.LetterIndex;

public class NormalMode implements GameMode {
	/**
	 * Always 0, so this mode has no level progression.
	 */
	public int levelFor(int millis) { return 0; }
	
	public int getBonus(int points, int totalTimeMillis) {
		float ratio = 0.1f;
		if (totalTimeMillis < 360000) {
			// The ratio falls from 0.6 to 0.1 as totalTimeMillis grows from 0 to 360000.
			ratio += ((360000 - totalTimeMillis) / 360000f) * 0.5f;
		}
		// The cast truncates: 2 points at 60000 ms give about 0.5167 × 2000, so 1033.
		return (int) (ratio * (points * 1000));
	}
	
	public boolean isTimed() { return true; }
	
	public int getTimeLimit() { return 1000 * 120; }
	
	public int scoreWord(char[] word) {
		int base = 0;
		
		for (char letter : word) {
			base += LetterIndex.scoreFor(letter);
		}
		
		float mult;
		switch (word.length) {
		case 4:
			mult = 1.5f;
			break;
		case 5:
			mult = 2;
			break;
		case 6:
			mult = 3;
			break;
		case 7:
			mult = 5;
			break;
		case 8:
			mult = 10;
			break;
		default:
			mult = 1;
			break;
		}
		
		return (int) (base * mult);
	}

	@Override
	public String getName() {
		return "Normal";
	}
}
