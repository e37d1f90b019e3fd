/*
 * Loads every image BaseTheme serves for the sand look, builds the letter tiles in code instead of
 * from image files, and queues its own landing sound. Digits, the background and the control bars
 * come from drawable resources through GameImages with load options. The pro score bar is loaded
 * only in compact layout, so elsewhere BaseTheme falls back to the plain bar. Plain and
 * highlighted tiles use the same label and number for each letter and differ only in the highlight
 * flag.
 */
package zalravik.words_falling.theme;

import android.content.Context;
import android.graphics.Typeface;

import zalravik.words_falling.GameImages;
import zalravik.words_falling.R;
import zalravik.words_falling.SoundPlayer;
import zalravik.words_falling.game.ScreenLayout;

public class SandTheme extends BaseTheme {

    @Override
    public void loadResources(Context context) {
        // Loads the shared backgrounds through GameImages before this theme's own images.
        GameImages.loadBackgrounds(context);
        scoreBar = GameImages.loadDrawable(context, R.drawable.sand_score_bar);
        // Only compact layouts get a pro score bar; otherwise the field stays null and
        // getScoreBarPro returns scoreBar.
        if (ScreenLayout.compactLayout) {
            scoreBarPro = GameImages.loadDrawable(context, R.drawable.sand_score_bar_pro);
        }
        // Slot n holds the image for digit n, matching getDigit's ch - '0' lookup.
        digits[0] = GameImages.loadDrawableWithOptions(context, R.drawable.sand_digit0, GameImages.timeBarOptions);
        digits[1] = GameImages.loadDrawableWithOptions(context, R.drawable.sand_digit1, GameImages.timeBarOptions);
        digits[2] = GameImages.loadDrawableWithOptions(context, R.drawable.sand_digit2, GameImages.timeBarOptions);
        digits[3] = GameImages.loadDrawableWithOptions(context, R.drawable.sand_digit3, GameImages.timeBarOptions);
        digits[4] = GameImages.loadDrawableWithOptions(context, R.drawable.sand_digit4, GameImages.timeBarOptions);
        digits[5] = GameImages.loadDrawableWithOptions(context, R.drawable.sand_digit5, GameImages.timeBarOptions);
        digits[6] = GameImages.loadDrawableWithOptions(context, R.drawable.sand_digit6, GameImages.timeBarOptions);
        digits[7] = GameImages.loadDrawableWithOptions(context, R.drawable.sand_digit7, GameImages.timeBarOptions);
        digits[8] = GameImages.loadDrawableWithOptions(context, R.drawable.sand_digit8, GameImages.timeBarOptions);
        digits[9] = GameImages.loadDrawableWithOptions(context, R.drawable.sand_digit9, GameImages.timeBarOptions);
        // Index i holds the i-th letter of the alphabet, which getLetter reaches through
        // LetterIndex; each badge carries its letter and a number, such as 1 for A and 10 for Z.
        letters[0] = GameImages.makeBadge(context, "A", 1, false);
        letters[1] = GameImages.makeBadge(context, "B", 3, false);
        letters[2] = GameImages.makeBadge(context, "C", 3, false);
        letters[3] = GameImages.makeBadge(context, "D", 2, false);
        letters[4] = GameImages.makeBadge(context, "E", 1, false);
        letters[5] = GameImages.makeBadge(context, "F", 4, false);
        letters[6] = GameImages.makeBadge(context, "G", 2, false);
        letters[7] = GameImages.makeBadge(context, "H", 4, false);
        letters[8] = GameImages.makeBadge(context, "I", 1, false);
        letters[9] = GameImages.makeBadge(context, "J", 8, false);
        letters[10] = GameImages.makeBadge(context, "K", 5, false);
        letters[11] = GameImages.makeBadge(context, "L", 1, false);
        letters[12] = GameImages.makeBadge(context, "M", 3, false);
        letters[13] = GameImages.makeBadge(context, "N", 1, false);
        letters[14] = GameImages.makeBadge(context, "O", 1, false);
        letters[15] = GameImages.makeBadge(context, "P", 3, false);
        letters[16] = GameImages.makeBadge(context, "Q", 10, false);
        letters[17] = GameImages.makeBadge(context, "R", 1, false);
        letters[18] = GameImages.makeBadge(context, "S", 1, false);
        letters[19] = GameImages.makeBadge(context, "T", 1, false);
        letters[20] = GameImages.makeBadge(context, "U", 1, false);
        letters[21] = GameImages.makeBadge(context, "V", 4, false);
        letters[22] = GameImages.makeBadge(context, "W", 4, false);
        letters[23] = GameImages.makeBadge(context, "X", 8, false);
        letters[24] = GameImages.makeBadge(context, "Y", 4, false);
        letters[25] = GameImages.makeBadge(context, "Z", 10, false);
        // Same labels and numbers as the plain tiles with the highlight flag set, so drawLetter
        // can switch between the two at one index.
        highlightedLetters[0] = GameImages.makeBadge(context, "A", 1, true);
        highlightedLetters[1] = GameImages.makeBadge(context, "B", 3, true);
        highlightedLetters[2] = GameImages.makeBadge(context, "C", 3, true);
        highlightedLetters[3] = GameImages.makeBadge(context, "D", 2, true);
        highlightedLetters[4] = GameImages.makeBadge(context, "E", 1, true);
        highlightedLetters[5] = GameImages.makeBadge(context, "F", 4, true);
        highlightedLetters[6] = GameImages.makeBadge(context, "G", 2, true);
        highlightedLetters[7] = GameImages.makeBadge(context, "H", 4, true);
        highlightedLetters[8] = GameImages.makeBadge(context, "I", 1, true);
        highlightedLetters[9] = GameImages.makeBadge(context, "J", 8, true);
        highlightedLetters[10] = GameImages.makeBadge(context, "K", 5, true);
        highlightedLetters[11] = GameImages.makeBadge(context, "L", 1, true);
        highlightedLetters[12] = GameImages.makeBadge(context, "M", 3, true);
        highlightedLetters[13] = GameImages.makeBadge(context, "N", 1, true);
        highlightedLetters[14] = GameImages.makeBadge(context, "O", 1, true);
        highlightedLetters[15] = GameImages.makeBadge(context, "P", 3, true);
        highlightedLetters[16] = GameImages.makeBadge(context, "Q", 10, true);
        highlightedLetters[17] = GameImages.makeBadge(context, "R", 1, true);
        highlightedLetters[18] = GameImages.makeBadge(context, "S", 1, true);
        highlightedLetters[19] = GameImages.makeBadge(context, "T", 1, true);
        highlightedLetters[20] = GameImages.makeBadge(context, "U", 1, true);
        highlightedLetters[21] = GameImages.makeBadge(context, "V", 4, true);
        highlightedLetters[22] = GameImages.makeBadge(context, "W", 4, true);
        highlightedLetters[23] = GameImages.makeBadge(context, "X", 8, true);
        highlightedLetters[24] = GameImages.makeBadge(context, "Y", 4, true);
        highlightedLetters[25] = GameImages.makeBadge(context, "Z", 10, true);
        // The Qu tiles carry Q's number, 10, and drawLetter uses them in place of slot 16 while
        // the Qu preference is on.
        quTile = GameImages.makeBadge(context, "Qu", 10, false);
        highlightedQuTile = GameImages.makeBadge(context, "Qu", 10, true);
        // The background and the three control bar parts load with the low-memory options and are
        // freed in BaseTheme.release.
        background = GameImages.loadDrawableWithOptions(context, R.drawable.sand_background, GameImages.lowMemoryOptions);
        controlBarNone = GameImages.loadDrawableWithOptions(context, R.drawable.sand_control_bar_none, GameImages.lowMemoryOptions);
        controlBarLeft = GameImages.loadDrawableWithOptions(context, R.drawable.sand_control_bar_left, GameImages.lowMemoryOptions);
        controlBarMiddle = GameImages.loadDrawableWithOptions(context, R.drawable.sand_control_bar_middle, GameImages.lowMemoryOptions);
        controlBarRight = GameImages.loadDrawableWithOptions(context, R.drawable.sand_control_bar_right, GameImages.lowMemoryOptions);
    }

    @Override
    public void queueLandingSound() {
        // The sand theme lands with a tock.
        SoundPlayer.queueSandTock();
    }

    @Override
    public String getName() {
        // The same string ThemeRegistry registers SandTheme under.
        return "Sand";
    }

    @Override
    public Typeface getTypeface() {
        // Tiles and text in this theme use the platform's default bold typeface.
        return Typeface.DEFAULT_BOLD;
    }
}
