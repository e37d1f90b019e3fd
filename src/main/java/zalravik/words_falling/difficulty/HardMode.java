/*
 * Scores words for a 90-second timed mode with no levels. It uses the standard 4-to-8-letter
 * multipliers, and its bonus fraction decays over 180000 ms to a floor of 0.08.
 */
package zalravik.words_falling.difficulty;

import zalravik.words_falling.util.LetterIndex;

public class HardMode implements GameMode {

	@Override
	public int levelFor(int millis) {
		return 0;
	}

	@Override
	public int getBonus(int points, int totalTimeMillis) {
		float ratio = 0.08f;
		if (totalTimeMillis < 180000) {
			// The ratio falls from 0.58 to 0.08 as totalTimeMillis grows from 0 to 180000; a 4-point
			// word at 90000 played earns about 1320.
			ratio += ((180000 - totalTimeMillis) / 180000f) * 0.5f;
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
		// An 8-letter word with letter sum 6 scores 60; words shorter than 4 or longer than 8
		// letters keep their plain sum.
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
		return 1000 * 90;
	}

	@Override
	public boolean isTimed() {
		return true;
	}

	@Override
	public String getName() {
		return "Hard";
	}
	
}
