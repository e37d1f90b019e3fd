package zalravik.words_falling.difficulty;

import zalravik.words_falling.util.LetterIndex;

public class HardMode implements GameMode {

	@Override
	public int levelFor(int millis) {
		// Hard mode has no levels.
		return 0;
	}

	@Override
	public int getBonus(int length, int timeLeft) {
		float ratio = 0.08f;
		if (timeLeft < 180000) {
			// The ratio rises from 0.08 to 0.58 as timeLeft falls from 180000 to 0; a 4-letter
			// word at 90000 left earns about 1320.
			ratio += ((180000 - timeLeft) / 180000f) * 0.5f;
		}
		return (int) (ratio * (length * 1000));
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
