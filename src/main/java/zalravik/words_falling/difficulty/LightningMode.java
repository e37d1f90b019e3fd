/*
 * Scores words for a 20-second timed mode with no levels, rewarding word length from two letters
 * up.
 */
package zalravik.words_falling.difficulty;

import zalravik.words_falling.util.LetterIndex;

public class LightningMode implements GameMode {

	@Override
	public int levelFor(int millis) {
		return 0;
	}

	@Override
	public int getBonus(int points, int totalTimeMillis) {
		float ratio = 0.1f;
		if (totalTimeMillis < 180000) {
			// At 10000 ms the ratio is 0.1 + (170000/180000) × 0.5 ≈ 0.572, so a 3-point word
			// earns about 1716; the int cast truncates.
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
		switch (word.length) {
		case 2:
			mult = 1.5f;
			break;
		case 3:
			mult = 2;
			break;
		case 4:
			mult = 3;
			break;
		case 5:
			mult = 4;
			break;
		case 6:
			mult = 5;
			break;
		case 7:
			// Fractional multipliers truncate: letter sum 9 × 7.5 = 67.5 scores 67.
			mult = 7.5f;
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
		return 1000 * 20;
	}

	@Override
	public boolean isTimed() {
		return true;
	}

	@Override
	public String getName() {
		return "Lightning";
	}
	
}
