/*
 * Keeps the game's settings, high-score tables, saved games and unlocked achievements in one
 * Android SharedPreferences file, and mirrors each value in a static field so getters return
 * without touching storage. load(Context) has to run before anything else: it keeps the context
 * that every writer uses, reads each key with a default, loads the theme, sets up the social
 * overlay and parses the two XML-encoded saved games. Setters update the field first and then
 * write the key through an editor, most of them committing right away. High-score tables are
 * cached one mode at a time. Each unlocked achievement is a separate key under the prefix
 * achievement.unlocked.
 */
package zalravik.words_falling;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import zalravik.util.compat.BuildInfo;
import zalravik.util.compat.EditorCompat;
import zalravik.words_falling.difficulty.GameMode;
import zalravik.words_falling.difficulty.GameModes;
import zalravik.words_falling.overlay.MenuOverlay;
import zalravik.words_falling.overlay.Overlay;
import zalravik.words_falling.theme.Theme;
import zalravik.words_falling.theme.ThemeRegistry;
import zalravik.words_falling.achievements.Achievement;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Stores preferences and game settings
 */
public class GamePreferences implements Serializable {
    /**
     * Every read and write opens this one preferences file with mode 0, which is
     * Context.MODE_PRIVATE.
     */
    private static String preferencesName = "WordDropPreferences";

    /**
     * Filled by load, which uses 1 when the "graphicsDetail" key is absent.
     */
    private static int graphicsDetail;
    private static boolean autoSubmissionDisabled = false;
    /**
     * Parsed from the "autosaveGame" XML string; null when nothing is stored, when parsing throws,
     * or after clearAutosave.
     */
    private static Properties autosaveGame = null;

    private static int boardSize = 0;
    /**
     * A single-entry cache: the last table loaded or saved, paired with the mode name kept in
     * hiscoreMode.
     */
    private static HighScoreTable hiscoreTable = null;
    private static String hiscoreMode = null;
    /**
     * Set by load and used by every method that opens the preferences file, so calling any of them
     * before load throws a NullPointerException.
     */
    private static Context context = null;
    private static int dictionary = 0;
    private static boolean firstRun = false;
    private static boolean fpsShowing = false;
    private static GameMode gameMode = null;
    /**
     * Replaced only through setTheme, which loadTheme calls after the new theme's resources have
     * loaded.
     */
    private static Theme theme;
    private static boolean autosaveEnabled = false;
    private static int letterSelectionMethod = 0;
    private static boolean muteSound = false;
    private static String previousInitials = null;
    /**
     * The manual saved game, stored as XML under "saveGame"; null when it is absent or could not
     * be parsed.
     */
    private static Properties savedGame = null;

    /**
     * Selects the social gaming network; 1 disables social gaming.  When the
     * preference is unset, the first run selects 0 and later runs select 1.
     */
    private static int socialGamingNetwork = -1;
    private static boolean twoLetterWordsDisallowed;
    private static boolean usingQu;
    private static boolean usingWakeLock;
    /**
     * Names of unlocked achievements, built by load from the preference keys; null until load
     * runs, so unlockAchievement and isAchievementUnlocked need load first.
     */
    private static List<String> achievementsUnlocked;
    /**
     * Held in memory only: it is never written to the file and load does not clear it.
     */
    private static Properties loadedProperties;
    /**
     * Not persisted; load sets it to false and only setAutoSaveAvailable changes it afterwards.
     */
    private static boolean autoSaveAvailable;
    /**
     * Built by initSocialNetwork only when socialGamingNetwork is not 1; switching to 1 later
     * leaves any overlay already built in place.
     */
    private static Overlay socialNetwork;

    /**
     * Gets the level of graphics detail to use.
     *
     * @return The level of graphical detail to use
     */
    public static int getGraphicsDetail() {
        return graphicsDetail;
    }

    /**
     * Loads the hiscore table for the specified game mode
     *
     * @param modeName
     *            The name of the game mode to return a hiscore table for
     * @return The HighScoreTable for modeName
     */
    public static HighScoreTable loadHiscoreTable(String modeName) {
        HighScoreTable result = null;

        // Returns the cached table when the requested name equals hiscoreMode and a table is
        // cached; otherwise it reads the table from the file, and that table becomes the new cache
        // entry.
        if (hiscoreTable == null || !modeName.equals(hiscoreMode)) {

            // Maps the six built-in English mode names to their string resources, so the storage
            // key and the title use the resource text; any other name passes through unchanged.
            // Example: "Hard" becomes the text of R.string.ppy_mode_Hard, and the key is that text
            // followed by ".hiscoreTable".
            switch (modeName) {
            case "Normal":
                modeName = context.getString(R.string.ppy_mode_Normal);
                break;
            case "Hard":
                modeName = context.getString(R.string.ppy_mode_Hard);
                break;
            case "Lightning":
                modeName = context.getString(R.string.ppy_mode_Lightning);
                break;
            case "Blocker":
                modeName = context.getString(R.string.ppy_mode_Blocker);
                break;
            case "Relax":
                modeName = context.getString(R.string.ppy_mode_Relax);
                break;
            case "Untimed":
                modeName = context.getString(R.string.ppy_mode_Untimed);
                break;
            }

            SharedPreferences preferences = context.getSharedPreferences(preferencesName,
                    0);
            String strTable = preferences.getString(modeName + ".hiscoreTable",
                    null);

            // A missing key yields HighScoreTable.createDefault() instead of null.
            if (strTable != null)
                result = HighScoreTable.parse(strTable);
            else
                result = HighScoreTable.createDefault();

            // The title reads as the HISCORES text, then the mode name in single quotes, then the
            // mode text, all inside parentheses after the first part: <HISCORES> ('<name>'
            // <mode>).
            result
                    .setTitle(context.getString(R.string.ppy_HISCORES) + " ('"
                            + modeName + "' " + context.getString(R.string.ppy_mode)
                            + ")");

            // Overwrites the one-entry cache, so asking for another mode drops the previous table.
            hiscoreTable = result;
            hiscoreMode = modeName;
        }
        else
            result = hiscoreTable;

        return result;
    }

    /**
     * Sets the level of graphics detail to use.
     *
     * @param detail
     *            The level of graphical detail to use
     */
    public static void setGraphicsDetail(int detail) {
        // The field is updated before the write, and commit's boolean result is ignored, so the
        // getter reflects the new value whether or not the write succeeded.
        graphicsDetail = detail;
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("graphicsDetail", graphicsDetail);
        editor.commit();
    }

    /**
     * Loads the shared preferences and theme
     */
    public static void load(Context context) {
        // This has to come first, because loadTheme and setSocialGamingNetwork below open
        // preferences through this context.
        GamePreferences.context = context;

        SharedPreferences preferences = context.getSharedPreferences(preferencesName, 0);
        // Each key falls back to the default shown when absent; a fresh install gets detail 1,
        // board size 5, initials "AAA", dictionary 2, Qu enabled and letter selection method 1.
        graphicsDetail = preferences.getInt("graphicsDetail", 1);
        gameMode = GameModes.forName(preferences.getString("gameModeName", "Normal"));
        muteSound = preferences.getBoolean("muteSound", false);
        boardSize = preferences.getInt("boardSize", 5);
        previousInitials = preferences.getString("previousInitials", "AAA");
        // Defaults to true until setFirstRun saves false; the social network default below depends
        // on it.
        firstRun = preferences.getBoolean("firstRun", true);
        autoSubmissionDisabled = preferences.getBoolean("autoSubmissionDisabled", false);
        // A successful loadTheme goes through setTheme, which writes the theme's name back to the
        // file.
        loadTheme(preferences.getString("theme", "Sand"));
        dictionary = preferences.getInt("dictionary", 2);
        twoLetterWordsDisallowed = preferences.getBoolean("twoLetterWordsDisallowed",
                false);
        fpsShowing = preferences.getBoolean("fpsShowing", false);
        usingQu = preferences.getBoolean("usingQu", true);
        usingWakeLock = preferences.getBoolean("usingWakeLock", false);

        letterSelectionMethod = preferences.getInt("letterSelectionMethod",
                1);
        // Autosave defaults to on only when BuildInfo.sdkVersion is 9 or higher.
        autosaveEnabled = preferences.getBoolean("isAutosaveEnabled",
                BuildInfo.sdkVersion >= 9);

        // When the key is absent savedGame is not touched, keeping any earlier value. A malformed
        // string or any other exception sets it to null instead of aborting load.
        try {
            String propertiesXml = preferences.getString("saveGame", null);
            if (propertiesXml != null) {
                savedGame = new Properties();
                savedGame.loadFromXML(new ByteArrayInputStream(propertiesXml
                        .getBytes("UTF-8")));
            }
        }
        catch (Exception e) {
            savedGame = null;
        }

        // Reset on each load. Only setAutoSaveAvailable sets it true.
        autoSaveAvailable = false;
        // -1 marks an unset value. A stored value only builds the overlay. Otherwise
        // setSocialGamingNetwork receives 0 or 1, which always differs from -1, so the choice is
        // written and initSocialNetwork runs; a first launch therefore stores 0 and builds a
        // MenuOverlay.
        socialGamingNetwork = preferences.getInt("socialGamingNetwork", -1);
        if (socialGamingNetwork != -1)
            initSocialNetwork();
        else
            setSocialGamingNetwork(firstRun ? 0 : 1); // Will initialise if
                                                      // necessary
        achievementsUnlocked = new ArrayList<>();
        // Scans every key in the file. Each key that starts with the prefix contributes the text
        // after it, so "achievement.unlocked.Big Fan" adds "Big Fan". Only the key's presence
        // matters; its stored boolean is not read.
        for (String key : preferences.getAll().keySet()) {
            if (key.startsWith("achievement.unlocked.")) {
                achievementsUnlocked.add(key.substring("achievement.unlocked."
                        .length()));
            }
        }

        // The autosave slot is parsed the same way as the saved game: it is left as is when absent
        // and set to null on failure.
        try {
            String propertiesXml = preferences.getString("autosaveGame", null);
            if (propertiesXml != null) {
                autosaveGame = new Properties();
                autosaveGame.loadFromXML(new ByteArrayInputStream(propertiesXml
                        .getBytes("UTF-8")));
            }
        }
        catch (Exception e) {
            autosaveGame = null;
        }
    }

    /**
     * Unlocks an achievement
     */
    public static void unlockAchievement(Achievement achievement) {
        // The in-memory list screens out repeats, so an already unlocked name causes no write.
        if (!achievementsUnlocked.contains(achievement.getName())) {
            achievementsUnlocked.add(achievement.getName());
            SharedPreferences preferences = context.getSharedPreferences(
                    preferencesName, 0);
            SharedPreferences.Editor editor = preferences.edit();
            // The key is the prefix plus getName(), matching the scan in load; if an achievement's
            // name changes, earlier unlocks under the old name are no longer recognised.
            editor.putBoolean(
                    "achievement.unlocked."
                            + achievement.getName(), true);
            editor.commit();
        }
    }

    /**
     * Sets the game mode used for subsequently started games
     *
     * @param mode
     *            The GameMode
     */
    public static void setGameMode(GameMode mode) {
        gameMode = mode;
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, 0);
        SharedPreferences.Editor editor = preferences.edit();
        // Only the mode's name is stored; load turns it back into a GameMode through
        // GameModes.forName.
        editor.putString("gameModeName", gameMode.getName());
        editor.commit();
    }

    /**
     * Sets the theme
     *
     * @param newTheme
     *            The new theme to load
     */
    synchronized public static void setTheme(Theme newTheme) {
        // A static synchronized method locks the class object, the same lock used by loadTheme and
        // getTheme, so getTheme waits while a theme swap is in progress.
        theme = newTheme;
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("theme", theme.getName());
        editor.commit();
    }

    /**
     * Saves the HighScoreTable in Preferences storage
     *
     * @param modeName
     *            The name of the game mode
     * @param table
     *            The HighScoreTable to save
     */
    static public void saveHiscoreTable(String modeName, HighScoreTable table) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, 0);
        SharedPreferences.Editor editor = preferences.edit();
        // The key uses modeName exactly as given, without the mapping of built-in names that
        // loadHiscoreTable applies. The table is stored as its toString form, which
        // loadHiscoreTable reads back with HighScoreTable.parse.
        editor.putString(modeName + ".hiscoreTable", table.toString());
        editor.commit();

        // Refreshes the cache, so a following loadHiscoreTable with the same name skips the file
        // read.
        hiscoreTable = table;
        hiscoreMode = modeName;
    }

    /**
     * Replaces the manual saved game in memory and in the file. The field is assigned before
     * serialization, so if storeToXML throws IOException, the field already holds the new object
     * while the file keeps the old string.
     */
    static public void saveGame(Properties props) throws IOException {
        // The caller's Properties object itself is kept, so later changes to it show through
        // getSavedGame.
        savedGame = props;

        SharedPreferences preferences = context.getSharedPreferences(preferencesName, 0);
        SharedPreferences.Editor editor = preferences.edit();
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // Serializes to XML bytes in UTF-8 and decodes them with the same charset, the reverse of
        // the parsing in load.
        savedGame.storeToXML(os, null, "UTF-8");
        editor.putString("saveGame", os.toString("UTF-8"));
        editor.commit();
    }

    public static void setMuteSound(boolean newMuteSound) {
        muteSound = newMuteSound;

        SharedPreferences preferences = context.getSharedPreferences(preferencesName, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("muteSound", newMuteSound);
        editor.commit();
    }

    public static GameMode getGameMode() {
        return gameMode;
    }

    public static void setBoardSize(int newBoardSize) {
        boardSize = newBoardSize;
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("boardSize", boardSize);
        editor.commit();
    }

    public static void setPreviousInitials(String initials) {
        previousInitials = initials;

        SharedPreferences preferences = context.getSharedPreferences(preferencesName, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("previousInitials", previousInitials);
        editor.commit();
    }

    /**
     * Kept in memory only; nothing in this class persists it.
     */
    static public void setLoadedProperties(Properties props) {
        loadedProperties = props;
    }

    public static void setFirstRun(boolean b) {
        firstRun = b;

        SharedPreferences preferences = context.getSharedPreferences(preferencesName, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("firstRun", firstRun);
        editor.commit();
    }

    /**
     * Determines if the specified achievement has been unlocked for the current
     * player.
     */
    public static boolean isAchievementUnlocked(Achievement achievement) {
        // Matches by getName(), so any Achievement that reports the same name counts as unlocked.
        return achievementsUnlocked.contains(achievement.getName());
    }

    public static void setSocialGamingNetwork(int newSocialGamingNetwork) {
        // Writes and re-initializes only when the value actually changes, so passing the current
        // value does nothing.
        if (socialGamingNetwork != newSocialGamingNetwork) {
            socialGamingNetwork = newSocialGamingNetwork;

            SharedPreferences preferences = context.getSharedPreferences(preferencesName, 0);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("socialGamingNetwork", socialGamingNetwork);
            editor.commit();
            initSocialNetwork();
        }
    }

    /**
     * A null name is ignored. Any exception from the registry lookup, from instantiation or from
     * resource loading is logged, and setTheme is then not reached.
     */
    synchronized public static void loadTheme(String newThemeName) {
        if (newThemeName != null) {
            // The current theme is released before its replacement is built.
            if (theme != null) {
                theme.release();
            }

            try {
                // The registry maps the name to a class, and an instance is created through its
                // no-argument constructor by reflection.
                Class<?> themeClass = ThemeRegistry.getThemeClass(newThemeName);
                // This local variable shadows the static field; the field changes only when
                // setTheme runs.
                Theme theme = (Theme)themeClass.newInstance();
                theme.loadResources(context);

                setTheme(theme);
            }
            catch (Exception e) {
                Log.i("", "Unable to load theme " + newThemeName, e);
            }
        }
    }

    /**
     * Same flow as saveGame, but for the autosave slot under the "autosaveGame" key.
     */
    static public void saveAutosaveGame(Properties props) throws IOException {
        autosaveGame = props;

        SharedPreferences preferences = context.getSharedPreferences(preferencesName, 0);
        SharedPreferences.Editor editor = preferences.edit();
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        autosaveGame.storeToXML(os, null, "UTF-8");
        editor.putString("autosaveGame", os.toString("UTF-8"));
        // On SDK 9 and above the editor goes to EditorCompat.apply; older versions commit
        // synchronously, like the other setters.
        if (BuildInfo.sdkVersion >= 9)
            EditorCompat.apply(editor);
        else
            editor.commit();
    }

    /**
     * Allow or disallow automatic submission of scores
     *
     * @param newAutoSubmissionDisabled
     *            {@code true} if automatic submission is disabled, or
     *            {@code false} otherwise
     */
    public static void setAutoSubmissionDisabled(boolean newAutoSubmissionDisabled) {
        autoSubmissionDisabled = newAutoSubmissionDisabled;
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("autoSubmissionDisabled", autoSubmissionDisabled);
        editor.commit();
    }

    /**
     * Gets a flag to indicate if automatic submission is disabled.
     */
    public static boolean isAutoSubmissionDisabled() {
        return autoSubmissionDisabled;
    }

    /**
     * Gets a flag to determine if sounds are enabled or disabled by the user
     */
    public static boolean isSoundMuted() {
        return muteSound;
    }

    /**
     * Gets the board size
     */
    public static int getBoardSize() {
        return boardSize;
    }

    public static void setLetterSelectionMethod(int newLetterSelectionMethod) {
        letterSelectionMethod = newLetterSelectionMethod;

        SharedPreferences preferences = context.getSharedPreferences(preferencesName, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("letterSelectionMethod", letterSelectionMethod);
        editor.commit();
    }

    public static void setTwoLetterWordsDisallowed(boolean disallow) {
        twoLetterWordsDisallowed = disallow;
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("twoLetterWordsDisallowed", twoLetterWordsDisallowed);
        editor.commit();
    }

    public static String getPreviousInitials() {
        return previousInitials;
    }

    /**
     * Determines if the frames per second display is shown
     */
    public static boolean isFpsShowing() {
        return fpsShowing;
    }

    /**
     * Shows or hides the frames per second
     */
    public static void setFpsShowing(boolean newFpsShowing) {
        fpsShowing = newFpsShowing;
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("fpsShowing", fpsShowing);
        editor.commit();
    }

    synchronized public static Theme getTheme() {
        return theme;
    }

    public static boolean isUsingQu() {
        return usingQu;
    }

    public static void setUsingQu(boolean value) {
        usingQu = value;
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("usingQu", usingQu);
        editor.commit();
    }

    public static void setUsingWakeLock(boolean newValue) {
        usingWakeLock = newValue;
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("usingWakeLock", newValue);
        editor.commit();
    }

    /**
     * Gets the dictionary to use
     */
    public static int getDictionary() {
        return dictionary;
    }

    /**
     * Memory only; load sets it back to false.
     */
    public static void setAutoSaveAvailable(boolean b) {
        autoSaveAvailable = b;
    }

    public static Properties getSavedGame() {
        return savedGame;
    }

    public static void setAutosaveEnabled(boolean newAutosaveEnabled) {
        autosaveEnabled = newAutosaveEnabled;

        SharedPreferences preferences = context.getSharedPreferences(preferencesName, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isAutosaveEnabled", autosaveEnabled);
        editor.commit();
    }

    public static boolean isTwoLetterWordsDisallowed() {
        return twoLetterWordsDisallowed;
    }

    public static Overlay getSocialNetwork() {
        return socialNetwork;
    }

    public static boolean isUsingWakeLock() {
        return usingWakeLock;
    }

    public static List<String> getAchievementsUnlocked() {
        return achievementsUnlocked;
    }

    protected static void initSocialNetwork() {
        // A value of 1 means no overlay is built. Any other value, such as the 0 chosen on a first
        // run, creates a MenuOverlay and loads its resources with the context that load stored.
        if (socialGamingNetwork != 1) {
            socialNetwork = new MenuOverlay();
            socialNetwork.loadResources(context);
        }
    }

    public static Properties getLoadedProperties() {
        return loadedProperties;
    }

    public static boolean isAutoSaveAvailable() {
        return autoSaveAvailable;
    }

    public static Properties getAutosaveGame() {
        return autosaveGame;
    }

    public static void clearAutosave() {
        // Clears both the field and the stored key, so the next load finds no autosave; this
        // commit is synchronous, unlike saveAutosaveGame on SDK 9 and above. The manual saved game
        // is not affected.
        autosaveGame = null;
        SharedPreferences preferences = context.getSharedPreferences(preferencesName,
                0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("autosaveGame");
        editor.commit();
    }

    public static int getLetterSelectionMethod() {
        return letterSelectionMethod;
    }

    public static boolean isAutosaveEnabled() {
        return autosaveEnabled;
    }
}
