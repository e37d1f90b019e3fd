/*
 * Scores words for a 300-second timed mode with no levels. Its bonus window of 600000 ms is twice
 * the time limit, so at the limit the fraction is still 0.35.
 */
package zalravik.words_falling.difficulty;

import zalravik.words_falling.util.LetterIndex;

public class RelaxMode implements GameMode {

	@Override
	public int levelFor(int millis) {
		return 0;
	}

	@Override
	public int getBonus(int points, int totalTimeMillis) {
		float ratio = 0.1f;
		if (totalTimeMillis < 600000) {
			// The ratio falls from 0.6 to 0.1 over a 600000 ms window; a 4-point word at 300000
			// played earns about 1400.
			ratio += ((600000 - totalTimeMillis) / 600000f) * 0.5f;
		}
		return (int) (ratio * (points * 1000));
	}

	@Override
	public int scoreWord(char[] word) {
		int base = 0;
		
		for (char letter : word) {
			base += LetterIndex.scoreFor(letter);
		}
		
		float mult;
		// Multipliers apply from 4 letters up; a 6-letter word with letter sum 8 scores 24.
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
	public int getTimeLimit() {
		return 300000;
	}

	@Override
	public boolean isTimed() {
		return true;
	}

	@Override
	public String getName() {
		return "Relax";
	}
	
}
