/*
 * Draws the menu screen's high-score table for the current game mode and two buttons, one opening
 * the instructions and one opening the achievements, and answers the game's rank, high-score and
 * achievement queries. loadResources must run before draw, because draw reads the stored context
 * for its button labels. The table is reloaded from GamePreferences on every draw and every query,
 * so no copy is kept between calls. handleTouch sets pressed flags that draw reads to pick each
 * button's image. The achievement list is built lazily by collectAchievements and shrunk by
 * unlockAchievement.
 */
package zalravik.words_falling.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import zalravik.words_falling.R;
import zalravik.words_falling.GameImages;
import zalravik.words_falling.GamePreferences;
import zalravik.words_falling.HighScoreEntry;
import zalravik.words_falling.HighScoreTable;
import zalravik.words_falling.achievements.Achievement;
import zalravik.words_falling.achievements.Achievements;
import zalravik.words_falling.activities.WordDropActivity;
import zalravik.words_falling.game.ScreenLayout;
import zalravik.words_falling.util.TextRenderer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MenuOverlay implements Overlay {

    /**
     * Formats a date as the day of the month plus a short month name, with no year, for the
     * table's date column.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd MMM");

    /**
     * Achievements still locked; it stays null until the first collectAchievements call builds it,
     * and unlockAchievement removes entries from it.
     */
    private List<Achievement> achievements;
    private Drawable achievementsButton;
    private Drawable achievementsButtonSelected;
    private Drawable helpButton;
    private Drawable helpButtonSelected;
    /**
     * Set by a down-touch on a button and cleared by an up-touch or by a touch outside both
     * buttons; draw uses these flags to show the selected image.
     */
    private boolean helpPressed;
    private boolean achievementsPressed;

    private Context context;

    @Override
    public void loadResources(Context context) {
        // Kept for draw, which fetches the button labels through it.
        this.context = context;

        achievementsButton = GameImages.loadDrawable(context, R.drawable.achievements_button);
        achievementsButtonSelected = GameImages.loadDrawable(context, R.drawable.achievements_button_sel);
        helpButton = GameImages.loadDrawable(context,R.drawable.help_button);
        helpButtonSelected = GameImages.loadDrawable(context,R.drawable.help_button_sel);
   }

    @Override
    public void onLevelChanged(int newTotalLevel) {
        // does nothing
    }

    @Override
    public void draw(Canvas canvas) {
        // Gap between a button and its label, and an extra top inset for the table, in scaled
        // pixels: a uiScale of 2 gives 10.
        int offset = (int) (5f * ScreenLayout.uiScale);

        HighScoreTable table = GamePreferences.loadHiscoreTable(GamePreferences.getGameMode().getName());
        if (table != null) {
            // Centres the title over the board width: a width of 480 with text 200 wide puts it at
            // 140.
            int titleLeft = (int)(ScreenLayout.boardWidth - ScreenLayout.headerPaint.measureText(table.getTitle())) / 2;
            // The baseline sits half the spare height above the title rect's bottom: bottom 100,
            // height 60 and text size 40 give 90.
            int titleBaseline = (int)(ScreenLayout.titleRect.bottom - (ScreenLayout.titleRect.height() - ScreenLayout.headerPaint.getTextSize()) / 2);
            TextRenderer.drawShadowText(canvas,
                    table.getTitle(), titleLeft, titleBaseline,
                    ScreenLayout.headerPaint, GamePreferences.getTheme().getShadowColor(), 1);

            int contentLeft = (int) ScreenLayout.panelRectF.left;
            // Content starts a tenth of the way down the panel, plus the offset.
            int contentTop = (int) (ScreenLayout.panelRectF.top + ScreenLayout.panelRectF.height() * 0.10f) + offset;
            // A quarter of the panel's left edge, used as an inset before the first column: a left
            // edge of 40 gives 10.
            int quarterLeft = contentLeft / 2 / 2;
            List<HighScoreEntry> entries = table.getEntries();
            // A row per entry from contentTop down: initials, score, board size and date, each in
            // a quarter of the panel.
            float columnWidth = ScreenLayout.panelRectF.width() / 4;
            // Row i is drawn at contentTop plus (i + 1) row heights, so the first row sits one row
            // below contentTop; column c sits at contentLeft plus quarterLeft plus c column
            // widths.
            float rowHeight = ScreenLayout.panelRectF.height() * 0.085f;
            for (int i = 0; i < entries.size(); i++) {
                HighScoreEntry entry = entries.get(i);
                // An entry with no date gets an empty last column instead of a formatted one.
                String[] columns = { entry.getName(), entry.getScoreText(), entry.getBoardSizeText(),
                        entry.getDate() == null ? "" : DATE_FORMAT.format(entry.getDate()) };
                for (int column = 0; column < columns.length; column++) {
                    TextRenderer.drawShadowText(canvas, columns[column],
                            (int) (contentLeft + quarterLeft + columnWidth * column), (int) (contentTop + rowHeight * (i + 1)),
                            ScreenLayout.tinyPaint, GamePreferences.getTheme().getShadowColor(), 1);
                }
            }
        }

        // A null image leaves that button undrawn, but its label is still drawn.
        if (helpPressed) {
            if (helpButtonSelected != null) {
                helpButtonSelected.setBounds(ScreenLayout.playButtonRect);
                helpButtonSelected.draw(canvas);
            }
        } else {
            if (helpButton != null) {
                helpButton.setBounds(ScreenLayout.playButtonRect);
                helpButton.draw(canvas);
            }
        }
        // The label is centred across the button's width and placed offset pixels below its bottom
        // edge.
        String text = context.getString(R.string.ppy_howtoplay);
        int textLeft = (int) ((ScreenLayout.playButtonRect.width() - ScreenLayout.tinyPaint.measureText(text)) / 2f);
        TextRenderer.drawShadowText(canvas,
                text,
                ScreenLayout.playButtonRect.left + textLeft,
                ScreenLayout.playButtonRect.bottom + offset,
                ScreenLayout.tinyPaint,
                GamePreferences.getTheme().getShadowColor(), 1);

        if (achievementsPressed) {
            if (achievementsButtonSelected != null) {
                achievementsButtonSelected.setBounds(ScreenLayout.menuButtonRect);
                achievementsButtonSelected.draw(canvas);
            }
        } else {
            if (achievementsButton != null) {
                achievementsButton.setBounds(ScreenLayout.menuButtonRect);
                achievementsButton.draw(canvas);
            }
        }
        text = context.getString(R.string.ppy_achievements);
        textLeft = (int) ((ScreenLayout.menuButtonRect.width() - ScreenLayout.tinyPaint.measureText(text)) / 2f);
        TextRenderer.drawShadowText(canvas,
                text,
                ScreenLayout.menuButtonRect.left + textLeft,
                ScreenLayout.menuButtonRect.bottom + offset,
                ScreenLayout.tinyPaint,
                GamePreferences.getTheme().getShadowColor(), 1);
    }

    @Override
    public boolean handleTouchOutside(MotionEvent event, WordDropActivity activity) {
        // Touches outside the overlay are never consumed here.
        return false;
    }

    @Override
    public void showHiscore(WordDropActivity activity, int totalScore) {
        // Opens the new-entry dialog with the current mode, table, score and board size; nothing
        // happens if no table is stored for the mode.
        HighScoreTable table = GamePreferences.loadHiscoreTable(GamePreferences.getGameMode().getName());
        if (table != null) {
            activity.showNewHiscoreDialog(GamePreferences.getGameMode().getName(), table, totalScore, GamePreferences.getBoardSize());
        }
    }

    @Override
    public void unlockAchievement(WordDropActivity activity, Achievement achievement) {
        // Marks the achievement unlocked in preferences, then drops the first locked entry with
        // the same name so that later collect calls stop offering it; this relies on
        // collectAchievements having built the list first.
        GamePreferences.unlockAchievement(achievement);
        for (int i = 0; i < achievements.size(); i++) {
            if (achievements.get(i).getName().equals(achievement.getName())) {
                achievements.remove(i);
                break;
            }
        }
        activity.showUnlockedAchievementToast(achievement);

    }

    @Override
    public void collectAchievements(List<Achievement> achievementsToCheck) {
        // Built once from every achievement not yet unlocked; later calls reuse the list and do
        // not reread preferences.
        if (achievements == null) {
            achievements = new ArrayList<Achievement>();
            for (Achievement achievement : Achievements.allAchievements) {
                if (!GamePreferences.isAchievementUnlocked(achievement)) {
                    achievements.add(achievement);
                }
            }
        }
        // Appends to the caller's list without clearing it.
        for (int i = 0; i < achievements.size(); i++) {
            achievementsToCheck.add(achievements.get(i));
        }
    }

    @Override
    public boolean handleTouch(MotionEvent event, WordDropActivity activity) {
        // An up-touch inside the help button opens the instructions whether or not the down-touch
        // landed there; other actions, such as moves, are consumed only while the button is
        // pressed.
        if (ScreenLayout.playButtonRectF.contains(event.getX(), event.getY())) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                helpPressed = true;
                return true;
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                helpPressed = false;
                activity.showInstructionsDialog();
                return true;
            }
            if (helpPressed) {
                return true;
            }
        }
        else if (ScreenLayout.menuButtonRectF.contains(event.getX(), event.getY())) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                achievementsPressed = true;
                return true;
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                achievementsPressed = false;
                activity.showAchievementsDialog();
                return true;
            }
            if (achievementsPressed) {
                return true;
            }
        }
        else {
            // A touch outside both buttons cancels any press, so lifting there opens nothing.
            helpPressed = false;
            achievementsPressed = false;
        }
        return false;
    }

    @Override
    public String getRankText(int score) {
        HighScoreTable table = GamePreferences.loadHiscoreTable(GamePreferences.getGameMode().getName());
        if (table != null) {
            List<HighScoreEntry> entries = table.getEntries();
            // Treats the entries as ordered highest first and stops at the first one the score
            // beats: rank is that entry's place, and lastScore is the score just above it. Entries
            // 500, 300 and 100 with a score of 350 give rank 2 and lastScore 500; a score of 600
            // gives rank 1 and no lastScore; a score of 50 gives no rank and lastScore 100. Tying
            // an entry's score does not beat it.
            int rank = -1;
            int lastScore = -1;
            for (int i = 0; i < entries.size(); i++) {
                HighScoreEntry entry = entries.get(i);
                if (score > entry.getScore()) {
                    rank = i + 1;
                    break;
                }
                lastScore = entry.getScore();
            }
            StringBuffer buffer = new StringBuffer(ScreenLayout.appContext.getString(R.string.ppy_Hiscoretablerank) + ": ");
            // When no entry is beaten, "--" stands in place of a rank.
            if (rank > -1) {
                buffer.append(rank);
            }
            else {
                buffer.append("--");
            }
            // With no score above, as for first place or an empty table, "!" ends the text instead
            // of a next target.
            if (lastScore > -1) {
                buffer.append (" " + ScreenLayout.appContext.getString(R.string.ppy_Nextat) + "   : ");
                buffer.append(lastScore);
            }
            else {
                buffer.append("!");
            }
            return buffer.toString();

        }
        // No stored table for the mode yields an empty string.
        return "";
    }

    @Override
    public String getNextRankText(int score) {
        HighScoreTable table = GamePreferences.loadHiscoreTable(GamePreferences.getGameMode().getName());
        if (table != null) {
            List<HighScoreEntry> entries = table.getEntries();
            int rank = -1;
            for (int i = 0; i < entries.size(); i++) {
                HighScoreEntry entry = entries.get(i);
                // Uses the same strict comparison as getRankText, so matching a score does not
                // earn that place.
                if (score > entry.getScore()) {
                    rank = i + 1;
                    break;
                }
            }
            // Text is returned only when the score would enter the table; otherwise the result is
            // empty.
            if (rank > -1) {
                StringBuffer buffer = new StringBuffer(ScreenLayout.appContext.getString(R.string.ppy_Welldonetablerank));
                buffer.append(rank);
                buffer.append("!");
                return buffer.toString();
            }

        }
        return "";
    }

    @Override
    public boolean isNewHiscore(int totalScore) {
        HighScoreTable table = GamePreferences.loadHiscoreTable(GamePreferences.getGameMode().getName());
        // The score must be strictly above the lowest stored score; equalling it is not a new high
        // score.
        return table != null && totalScore > table.getLowestScore();
    }

    @Override
    public void drawForeground(Canvas canvas) {
        // does nothing
    }
}
