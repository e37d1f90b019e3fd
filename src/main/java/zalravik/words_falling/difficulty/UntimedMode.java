/*
 * Scores words for an endless mode: not timed, a time limit of 0 (not applicable per GameMode),
 * level always 0 and no bonus. Only summed letter values times a length multiplier count.
 */
package zalravik.words_falling.difficulty;

import zalravik.words_falling.util.LetterIndex;

public class UntimedMode implements GameMode {

	@Override
	public int levelFor(int millis) {
		return 0;
	}

	@Override
	public int getBonus(int points, int totalTimeMillis) {
		// No time pressure, so no bonus, whatever the points.
		return 0;
	}

	@Override
	public int scoreWord(char[] word) {
		int base = 0;
		
		for (char letter : word) {
			base += LetterIndex.scoreFor(letter);
		}
		
		float mult;
		// Letter sum 5 on a 7-letter word scores 25; lengths outside 4 to 8 keep the plain sum.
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
	public boolean isTimed() {
		return false;
	}

	@Override
	public int getTimeLimit() {
		return 0;
	}

	@Override
	public String getName() {
		return "Untimed";
	}

}
