/*
 * Supplies an isAchievedBy that always returns false, for achievements judged by checkWord.
 */
package zalravik.words_falling.achievements;

public abstract class BaseAchievement implements Achievement {

    @Override
    public boolean isAchievedBy(int totalScore, int totalTimeMillis) {
        return false;
    }

}
