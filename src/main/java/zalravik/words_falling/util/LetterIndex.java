package zalravik.words_falling.util;

import zalravik.words_falling.GamePreferences;

/**letter slots, tile values and random letters for the board */
public class LetterIndex {
	/** the value each tile shows, A to Z */
	private static final int[] SCORES = {
		1, 3, 3, 2, 1, 4, 2, 4, 1, 8, 5, 1, 3,
		1, 1, 3, 10, 1, 1, 1, 1, 4, 4, 8, 4, 10 };
	/** how many of each letter, A to Z, a full bag holds */
	private static final int[] COUNTS = {
		9, 2, 2, 4, 12, 2, 3, 2, 9, 1, 1, 4, 2,
		6, 8, 2, 1, 6, 4, 6, 4, 2, 2, 1, 2, 1 };
	/** the letters of a full bag, A to Z */
	private static final char[] FULL_BAG = fullBag();
	/** the rationed bag; its first bagSize letters are still to draw */
	private static final char[] bag = new char[FULL_BAG.length];
	private static int bagSize = 0;

	private static char[] fullBag() {
		StringBuilder letters = new StringBuilder();
		for (int i = 0; i < COUNTS.length; i++) {
			for (int n = 0; n < COUNTS[i]; n++) {
				letters.append((char) ('A' + i));
			}
		}
		return letters.toString().toCharArray();
	}

	/**returns the slot of a letter, 0 for 'A' to 25 for 'Z' */
	public static int indexOf(char letter) {
		return letter - 'A';
	}

	/**returns the value that the letter's tile shows */
	public static int scoreFor(char letter) {
		return SCORES[indexOf(letter)];
	}

	/**refills the rationed bag */
	public static void build() {
		System.arraycopy(FULL_BAG, 0, bag, 0, FULL_BAG.length);
		bagSize = FULL_BAG.length;
	}

	/**returns a letter drawn from the bag (rationed, refilled when empty) or on its own (random) */
	public static char randomLetter() {
		if (GamePreferences.getLetterSelectionMethod() == 1) {
			if (bagSize == 0) {
				build();
			}
			int i = RandomUtil.randomInt(bagSize);
			char letter = bag[i];
			bagSize--;
			bag[i] = bag[bagSize];
			return letter;
		}
		return FULL_BAG[RandomUtil.randomInt(FULL_BAG.length)];
	}
}
