/*
 * Scores words and sets levels for a timed mode. The level rises with each full minute of play
 * through a top-down threshold scan. A word scores its summed letter values times a length
 * multiplier, and the bonus is a time-decaying fraction of the points.
 */
package zalravik.words_falling.difficulty;

import zalravik.words_falling.util.LetterIndex;

public class BlockerMode implements GameMode {

	private static final int[] LEVEL_THRESHOLDS = {
		60000,
		120000,
		180000,
		240000,
		300000,
		360000
	};
	
	@Override
	public int levelFor(int millis) {
		// Scans from the highest threshold down and returns one more than the number of thresholds
		// passed. For 150000 ms the first hit is 120000 at i = 2, giving level 3; exactly 60000
		// still gives level 1 because the test is strict.
		for (int i = LEVEL_THRESHOLDS.length; i > 0; i--) {
			if (millis > LEVEL_THRESHOLDS[i - 1]) {
				return i + 1;
			}
		}
		
		return 1;
	}

	@Override
	public int getBonus(int points, int totalTimeMillis) {
		
		float ratio = 0.1f;
		if (totalTimeMillis < 360000) {
			// The ratio falls from 0.6 to 0.1 as totalTimeMillis grows from 0 to 360000; a 5-point word
			// at 180000 played earns about 1750.
			ratio += ((360000 - totalTimeMillis) / 360000f) * 0.5f;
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
		return 120000;
	}

	@Override
	public boolean isTimed() {
		return true;
	}

	@Override
	public String getName() {
		return "Blocker";
	}
	
}
