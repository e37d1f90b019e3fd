/*
 * Runs a word game as a per-frame state machine on a render thread. setFrameDelay applies any
 * state requested through requestState, advances effects, the popup and the current state's update
 * method, then runs the round clock; drawFrame draws the matching screen and any pause overlay.
 * Each state change raises needsSetup, so the new state's update method builds its board and
 * resets or restores the round fields once, then animates the board falling until it settles and
 * requests the next state. Play moves from intro loading to the title menu, then through filling,
 * playing and submitting in a loop; results are requested when a timed round's clock reaches zero,
 * and the three restore states rebuild a round from stored properties and rejoin play. onTouch
 * turns taps into board input, tab buttons and pause or mute toggles, while saveGame, autoSave and
 * autoSaveIfEnabled write the round under the same keys the restore methods read.
 */
package zalravik.words_falling.game;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PorterDuff.Mode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import zalravik.words_falling.GameImages;
import zalravik.words_falling.GameOverText;
import zalravik.words_falling.GamePreferences;
import zalravik.words_falling.LoadingText;
import zalravik.words_falling.R;
import zalravik.words_falling.SoundPlayer;
import zalravik.words_falling.TitleText;
import zalravik.words_falling.WordBoard;
import zalravik.words_falling.achievements.Achievement;
import zalravik.words_falling.difficulty.GameModes;
import zalravik.words_falling.dialogs.YourWordsDialog;
import zalravik.words_falling.effects.ParticleEmitter;
import zalravik.words_falling.effects.TextParticle;
import zalravik.words_falling.util.LetterIndex;
import zalravik.words_falling.util.PointPool;
import zalravik.words_falling.util.TextRenderer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Designed to handle all the main WordDrop game functions
 */
public class GameThread extends RenderThread {
	// Game states
	public static final int STATE_INTRO = 0;
	/**
	 * The intro state is requested from the constructor. States 6 to 8 rebuild the board from the
	 * saved, auto-saved and backup properties, then hand over to STATE_PLAYING.
	 */
	public static final int STATE_MENU = 1;
	public static final int STATE_FILLING = 2;
	public static final int STATE_PLAYING = 3;
	public static final int STATE_SUBMITTING = 4;
	public static final int STATE_RESULTS = 5;
	public static final int STATE_RESTORED = 6;
	public static final int STATE_RESTORED_LAST = 7;
	public static final int STATE_RESTORED_BACKUP = 8;

	/**
	 * Replaced on entering the intro, menu, filling, results and restore states with the board for
	 * that screen; every update and draw method works on whichever board is current.
	 */
	private WordBoard board;
	
	/**
	 * Achievements not yet unlocked this round; updateSubmitting removes each one as it unlocks,
	 * and updateResults checks the rest against the final score.
	 */
	List<Achievement> openAchievements = new ArrayList<>();
	private ParticleEmitter effects;
	
	/**
	 * Floating "+points" text shown at a scored word; the one instance is reset and reused for
	 * every word rather than a new particle being made.
	 */
	private TextParticle popup;
	
	/**
	 * Tiles of the highest scoring and the longest word, kept without the U that Qu mode adds;
	 * both stay null until the first accepted word and are passed to GameOverText.
	 */
	private char[] bestWord;
	private char[] longestWord;
	
	/**
	 * needsSetup is raised on every state change and cleared by that state's update method after
	 * its one-time setup; pauseRequested and pauseLatched form the two-step pause finished in
	 * drawFrame; awardPending holds a new high score until the results board settles.
	 */
	private boolean needsSetup, pauseRequested, pauseLatched, awardPending;
	
	/**
	 * Times are milliseconds summed from the elapsed values given to setFrameDelay; stateElapsed
	 * restarts at zero with each state, selection is the pressed tab (-1 for none, 0 to 2 from
	 * left), lastAction is the latest MotionEvent action, and comboLevel is the combo streak
	 * traced in updateSubmitting.
	 */
	private int state, stateElapsed, totalTimeMillis, timeLeftMillis, 
		score, moves, bestWordScore, bestComboIndex, bestComboLevel, comboLevel, selection, lastAction;
	
	/**
	 * Shown centred in the top bar by drawButtons only when ScreenLayout.extraSpaceUsed is set;
	 * null or empty shows nothing.
	 */
	private String message;
	
	private WordDropView host;
	
	/**
	 * Comma-separated log of accepted words, each followed by its points in brackets, such as "CAT
	 * (3), QUIT (8)"; shown by YourWordsDialog and stored under submittedWordsBuffer.
	 */
	private StringBuffer submittedWords;
		
	/**
	 * Creates a new instance of this thread.
	 * 
	 * @param owner the owning view.
	 * @param holder the holder to use.
	 */
	public GameThread(WordDropView owner, SurfaceHolder holder) {
		super(holder);
		setName("WordDropThread");
		
		this.host = owner;
		// Only records the request; the intro setup runs on the first setFrameDelay call.
		// stateLock is already set here because field initializers run after super(holder) and
		// before this body.
		requestState(STATE_INTRO);
		submittedWords = new StringBuffer();
		
		effects = new ParticleEmitter();
		// No tab is pressed yet.
		selection = -1;
		popup = new TextParticle();
		popup.setLifetime(2000);
		popup.getVelocity().x = 0;
		// A negative y velocity makes the score text drift upward; resetPopup sets the same value
		// again when the menu is entered.
		popup.getVelocity().y = -20 * ScreenLayout.uiScale;
		// drawPopup and the tick in setFrameDelay skip the popup while it is not alive, so nothing
		// shows until updateSubmitting resets it for a scored word.
		popup.setAlive(false);
		
	}
	
	/**
    * Builds the player words display buffer. 
    * 
    * @param word the word to add at the end.
    */
	private void appendSubmittedWord(char[] word) {
		// Past 1000 characters the oldest 200 are dropped, then the rest of the cut entry up to
		// its comma, that comma and the following space, and "..." marks the cut; a 1010-character
		// log keeps at most 810 characters plus the marker, so the log stays near 1000.
		if (submittedWords.length() > 1000) {
			submittedWords.delete(0, 200);
			while (submittedWords.charAt(0) != ',') {
				submittedWords.deleteCharAt(0);
			}
			if (submittedWords.charAt(0) == ',') {
				submittedWords.deleteCharAt(0);
			}
			if (submittedWords.charAt(0) == ' ') {
				submittedWords.deleteCharAt(0);
			}
			submittedWords.insert(0, "...");
		}
		// No separator is written before the first word.
		if (submittedWords.length() > 0) {
			submittedWords.append(", ");
		}
		submittedWords.append(word);
	}

	/**
    * Draws the current surface (loading animation). 
    * 
    * @param c the canvas to draw on.
    */
	private void drawIntro(Canvas c) {
		// A null canvas skips the whole intro frame.
		if (c != null) {
			board.draw(c);
			drawHud(c);
			// The loading line is progressWidth times the loader's progress long, so a progress of
			// 0.5 draws half the bar.
			c.drawLine(ScreenLayout.progressX, ScreenLayout.progressY,
				ScreenLayout.progressX + (ScreenLayout.progressWidth *
					host.getActivity().getWordListLoader().getProgress()),
					ScreenLayout.progressY, ScreenLayout.progressPaint);
			GameImages.timeBar.setBounds(ScreenLayout.centerBarRect);
			GameImages.timeBar.draw(c);
			effects.draw(c);
			drawButtons(c);
		}
	}

	/**
    * Draws the current surface (main menu). 
    * 
    * @param c the canvas to draw on.
    */
	private void drawMenu(Canvas c) {
		// Title board, then the social network's own drawing, effects and the menu tabs on top.
		board.draw(c);
		drawHud(c);
		GamePreferences.getSocialNetwork().draw(c);
		effects.draw(c);
		drawButtons(c);
	}

	/**
    * Updates the intro animation for the current frame.
    * 
    * @param elapsed time since last frame.
    */
	private void updateIntro(int elapsed) {
		// One-time setup: a LoadingText board, the word list loader created and started, the
		// message cleared and the open achievements gathered.
		if (needsSetup) {
			board = new LoadingText();
			board.fillBoard();
			board.setListener(effects);
			host.getActivity().createWordListLoader();
			host.getActivity().getWordListLoader().load(host.getActivity());
			this.setMessage("");		
			GamePreferences.getSocialNetwork().collectAchievements(openAchievements);
			
			needsSetup = false;
		}
		// Once the word list has loaded, the loading board's selected tiles are removed each frame
		// while it stays active, and the menu is requested when it reports inactive; until loading
		// ends the loading letters keep falling.
		if (host.getActivity().getWordListLoader().isLoaded()) {
			if (board.isActive()) {
				board.removeSelected();
			} else {
				this.requestState(STATE_MENU);
			}
		} else {
			if (!board.isSettled()) {
				board.animateFall(elapsed);
			}
		}
	}

	/**
    * Draws the current surface (new round filling the board). 
    * 
    * @param c the canvas to draw on.
    */
	private void drawFilling(Canvas c) {
		board.draw(c);
		drawHud(c);
		effects.draw(c);
		drawButtons(c);
	}

	/**
    * Updates the title animation for the current frame.
    * 
    * @param elapsed time since last frame.
    */
	private void updateMenu(int elapsed) {
		// Builds the title board and restores the popup paint and drift speed ahead of the next
		// round.
		if (needsSetup) {
			board = new TitleText();
			board.fillBoard();
			board.setListener(effects);
			this.setMessage("");		
			resetPopup();
			
			needsSetup = false;
		}
		if (!board.isSettled()) {
			board.animateFall(elapsed);
		}
	}

	/**
    * Draws the current surface (round waiting for the player). 
    * 
    * @param c the canvas to draw on.
    */
	private void drawPlaying(Canvas c) {
		board.draw(c);
		drawHud(c);
		effects.draw(c);
		drawPopup(c);
		drawButtons(c);
	}

	/**
    * Updates the game for the current frame.
    * 
    * @param elapsed time since last frame.
    */
	private void updateFilling(int elapsed) {
		// Starts a new round: the letter index and a square board of the preferred size are built,
		// and every round statistic is zeroed or nulled, with -1 for bestComboIndex and
		// bestComboLevel meaning no best word yet.
		if (needsSetup) {
			LetterIndex.build();
			board = new WordBoard(GamePreferences.getBoardSize(), GamePreferences.getBoardSize());
			board.fillBoard();
			board.setListener(effects);
			timeLeftMillis = GamePreferences.getGameMode().getTimeLimit();
			totalTimeMillis = 0;
			score = 0;
			moves = 0;
			bestWordScore = 0;
			bestComboIndex = -1;
			bestComboLevel = -1;
			bestWord = null;
			longestWord = null;
			comboLevel = 0;
			submittedWords = new StringBuffer();
			awardPending = false;
			this.setMessage("");		
			// Achievements are collected fresh and reset, so each round judges them from zero.
			openAchievements.clear();
			GamePreferences.getSocialNetwork().collectAchievements(openAchievements);
			for (int i = 0; i < openAchievements.size(); i++) {
				openAchievements.get(i).reset();
			}
			// A fresh round withdraws any earlier autosave offer, so restoreIfNeeded will not
			// bring the previous round back.
			GamePreferences.setAutoSaveAvailable(false);
			
			needsSetup = false;
		}
		// The board fills by falling. Play input is taken only in STATE_PLAYING, which begins once
		// the board settles.
		if (board.isSettled()) {
			this.requestState(STATE_PLAYING);
		} else {
			board.animateFall(elapsed);
		}
	}

	/**
    * Draws the current surface (word submission). 
    * 
    * @param c the canvas to draw on.
    */
	private void drawSubmitting(Canvas c) {
		board.draw(c);
		drawHud(c);
		effects.draw(c);
		drawPopup(c);
		drawButtons(c);
	}

	/**
    * Updates the game for the current frame.
    * 
    * @param elapsed time since last frame.
    */
	private void updatePlaying(int elapsed) {
		// No setup is needed; the settled board from filling, submitting or a restore is already
		// in place.
		if (needsSetup) {
			needsSetup = false;
		}
		// The swipe-done flag is set through setSwipeDone from onTouch, by the submit tab or by a
		// move outside the tile band; the next frame then enters submission and its setup scores
		// the word once.
		if (board.getSwipeDone()) {
			this.requestState(STATE_SUBMITTING);
		}
	}

	/**
    * Draws the current surface (game over results). 
    * 
    * @param c the canvas to draw on.
    */
	private void drawResults(Canvas c) {
		board.draw(c);
		GamePreferences.getSocialNetwork().drawForeground(c);
		// Labels start a tenth of the board width in, with the best word label 27% and the longest
		// word label 47% of the board width below the top margin; for a 400-pixel board that is x
		// 40 and offsets 108 and 188.
		int x = ScreenLayout.boardWidth / 10;
		int y = ScreenLayout.topMargin + (ScreenLayout.boardWidth * 27 / 100);
		// Each label is drawn only when that word exists, so a round with no accepted words shows
		// neither.
		if (bestWord != null) {
			TextRenderer.drawOffsetText(c, 
					ScreenLayout.appContext.getString(R.string.ppy_Bestscoringword) + 
					" (" + bestWordScore + "):", x, y, ScreenLayout.headerPaint,
						GamePreferences.getTheme().getTextColor(),
						GamePreferences.getTheme().getShadowColor(), 1);
		}
		int y2 = ScreenLayout.topMargin + (ScreenLayout.boardWidth * 47 / 100);
		if (longestWord != null) {
			TextRenderer.drawOffsetText(c, 
					ScreenLayout.appContext.getString(R.string.ppy_Longestword) + ":", x, y2, ScreenLayout.headerPaint,
						GamePreferences.getTheme().getTextColor(),
						GamePreferences.getTheme().getShadowColor(), 1);
		}
		drawHud(c);
		effects.draw(c);
		drawButtons(c);
	}

	/**
    * Updates the game for the current frame.
    * 
    * @param elapsed time since last frame.
    */
	private void updateSubmitting(int elapsed) {
		if (needsSetup) {
			// The setup block does all the scoring once per submission; later frames in this state
			// only animate the falling tiles.
			char[] tiles = board.getSelectedLetters();
			char[] letters = null;
			// In Qu mode each Q tile stands for QU, so a U is inserted after every Q for the
			// dictionary check and the length rules; tiles Q, I, T give qCount 1 and letters Q, U,
			// I, T, while tiles with no Q are used as they are.
			if (GamePreferences.isUsingQu()) {
				int qCount = 0;
				for (char c : tiles) {
					if (c == 'Q') {
						qCount++;
					}
				}
				if (qCount > 0) {
					letters = new char[tiles.length + qCount];
					int arrayCount = 0;
					for (int i = 0; i < tiles.length; i++) {
						letters[arrayCount] = tiles[i];
						arrayCount++;
						if (tiles[i] == 'Q') {
							letters[arrayCount] = 'U';
							arrayCount++;
						}
					}
				} else {
					letters = tiles;
				}
			} else {
				letters = tiles;
			}
			
			// An empty selection changes nothing. The board settles and play returns to
			// STATE_PLAYING.
			if (letters.length > 0) {
				// Length rules use the expanded letters: one letter is always too short and two
				// letters are too short when two-letter words are disallowed, so in Qu mode a lone
				// Q tile counts as two letters.
				if (letters.length == 1 || GamePreferences.isTwoLetterWordsDisallowed() && letters.length == 2) {
					board.clearSelection();
					SoundPlayer.queueNotWord();
					host.getActivity().showToast(ScreenLayout.appContext
							.getString(R.string.ppy_Wordtooshort));
				} else {
					// For a valid word, autoSave runs first so it stores the round as it was
					// before the word, then moves, the log, score, records, achievements, clock,
					// sound, combo, popup and board are updated in that order.
					if (host.getActivity().getWordListLoader().isWord(letters)) {
						autoSave();
						moves++;
						
						appendSubmittedWord(letters);
						
						// Points come from the tiles as placed, not from the expanded letters.
						int points = GamePreferences.getGameMode().scoreWord(tiles);
						int comboIndex = board.getComboIndex();
						
						// A combo word is multiplied by one more than the current comboLevel,
						// capped at five: level 0 keeps the points, level 1 doubles and level 4 or
						// more gives five times, then the level rises; 6 points at level 2 become
						// 18 and the level becomes 3.
						if (comboIndex != -1) {
							// A combo word...
							if (comboLevel == 1) { points *= 2; }
							else if (comboLevel == 2) { points *= 3; }
							else if (comboLevel == 3) { points *= 4; }
							else if (comboLevel >= 4) { points *= 5; }
							comboLevel++;
						}
						
						score += points;
						
						submittedWords.append(" (");
						submittedWords.append(points);
						submittedWords.append(")");
						
						// Strictly greater, so a later equal score keeps the earlier best word;
						// the combo index and the level after this word's increase are kept with
						// it for GameOverText.
						if (points > bestWordScore) {
							bestWordScore = points;
							bestComboIndex = comboIndex;
							bestComboLevel = comboLevel;
							bestWord = tiles;
						}
						// longestWord holds tiles, so in Qu mode its length is recounted with one
						// extra per Q before being compared with the expanded letters; the test is
						// <=, so stored tiles Q, I, T count 4 and a later RAIN replaces them.
						if (longestWord == null) { 
							longestWord = tiles; 
						} else {
							int longestLength = longestWord.length;
							
							if (GamePreferences.isUsingQu()) {
								for (char c : longestWord) {
									if (c == 'Q') {
										longestLength++;
									}
								}
							}
							
							if (longestLength <= letters.length) { 
								longestWord = tiles; 
							}
						}
						int timeLeft = timeLeftMillis;
						
						// An untimed game has no clock counting down, so no word is under time
						// pressure.
						if (!GamePreferences.getGameMode().isTimed()) {
							timeLeft = Integer.MAX_VALUE;
						}
						// When an achievement unlocks it is removed and i is stepped back, so the
						// element that shifts into slot i is still checked.
						for (int i = 0; i < openAchievements.size(); i++) {
							Achievement a = openAchievements.get(i);
							if (a.checkWord(letters, points, score, timeLeft, totalTimeMillis, moves)) {
								GamePreferences.getSocialNetwork().unlockAchievement(host.getActivity(), a);
								openAchievements.remove(i);
								i--;
							}
						}
						// The mode's time bonus for this word is added and then clamped to the
						// mode's limit; with a 60000 limit, 58000 left and a 5000 bonus the clock
						// becomes 60000.
						timeLeftMillis += GamePreferences.getGameMode().getBonus(points, totalTimeMillis);
						
						if (timeLeftMillis > GamePreferences.getGameMode().getTimeLimit()) {
							timeLeftMillis = GamePreferences.getGameMode().getTimeLimit();
						}
						
						// The sound depends on comboLevel after the increase above: a combo word
						// that raised the level to 1 plays the second sound, to 2 the third, and
						// so on up to the fifth; a word with no combo plays the first.
						if (comboLevel != 0 && comboIndex != -1) {
							if (comboLevel == 1) {
								SoundPlayer.queueGotWord2();
							} else if (comboLevel == 2) {
								SoundPlayer.queueGotWord3();
							} else if (comboLevel == 3) {
								SoundPlayer.queueGotWord4();
							} else if (comboLevel >= 4) {
								SoundPlayer.queueGotWord5();
							}
						} else {
							SoundPlayer.queueGotWord1();
						}

						// A word with no combo ends a running streak; with no streak, such a word
						// longer than three letters starts level 1, so a five-letter plain word at
						// level 0 makes a following combo word score double.
						if (comboLevel > 0 && comboIndex == -1) {
							comboLevel = 0;
						} else if (comboLevel == 0 && letters.length > 3) {
							comboLevel++;
						}
						
						// The pooled Point only carries the selection centre into the popup
						// position and goes back to the pool once its coordinates are copied.
						Point p = PointPool.obtain();
						board.computeSelectionCenter(p);
						popup.reset();
						popup.getPosition().x = p.x;
						popup.getPosition().y = p.y;
						
						popup.setText("+" + points);
						PointPool.release(p);
				
						
						// Order on the board: remove the word, refill, pass the new combo level,
						// then add blockers at the mode's level for the total play time so far.
						board.removeSelected();
						board.fillBoard();
						board.setComboLevel(comboLevel);
						board.addBlockers(GamePreferences.getGameMode().levelFor(totalTimeMillis));	
						
						// The top bar shows the rank text for the new score only when the layout
						// has that bar.
						if (ScreenLayout.extraSpaceUsed) {
							this.setMessage(GamePreferences.getSocialNetwork().getRankText(score));
						}
						
						// After the word is applied, the new state is written to the autosave
						// store when autosave is enabled.
						autoSaveIfEnabled();
					} else {
						// An unknown word only clears the selection and gives feedback; nothing is
						// scored or saved.
						board.clearSelection();
						
						SoundPlayer.queueNotWord();
						host.getActivity().showInvalidWordToast(letters);
					}
				}
			}
			// Cleared even when no word was checked, so the block runs once per entry to this
			// state, including the empty pass used by discard and shuffle.
			needsSetup = false;
		}

		// A timeout in the same frame wins over this request, because setFrameDelay requests
		// STATE_RESULTS after this call and the later request replaces the earlier one.
		if (board.isSettled()) {
			this.requestState(STATE_PLAYING);
		} else {
			board.animateFall(elapsed);
		}
	}

	/**
    * Draws the current surface (restoring a saved game). 
    * 
    * @param c the canvas to draw on.
    */
	private void drawRestored(Canvas c) {
		board.draw(c);
		drawHud(c);
		effects.draw(c);
		drawButtons(c);
	}

	/**
    * Updates the game for the current frame.
    * 
    * @param elapsed time since last frame.
    */
	private void updateResults(int elapsed) {
		if (needsSetup) {
			// Ends the round: music stops, the old board is reset, and GameOverText replaces it,
			// built from the best word with its combo data and the longest word.
			SoundPlayer.pauseMusic();
			SoundPlayer.queueDiscard();
			board.reset();
			board = new GameOverText(bestWord, bestComboIndex, 
					bestComboLevel, longestWord);
			board.fillBoard();
			board.setListener(effects);
			// The high-score check runs before onLevelChanged receives the score, and its answer
			// waits in awardPending until the results board settles.
			awardPending = GamePreferences.getSocialNetwork().isNewHiscore(score);
			GamePreferences.getSocialNetwork().onLevelChanged(score);
			if (ScreenLayout.extraSpaceUsed) {
				this.setMessage(GamePreferences.getSocialNetwork().getNextRankText(score));
			}
			
			// The remaining achievements are checked against the final score and play time; none
			// are removed from the list here.
			for (int i = 0; i < openAchievements.size(); i++) {
				Achievement a = openAchievements.get(i);
				if (a.isAchievedBy(score, totalTimeMillis)) {
					GamePreferences.getSocialNetwork().unlockAchievement(host.getActivity(), a);
				}
			}
			
			// When the game is complete...
			GamePreferences.setAutoSaveAvailable(false);
			// A failed autosave clear is ignored, and the results screen still proceeds.
			try {
				GamePreferences.clearAutosave();
			} catch (Exception e) { /* N/A */ }
			
			needsSetup = false;
		}

		// The high-score display is shown once, on the first settled frame, and awardPending is
		// cleared so later frames skip it.
		if (board.isSettled()) {
			if (awardPending) {
				GamePreferences.getSocialNetwork().showHiscore(host.getActivity(), score);
				awardPending = false;
			}
		} else {
			board.animateFall(elapsed);
		}
	}

	/**
    * Draws the current surface (restoring the backup game). 
    * 
    * @param c the canvas to draw on.
    */
	private void drawRestoredBackup(Canvas c) {
		board.draw(c);
		drawHud(c);
		effects.draw(c);
		drawButtons(c);
	}

	/**
    * Updates the game for the current frame.
    * 
    * @param elapsed time since last frame.
    */
	private void restoreSavedGame(int elapsed) {
		// Restores the explicitly saved game. The properties are fetched every frame because the
		// settled branch reads the time keys later.
		Properties p = GamePreferences.getSavedGame();
		if (needsSetup) {
			board = new WordBoard(p);
			board.setListener(effects);
			// Each parsed key must be present and numeric or Integer.parseInt throws; bestWord and
			// longestWord are optional and become null when absent.
			score = Integer.parseInt(
					p.getProperty("playerScore"));
			moves = Integer.parseInt(
					p.getProperty("playerMoves"));
			bestWordScore = Integer.parseInt(
					p.getProperty("bestWordScore"));
			bestComboIndex = Integer.parseInt(
					p.getProperty("bestWordComboBonusIndex"));
			bestComboLevel = Integer.parseInt(
					p.getProperty("bestWordComboBonusLevel"));
			
			if (p.getProperty("bestWord") != null) {
				bestWord = p.getProperty("bestWord").toCharArray();
			} else {
				bestWord = null;
			}
			if (p.getProperty("longestWord") != null) {
				longestWord = p.getProperty("longestWord").toCharArray();
			} else {
				longestWord = null;
			}
			
			comboLevel = Integer.parseInt(
					p.getProperty("comboLevel"));
			// An OutOfMemoryError while copying the stored log falls back to an empty log, and the
			// rest of the restore continues.
			try {
				submittedWords = new StringBuffer(p.getProperty("submittedWordsBuffer"));
			} catch (OutOfMemoryError e) {
				submittedWords = new StringBuffer();
			}
			
			awardPending = false;
			// Achievements are collected and reset as in updateFilling; no achievement progress is
			// read from the properties.
			openAchievements.clear();
			GamePreferences.getSocialNetwork().collectAchievements(openAchievements);
			for (int i = 0; i < openAchievements.size(); i++) {
				openAchievements.get(i).reset();
			}
			// The letter index is built here as well, since a restored round never passes through
			// updateFilling.
			LetterIndex.build();
			
			needsSetup = false;
		}
		
		// Time values are applied once the restored board has settled, just before play resumes in
		// STATE_PLAYING. The clock does not run in restore states.
		if (board.isSettled()) {
			timeLeftMillis = Integer.parseInt(
					p.getProperty("playerTimeLeftMillis"));
			totalTimeMillis = Integer.parseInt(
					p.getProperty("totalGameTime"));
			this.requestState(STATE_PLAYING);
		} else {
			board.animateFall(elapsed);
		}
	}
	
	/**
    * Draws the current surface (restoring the auto-saved game). 
    * 
    * @param c the canvas to draw on.
    */
	private void drawRestoredLast(Canvas c) {
		board.draw(c);
		drawHud(c);
		effects.draw(c);
		drawButtons(c);
	}

	/**
    * Updates the game for the current frame.
    * 
    * @param elapsed time since last frame.
    */
	private void restoreBackupGame(int elapsed) {
		// Same restore as restoreSavedGame, but from the autosave store that autoSaveIfEnabled
		// writes; it runs for STATE_RESTORED_BACKUP, which loadBackupState requests.
		Properties p = GamePreferences.getAutosaveGame();
		if (needsSetup) {
			board = new WordBoard(p);
			board.setListener(effects);
			score = Integer.parseInt(
					p.getProperty("playerScore"));
			moves = Integer.parseInt(
					p.getProperty("playerMoves"));
			bestWordScore = Integer.parseInt(
					p.getProperty("bestWordScore"));
			bestComboIndex = Integer.parseInt(
					p.getProperty("bestWordComboBonusIndex"));
			bestComboLevel = Integer.parseInt(
					p.getProperty("bestWordComboBonusLevel"));
			
			if (p.getProperty("bestWord") != null) {
				bestWord = p.getProperty("bestWord").toCharArray();
			} else {
				bestWord = null;
			}
			if (p.getProperty("longestWord") != null) {
				longestWord = p.getProperty("longestWord").toCharArray();
			} else {
				longestWord = null;
			}
			
			comboLevel = Integer.parseInt(
					p.getProperty("comboLevel"));
			try {
				submittedWords = new StringBuffer(p.getProperty("submittedWordsBuffer"));
			} catch (OutOfMemoryError e) {
				submittedWords = new StringBuffer();
			}
			
			awardPending = false;
			openAchievements.clear();
			GamePreferences.getSocialNetwork().collectAchievements(openAchievements);
			for (int i = 0; i < openAchievements.size(); i++) {
				openAchievements.get(i).reset();
			}
			LetterIndex.build();
			
			needsSetup = false;
		}
		
		if (board.isSettled()) {
			timeLeftMillis = Integer.parseInt(
					p.getProperty("playerTimeLeftMillis"));
			totalTimeMillis = Integer.parseInt(
					p.getProperty("totalGameTime"));
			
			this.requestState(STATE_PLAYING);
		} else {
			board.animateFall(elapsed);
		}
	}
	
	/**
    * Draws the HUD (heads-up-display) for the current frame. 
    * 
    * @param canvas the canvas to draw on.
    */
	private void drawHud(Canvas canvas) {
		// The compact layout swaps in the pro score bar art; either one fills headerRect.
		Drawable bgDrawable = GamePreferences.getTheme().getScoreBar();
		if (ScreenLayout.compactLayout) {
			bgDrawable = GamePreferences.getTheme().getScoreBarPro();
		}
		bgDrawable.setBounds(ScreenLayout.headerRect);
		bgDrawable.draw(canvas);
		
		// Score and clock appear only during a round, while the board fills, and on the results
		// screen.
		if (this.isTimedState() || state == STATE_RESULTS) {
			boolean overflow = false;
			int s = score;
			// Scores above eight digits are shown as 99999999 with a small overflow mark.
			if (s > 99999999) {
				s = 99999999;
				overflow = true;
			}
			String scoreStr = String.valueOf(s);
			int x = ScreenLayout.screenWidth - ScreenLayout.paddingX;
			int y = ScreenLayout.headerRect.bottom - 
				ScreenLayout.contentMarginBottom - ScreenLayout.hintHeight;
			if (scoreStr.length() > 0) {
				// Digits are laid right to left from the right padding, each hintHeight wide with
				// a one-pixel gap; for a score of 420 the 0 lands rightmost, then 2, then 4, and x
				// ends at the left edge of the leftmost digit.
				for (int i = scoreStr.length() - 1; i >= 0; i--) {
					x -= ScreenLayout.hintHeight + 1;
					digitBounds.set(x, y, x + ScreenLayout.hintHeight, 
							y + ScreenLayout.hintHeight);
					Drawable d = GamePreferences.getTheme().getDigitDrawable(scoreStr.charAt(i));
					d.setBounds(digitBounds);
					d.draw(canvas);
				}
			}
			// The overflow mark is half a digit in size, centred on the top-left corner of the
			// leftmost digit.
			if (overflow) {
				int x3 = x - (ScreenLayout.hintHeight / 4);
				int y3 = y - (ScreenLayout.hintHeight / 4);
				digitBounds.set(x3, y3, x3 + (ScreenLayout.hintHeight / 2), 
						y3 + (ScreenLayout.hintHeight / 2));
				GameImages.scoreOverflow.setBounds(digitBounds);
				GameImages.scoreOverflow.draw(canvas);
			}
			
			// The bar is barWidth times the remaining fraction long, so 30000 left of a 60000
			// limit draws half the bar; untimed modes draw a full bar in the overlay paint.
			if (GamePreferences.getGameMode().isTimed()) {
				canvas.drawLine(ScreenLayout.barX, ScreenLayout.barY, 
						ScreenLayout.barX + (ScreenLayout.barWidth * 
								((float)timeLeftMillis/GamePreferences.getGameMode().getTimeLimit())), 
								ScreenLayout.barY, ScreenLayout.barPaint);
			} else {
				canvas.drawLine(ScreenLayout.barX, ScreenLayout.barY, 
						ScreenLayout.barX + ScreenLayout.barWidth, 
						ScreenLayout.barY, ScreenLayout.barOverlayPaint);
			}
			GameImages.timeBar.setBounds(ScreenLayout.titleRect);
			GameImages.timeBar.draw(canvas);
			
			// timeText is reused every frame; timed modes show minutes and padded seconds, so
			// 83500 ms gives 83 s and "1:23".
			timeText.setLength(0);
			if (GamePreferences.getGameMode().isTimed()) {
				int totalSeconds = timeLeftMillis / 1000;
				int sec = totalSeconds % 60;
				timeText.append(totalSeconds/60);
				timeText.append(":");
				timeText.append(timeFormat.format(sec));
				String time = timeText.toString();
			    TextRenderer.drawShadowText(canvas, time, 
			    		ScreenLayout.titleRect.centerX() - (int)
			    				(ScreenLayout.hintLabelPaint.measureText(time)/2), 
			    				ScreenLayout.barTextY, ScreenLayout.hintLabelPaint,
			    				GamePreferences.getTheme().getShadowColor(), 1);
			} else {
				// Untimed modes show elapsed play as h:mm:ss; 3725000 ms gives 3725 s, which is 1
				// hour, 2 minutes and 5 seconds, shown as "1:02:05".
				int totalSeconds = totalTimeMillis/1000;
				int s3 = totalSeconds % 3600;
				int m = s3 / 60;
				int sec = s3 % 60;
				timeText.append(totalSeconds/3600);
				timeText.append(":");
				timeText.append(timeFormat.format(m));
				timeText.append(":");
				timeText.append(timeFormat.format(sec));
				String time = timeText.toString();
			    TextRenderer.drawShadowText(canvas, time, 
			    		ScreenLayout.titleRect.centerX() - (int)
			    				(ScreenLayout.hintLabelPaint.measureText(time)/2), 
			    				ScreenLayout.barTextY, ScreenLayout.hintLabelPaint,
			    				GamePreferences.getTheme().getShadowColor(), 1);
			}
		}
		
		if (ScreenLayout.compactLayout && isTimedState()) {
			// The speaker icon shows the current sound state: mute while sound is muted. A tap on
			// soundIconRect switches it.
			if (GamePreferences.isSoundMuted()) {
				GameImages.speakerMute.setColorFilter(GamePreferences.getTheme().getTextColor(), Mode.MULTIPLY);
				GameImages.speakerMute.setBounds(ScreenLayout.soundIconRect);
				GameImages.speakerMute.draw(canvas);
			} else {
				GameImages.speakerOn.setColorFilter(GamePreferences.getTheme().getTextColor(), Mode.MULTIPLY);
				GameImages.speakerOn.setBounds(ScreenLayout.soundIconRect);
				GameImages.speakerOn.draw(canvas);
			}
			// The pause icon shows until a pause is requested or latched; after that the play icon
			// shows.
			if (!pauseRequested && !this.isGamePaused()) {
				GameImages.pause.setColorFilter(GamePreferences.getTheme().getTextColor(), Mode.MULTIPLY);
				GameImages.pause.setBounds(ScreenLayout.pauseButtonRect);
				GameImages.pause.draw(canvas);
			} else {
				GameImages.play.setColorFilter(GamePreferences.getTheme().getTextColor(), Mode.MULTIPLY);
				GameImages.play.setBounds(ScreenLayout.pauseButtonRect);
				GameImages.play.draw(canvas);
			}
		}
		
		// The FPS value is centred just above the bottom of titleRect, with the "FPS=" label one
		// text height above it.
		if (GamePreferences.isFpsShowing()) {
			int labelWidth = (int)ScreenLayout.scorePaint.measureText("FPS=");
			String fpsText = fpsFormat.format(fps);
			TextRenderer.drawShadowText(canvas, fpsText, (ScreenLayout.screenWidth -
					(int)ScreenLayout.scorePaint.measureText(fpsText))/2, 
					ScreenLayout.titleRect.bottom - 1, 
					ScreenLayout.scorePaint, GamePreferences.getTheme().getShadowColor(), 1);

			TextRenderer.drawShadowText(canvas, "FPS=", 
					(ScreenLayout.screenWidth-labelWidth)/2, ScreenLayout.titleRect.bottom - 
					(int)ScreenLayout.scorePaint.getTextSize() - 2, 
					ScreenLayout.scorePaint, GamePreferences.getTheme().getShadowColor(), 1);
		}
	}
	
	/**
    * Updates the game for the current frame.
    * 
    * @param elapsed time since last frame.
    */
	private void restoreLastGame(int elapsed) {
		Properties p = GamePreferences.getLoadedProperties();
		if (needsSetup) {
			board = new WordBoard(p);
			board.setListener(effects);
			score = Integer.parseInt(p.getProperty("playerScore"));
			moves = Integer.parseInt(p.getProperty("playerMoves"));
			bestWordScore = Integer.parseInt(p.getProperty("bestWordScore"));
			bestComboIndex = Integer.parseInt(p.getProperty("bestWordComboBonusIndex"));
			bestComboLevel = Integer.parseInt(p.getProperty("bestWordComboBonusLevel"));
			
			if (p.getProperty("bestWord") != null) {
				bestWord = p.getProperty("bestWord").toCharArray();
			} else {
				bestWord = null;
			}
			if (p.getProperty("longestWord") != null) {
				longestWord = p.getProperty("longestWord").toCharArray();
			} else {
				longestWord = null;
			}
			
			comboLevel = Integer.parseInt(p.getProperty("comboLevel"));
			try {
				submittedWords = new StringBuffer(p.getProperty("submittedWordsBuffer"));
			} catch (OutOfMemoryError e) {
				submittedWords = new StringBuffer();
			}
			
			awardPending = false;
			openAchievements.clear();
			GamePreferences.getSocialNetwork().collectAchievements(openAchievements);
			for (int i = 0; i < openAchievements.size(); i++) {
				openAchievements.get(i).reset();
			}
			LetterIndex.build();
			
			needsSetup = false;
		}
		
		if (board.isSettled()) {
			timeLeftMillis = Integer.parseInt(p.getProperty("playerTimeLeftMillis"));
			totalTimeMillis = Integer.parseInt(p.getProperty("totalGameTime"));
			
			this.requestState(STATE_PLAYING);
		} else {
			board.animateFall(elapsed);
		}
	}
	
	/**
    * Draws in-game buttons and other controls for the current frame. 
    * 
    * @param c the canvas to draw on.
    */
	private void drawButtons(Canvas c) {
		// Themes with highlighting enabled skip the word area background.
		if (!GamePreferences.getTheme().isHighlightingEnabled()) {
			Drawable bgDrawable = GamePreferences.getTheme().getControlBarNone();
			bgDrawable.setBounds(ScreenLayout.wordAreaRect);
			bgDrawable.draw(c);
		}
		// During play and submission the three tabs are discard, shuffle and submit; label centres
		// sit at one, three and five sixths of contentWidth, which is 100, 300 and 500 for a width
		// of 600, and each label is shifted left by half its own width.
		if (this.isInRoundWithButtons()) {
			int x = ScreenLayout.contentWidth / 6;
			int y = ScreenLayout.topMargin + ScreenLayout.cellSize +
					ScreenLayout.topBarHeight + (ScreenLayout.footerHeight / 2) - 
					(int)(ScreenLayout.uiScale * 5) + (ScreenLayout.footerHeight / 4) + 
					(int)ScreenLayout.labelPaint.getTextSize() - (int)(ScreenLayout.uiScale * 2);
			
			GameImages.discard.setColorFilter(GamePreferences.getTheme().getTextColor(), Mode.MULTIPLY);
			GameImages.discard.setBounds(ScreenLayout.firstSlotRect);
			GameImages.discard.draw(c);
			TextRenderer.drawOffsetText(c, ScreenLayout.appContext.getString(R.string.ppy_Discard), 
					x - (ScreenLayout.discardLabelWidth/2), y, 
					ScreenLayout.labelPaint, GamePreferences.getTheme().getTextColor(),
						GamePreferences.getTheme().getShadowColor(), 1);
			x += x * 2;
			GameImages.shuffle.setColorFilter(GamePreferences.getTheme().getTextColor(), Mode.MULTIPLY);
			GameImages.shuffle.setBounds(ScreenLayout.secondSlotRect);
			GameImages.shuffle.draw(c);
			TextRenderer.drawOffsetText(c, ScreenLayout.appContext.getString(R.string.ppy_Shuffle), 
					x - (ScreenLayout.shuffleLabelWidth/2), y,
					ScreenLayout.labelPaint, GamePreferences.getTheme().getTextColor(), 
						GamePreferences.getTheme().getShadowColor(), 1);
			
			GameImages.enter.setColorFilter(GamePreferences.getTheme().getTextColor(), Mode.MULTIPLY);
			GameImages.enter.setBounds(ScreenLayout.thirdSlotRect);
			GameImages.enter.draw(c);
			x += ScreenLayout.contentWidth / 6 * 2;
			TextRenderer.drawOffsetText(c, ScreenLayout.appContext.getString(R.string.ppy_SubmitWord), 
					x - (ScreenLayout.submitLabelWidth/2), y, 
					ScreenLayout.labelPaint, GamePreferences.getTheme().getTextColor(), 
						GamePreferences.getTheme().getShadowColor(), 1);
			
		} else {
			if (state == STATE_MENU) {
				int x = ScreenLayout.contentWidth / 6;
				int y = ScreenLayout.topMargin + ScreenLayout.cellSize +
						ScreenLayout.topBarHeight + (ScreenLayout.footerHeight / 2) - 
						(int)(ScreenLayout.uiScale * 5) + (ScreenLayout.footerHeight / 4) + 
						(int)ScreenLayout.labelPaint.getTextSize() - (int)(ScreenLayout.uiScale * 2);
				// For the selected tab the pressed image shows while the last action is DOWN or
				// MOVE and the normal image after UP; unselected tabs always draw the normal
				// image.
				if (selection == 0) {
					if (lastAction == MotionEvent.ACTION_UP) {
						GameImages.gameMode.setColorFilter(GamePreferences.getTheme().getTextColor(), Mode.MULTIPLY);
						GameImages.gameMode.setBounds(ScreenLayout.firstSlotRect);
						GameImages.gameMode.draw(c);
					} else if (lastAction == MotionEvent.ACTION_DOWN || 
								lastAction == MotionEvent.ACTION_MOVE) {
						GameImages.gameModeSelected.setColorFilter(GamePreferences.getTheme().getTextColor(), Mode.MULTIPLY);
						GameImages.gameModeSelected.setBounds(ScreenLayout.firstSlotRect);
						GameImages.gameModeSelected.draw(c);
					}
				} else {
					GameImages.gameMode.setColorFilter(GamePreferences.getTheme().getTextColor(), Mode.MULTIPLY);
					GameImages.gameMode.setBounds(ScreenLayout.firstSlotRect);
					GameImages.gameMode.draw(c);
				}
				TextRenderer.drawOffsetText(c, ScreenLayout.appContext.getString(R.string.ppy_SelectMode), 
						x - (ScreenLayout.selectModeLabelWidth/2), y, 
						ScreenLayout.labelPaint, GamePreferences.getTheme().getTextColor(), 
							GamePreferences.getTheme().getShadowColor(), 1);
				x += x * 2;
				if (selection == 1) {
					if (lastAction == MotionEvent.ACTION_UP) {
						GameImages.settings.setColorFilter(GamePreferences.getTheme().getTextColor(), Mode.MULTIPLY);
						GameImages.settings.setBounds(ScreenLayout.secondSlotRect);
						GameImages.settings.draw(c);
					} else if (lastAction == MotionEvent.ACTION_DOWN || 
								lastAction == MotionEvent.ACTION_MOVE) {
						GameImages.settingsSelected.setColorFilter(GamePreferences.getTheme().getTextColor(), Mode.MULTIPLY);
						GameImages.settingsSelected.setBounds(ScreenLayout.secondSlotRect);
						GameImages.settingsSelected.draw(c);
					}
				} else {
					GameImages.settings.setColorFilter(GamePreferences.getTheme().getTextColor(), Mode.MULTIPLY);
					GameImages.settings.setBounds(ScreenLayout.secondSlotRect);
					GameImages.settings.draw(c);
				}
				TextRenderer.drawOffsetText(c, ScreenLayout.appContext.getString(R.string.ppy_Options), 
						x - (ScreenLayout.optionsLabelWidth/2), y, 
						ScreenLayout.labelPaint, GamePreferences.getTheme().getTextColor(), 
							GamePreferences.getTheme().getShadowColor(), 1);
				x += ScreenLayout.contentWidth / 6 * 2;
				if (selection == 2) {
					if (lastAction == MotionEvent.ACTION_UP) {
						GameImages.play.setColorFilter(GamePreferences.getTheme().getTextColor(), Mode.MULTIPLY);
						GameImages.play.setBounds(ScreenLayout.thirdSlotRect);
						GameImages.play.draw(c);
					} else if (lastAction == MotionEvent.ACTION_DOWN || 
								lastAction == MotionEvent.ACTION_MOVE) {
						GameImages.playSelected.setColorFilter(GamePreferences.getTheme().getTextColor(), Mode.MULTIPLY);
						GameImages.playSelected.setBounds(ScreenLayout.thirdSlotRect);
						GameImages.playSelected.draw(c);
					}
				} else {
					GameImages.play.setColorFilter(GamePreferences.getTheme().getTextColor(), Mode.MULTIPLY);
					GameImages.play.setBounds(ScreenLayout.thirdSlotRect);
					GameImages.play.draw(c);
				}
				TextRenderer.drawOffsetText(c, ScreenLayout.appContext.getString(R.string.ppy_Play), 
						x - (ScreenLayout.playLabelWidth/2), y, 
						ScreenLayout.labelPaint, GamePreferences.getTheme().getTextColor(), 
							GamePreferences.getTheme().getShadowColor(), 1);
			} else if (state == STATE_RESULTS) {
				// The results screen uses only the first and third slots: Your Words and Continue;
				// x += x * 4 moves the label centre from one sixth to five sixths of contentWidth.
				int x = ScreenLayout.contentWidth / 6;
				int y = ScreenLayout.topMargin + ScreenLayout.cellSize +
						ScreenLayout.topBarHeight + (ScreenLayout.footerHeight / 2) - 
						(int)(ScreenLayout.uiScale * 5) + (ScreenLayout.footerHeight / 4) + 
						(int)ScreenLayout.labelPaint.getTextSize() - (int)(ScreenLayout.uiScale * 2);
				
				GameImages.yourWords.setColorFilter(GamePreferences.getTheme().getTextColor(), Mode.MULTIPLY);
				GameImages.yourWords.setBounds(ScreenLayout.firstSlotShadowRect);
				GameImages.yourWords.draw(c);
				TextRenderer.drawOffsetText(c, ScreenLayout.appContext.getString(R.string.ppy_YourWords), 
						x - (ScreenLayout.yourWordsLabelWidth/2), y, 
						ScreenLayout.labelPaint, GamePreferences.getTheme().getTextColor(), 
							GamePreferences.getTheme().getShadowColor(), 1);
				
				GameImages.tick.setColorFilter(GamePreferences.getTheme().getTextColor(), Mode.MULTIPLY);
				GameImages.tick.setBounds(ScreenLayout.thirdSlotRect);
				GameImages.tick.draw(c);
				x += x * 4;
				TextRenderer.drawOffsetText(c, ScreenLayout.appContext.getString(R.string.ppy_Continue), 
						x - (ScreenLayout.continueLabelWidth/2), y, 
						ScreenLayout.labelPaint, GamePreferences.getTheme().getTextColor(), 
							GamePreferences.getTheme().getShadowColor(), 1);
			}
		}

		// The top bar and its message are drawn last, so they sit over the other controls.
		if (ScreenLayout.extraSpaceUsed) {
			GamePreferences.getTheme().getScoreBar().setBounds(ScreenLayout.topBarRect);
			GamePreferences.getTheme().getScoreBar().draw(c);
			if (message != null && message.length() > 0) {
				TextRenderer.drawOffsetText(c, message, 
						(ScreenLayout.topBarWidth - (int)ScreenLayout.counterPaint.measureText(message)) / 2, 
						ScreenLayout.topBarRect.bottom - ScreenLayout.topBarGap, 
						ScreenLayout.counterPaint, GamePreferences.getTheme().getTextColor(), 
							GamePreferences.getTheme().getShadowColor(), 1);
			}
		}
	}

	/** 
	 * Draws the messages with scores or special notifications.
	 *
	 * @param canvas the canvas to draw on
	 */
	private void drawPopup(Canvas canvas) {
		if (popup.isAlive()) {
			popup.draw(canvas);
		}
	}

	/** 
	 * Gets whether or not the state accepts "in-round" button presses.
	 *
	 * @return <code>true</code> if the state matches, <code>false</code>
	 * otherwise.
	 */
	private boolean isInRoundWithButtons() {
		return (state == STATE_PLAYING || state == STATE_SUBMITTING);
	}

	/** 
	 * Gets whether or not the state is of the "in-round" type.
	 *
	 * @return <code>true</code> if state matches, <code>false</code> otherwise.
	 */
	private boolean isTimedState() {
		// Includes STATE_FILLING, so the HUD shows score and time while the board fills.
		return (state == STATE_FILLING || 
				state == STATE_PLAYING || 
				state == STATE_SUBMITTING);
	}

	@Override
	public int getFrameDelay() {
		return 33;
	}
	
	@Override
	public void setFrameDelay(int elapsed) {
		// Keeps the last 20 frame times and reports fps as frames over their total time; 20 frames
		// of 33 ms give 20000 / 660, about 30.3.
		frameTimes.add(elapsed);
		if (frameTimes.size() > 20) {
			frameTimes.remove(0);
		}
		int t = 0;
		for (int i = 0; i < frameTimes.size(); i++) {
			t += frameTimes.get(i);
		}
		fps = ((float)frameTimes.size() * 1000) / t;
		
		// The ad countdown runs down on every call, whether or not a pause is requested.
		host.getActivity().setAdCountdown(
				host.getActivity().getAdCountdown() - elapsed);

		// While a pause is requested nothing else advances: no state change, effects, clock or
		// sound; once resumeGame latches the pause this flag is false again.
		if (!pauseRequested) {
			synchronized (stateLock) {
				// A requested state takes effect here, at the start of an update, with needsSetup
				// raised so the new state's update method runs its setup in this same frame; -1
				// means no request.
				if (pendingState != -1) {
					state = pendingState;
					stateElapsed = 0;
					needsSetup = true;
					pendingState = -1;
				}
			}
			stateElapsed += elapsed;
			effects.update(elapsed);
			if (popup.isAlive()) { popup.tick(elapsed); }
			switch(state) {
			case STATE_INTRO: updateIntro(elapsed);
				break;
			case STATE_FILLING: updateFilling(elapsed);
				break;
			case STATE_PLAYING: updatePlaying(elapsed);
				break;
			case STATE_RESULTS: updateResults(elapsed);
				break;
			case STATE_SUBMITTING: updateSubmitting(elapsed);
				break;
			case STATE_MENU: updateMenu(elapsed);
				break;
			case STATE_RESTORED: restoreSavedGame(elapsed);
				break;
			case STATE_RESTORED_LAST: restoreLastGame(elapsed);
				break;
			case STATE_RESTORED_BACKUP: restoreBackupGame(elapsed);
				break;
			}
			// The clock runs only while playing and submitting, so time spent filling, restoring
			// or on results does not count.
			if (isInRoundWithButtons()) {
				totalTimeMillis += elapsed;
				// When the clock reaches zero it is pinned at 0 and results are requested; music
				// plays only in the last ten seconds and is paused above that, so 10020 left minus
				// a 33 ms frame gives 9987 and resumes the music.
				if (GamePreferences.getGameMode().isTimed()) {
					timeLeftMillis -= elapsed;
					if (timeLeftMillis <= 0) {
						timeLeftMillis = 0;
						requestState(STATE_RESULTS);
						SoundPlayer.pauseMusic();
					} else if (timeLeftMillis <= 10000) {
						SoundPlayer.resumeMusic();
					} else if (timeLeftMillis > 10000) {
						SoundPlayer.pauseMusic();
					}
				}
			}
			// Sounds queued during the update are played together at the end of the frame.
			SoundPlayer.playQueued();
		}
	}
	
	@Override
	public void setSize(int width, int height) {
		super.setSize(width, height);
		// The particle effects are bounded to the new surface size as well.
		effects.setBounds(width, height);
	}

	@Override
	public void drawFrame(Canvas canvas) {
		// STATE_PLAYING draws the board with the score popup. The restore states draw the plain
		// board.
		switch(state) {
		case STATE_INTRO: drawIntro(canvas);
			break;
		case STATE_FILLING: drawFilling(canvas);
			break;
		case STATE_PLAYING: drawPlaying(canvas);
			break;
		case STATE_RESULTS: drawResults(canvas);
			break;
		case STATE_SUBMITTING: drawSubmitting(canvas);
			break;
		case STATE_MENU: drawMenu(canvas);
			break;
		case STATE_RESTORED: drawRestored(canvas);
			break;
		case STATE_RESTORED_LAST: drawRestoredLast(canvas);
			break;
		case STATE_RESTORED_BACKUP: drawRestoredBackup(canvas);
			break;
		}
		// A pending pause draws the overlay for one frame. resumeGame then hands the pause to the
		// base class through setPaused(true) and latches it for isGamePaused.
		if (pauseRequested) {
			canvas.drawRect(ScreenLayout.boardRect, ScreenLayout.pausedBackgroundPaint);
			canvas.drawText(ScreenLayout.appContext.getString(R.string.ppy_Paused), 
					ScreenLayout.pausedTextX, ScreenLayout.pausedTextY, ScreenLayout.pausedPaint);
			this.resumeGame();
		}
	}

	/**
    * Handles on-screen touch events.
    * 
    * @param e a description of the motion event.
    */
	public void onTouch(MotionEvent e) {
		int x = (int)e.getX();
		int y = (int)e.getY();
		// Touches below the word area only clear the tab selection.
		if (y > ScreenLayout.wordAreaRect.bottom) {
			this.setSelection(-1);
		} else {
			// The action is recorded so drawButtons can show pressed tab art.
			recordAction(e);
			
			// The pause icon reacts to ACTION_DOWN alone; isGamePaused only turns true after the
			// next drawn frame, so touches in between are still handled below.
			if (ScreenLayout.compactLayout && isTimedState() && 
					ScreenLayout.pauseButtonRect.contains(x, y)) {
				if (e.getAction() == MotionEvent.ACTION_DOWN) {
					this.togglePause();
				}
			}
			// While paused, every other touch is ignored, the mute icon included.
			if (!this.isGamePaused()) {
				if (ScreenLayout.compactLayout && 
						isTimedState() && 
						ScreenLayout.soundIconRect.contains(x, y)) {
					if (e.getAction() == MotionEvent.ACTION_DOWN) {
						// Muting is stored in preferences and pauses sound; unmuting resumes it.
						boolean mute = !GamePreferences.isSoundMuted();
						GamePreferences.setMuteSound(mute);
						if (mute) {
							SoundPlayer.setSoundPaused(true);
						} else {
							SoundPlayer.setSoundPaused(false);
						}
					}
				}
				switch(state) {
				case STATE_INTRO:
					break;
				case STATE_FILLING:
					break;
				case STATE_PLAYING:
					// Touches in the tile band go to the board and cancel any tab press.
					if (y >= ScreenLayout.topMargin && y <= ScreenLayout.topMargin + ScreenLayout.cellSize) {
						this.setSelection(-1);
						board.onTouch(e);
					} else if (e.getAction() == MotionEvent.ACTION_MOVE && 
							board.getTouchMode() == 0) {
						board.setSwipeDone();
					} else if (e.getY() > ScreenLayout.topMargin + ScreenLayout.cellSize) {
						// Below the band the content width splits into three tabs: with
						// contentWidth 600 each is 200 wide, so x = 450 is tab 2, and x past the
						// content width gives 3 or more, which matches no tab. A tab acts only on
						// UP when DOWN landed on the same tab.
						int width = ScreenLayout.contentWidth / 3;
						int numTab = x / width;
						if (e.getAction() == MotionEvent.ACTION_DOWN) {
							this.setSelection(numTab);
						} else if (e.getAction() == MotionEvent.ACTION_UP) {
							if (numTab == 0 && selection == numTab) {
								// Discard saves, resets the board and the combo, then passes
								// through submission with no selection, so the board refills and
								// play returns to STATE_PLAYING.
								autoSave();
								board.clearSelection();
								board.reset();
								comboLevel = 0;
								autoSaveIfEnabled();
								this.requestState(STATE_SUBMITTING);
							} else if (numTab == 1 && selection == numTab) {
								// Shuffle saves, refills the bottom row and also passes through
								// submission so the changed tiles settle; unlike discard it keeps
								// the combo level.
								autoSave();
								board.clearSelection();
								board.refillBottomRow();
								autoSaveIfEnabled();
								this.requestState(STATE_SUBMITTING);
							} else if (numTab == 2 && selection == numTab) {
								// Submit ends the swipe only when tiles are selected, and
								// updatePlaying then moves to submission.
								if (board.hasSelection()) {
									board.setSwipeDone();
								}
							}
							// The selection is cleared after any UP in the tab row, acted on or
							// not.
							this.setSelection(-1);
						}
					}
					break;
				case STATE_RESULTS:
					// On results, touches in the tile band go to the social network first, and
					// unhandled ones emit five particles at the touch.
					if (y >= ScreenLayout.topMargin && y <= ScreenLayout.topMargin + ScreenLayout.cellSize) {
						this.setSelection(-1);
						if (!GamePreferences.getSocialNetwork().handleTouchOutside(e, host.getActivity())) {
							effects.emitAt(x, y, 5);
						}
					} else if (y > ScreenLayout.topMargin + ScreenLayout.cellSize) {
						// stateElapsed restarts when the results state begins, so this guard
						// blocks the tabs for the first second of the screen.
						if (stateElapsed < 1000) {
							// Ignore action until a second passes.
							this.setSelection(-1);
						} else {
							int width = ScreenLayout.contentWidth / 3;
							int numTab = x / width;
							if (e.getAction() == MotionEvent.ACTION_DOWN) {
								this.setSelection(numTab);
							} else if (e.getAction() == MotionEvent.ACTION_UP) {
								if (numTab == 0 && selection == numTab) {
									// The dialog gets the log as a string.
									new YourWordsDialog(host.getActivity(), submittedWords.toString()).show();
								} else if (numTab == 1 && selection == numTab) {
									// The middle tab has no action.
								} else if (numTab == 2 && selection == numTab) {
									// An ad is shown first when its countdown has run out;
									// setFrameDelay counts it down every frame.
									if (host.getActivity().getAdCountdown() <= 0) {
										host.getActivity().showAd();
									}

									this.requestState(STATE_MENU);
								}
								this.setSelection(-1);
							}
						}
					}
					break;
				case STATE_SUBMITTING:
					break;
				case STATE_MENU:
					// The menu handles the tile band like the results screen, but through
					// handleTouch.
					if (y >= ScreenLayout.topMargin && y <= ScreenLayout.topMargin + ScreenLayout.cellSize) {
						this.setSelection(-1);
						if (!GamePreferences.getSocialNetwork().handleTouch(e, host.getActivity())) {
							effects.emitAt(x, y, 5);
						}
					} else if (y > ScreenLayout.topMargin + ScreenLayout.cellSize) {
						int width = ScreenLayout.contentWidth / 3;
						int numTab = x / width;
						if (e.getAction() == MotionEvent.ACTION_DOWN) {
							this.setSelection(numTab);
						} else if (e.getAction() == MotionEvent.ACTION_UP) {
							if (numTab == 0 && selection == numTab) {
								host.getActivity().showGameModesDialog();
							} else if (numTab == 1 && selection == numTab) {
								host.getActivity().showOptionsDialog();
							} else if (numTab == 2 && selection == numTab) {
								// Play starts a new round through STATE_FILLING.
								this.requestState(STATE_FILLING);
							}
							this.setSelection(-1);
						}
					}
					break;
				}
			}
		}
	}

	public void setMessage(String message) {
		this.message = message;
	}

	
   
	/**
	 * A later request before the next update replaces an earlier one, so only the last is applied
	 * in setFrameDelay.
	 */
	public void requestState(int pendingState) {
		synchronized (stateLock) {
			this.pendingState = pendingState;
		}
	}
	
   
	public void recordAction(MotionEvent event) {
		if (lastAction != event.getAction()) {
			lastAction = event.getAction();
		}
	}	
	
   
   public void setSelection(int v) {
   	if (selection != v) {
   		selection = v;
   	}
   }
	
	public void setGamePaused(boolean paused) {
		// Pausing only raises pauseRequested; the next drawn frame completes it. Unpausing releases the
		// base class pause and keeps sound off if the user disabled it.
		if (paused) {
			pauseRequested = true;
			pauseLatched = false;
		} else {
			setPaused(false);
			if (!GamePreferences.isSoundMuted()) {
				SoundPlayer.setSoundPaused(false);
			}
			pauseRequested = false;
			pauseLatched = false;
		}
	}

	/**
	 * Sets the popup paint and the upward drift speed; the constructor sets no paint of its own.
	 */
	public void resetPopup() {
		popup.setPaint(ScreenLayout.hintPaint);
		popup.getVelocity().y = -20 * ScreenLayout.uiScale;
	}

	public void requestIntro() {
		this.requestState(STATE_INTRO);
	}

	public void onIdle() {
	}

	public int getGameState() {
		return state;
	}

	/**
	 * Completes a pause: drawFrame calls it after drawing the overlay, and it calls the base
	 * setPaused(true), pauses sound, clears the request and latches the pause.
	 */
	protected void resumeGame() {
		setPaused(true);
		SoundPlayer.setSoundPaused(true);
		pauseRequested = false;
		pauseLatched = true;
	}

	/**
	 * Works from the latched flag, so while a pause is only requested a second toggle requests the
	 * pause again rather than cancelling it.
	 */
	public void togglePause() {
		setGamePaused(!isGamePaused());
	}

	public boolean isGamePaused() {
		// Reports the latched pause rather than pauseRequested, so it is true only after the overlay
		// frame.
		return pauseLatched;
	}
	
	/**
	 * Writes the whole round to the saved-game store under the keys restoreSavedGame reads, plus
	 * gameModeName and the board's own keys that loadGame uses; any exception returns "Save
	 * failed." instead of the localised success text.
	 */
	public String saveGame() {
		String saved = ScreenLayout.appContext.getString(R.string.ppy_GameSaved);
		try {
			Properties props = board.toProperties();
			props.setProperty("gameModeName", GamePreferences.getGameMode().getName());
			props.setProperty("playerTimeLeftMillis", String.valueOf(timeLeftMillis));
			props.setProperty("playerScore", String.valueOf(score));
			props.setProperty("playerMoves", String.valueOf(moves));
			props.setProperty("totalGameTime", String.valueOf(totalTimeMillis));
			props.setProperty("bestWordScore", String.valueOf(bestWordScore));
			props.setProperty("bestWordComboBonusIndex", String.valueOf(bestComboIndex));
			props.setProperty("bestWordComboBonusLevel", String.valueOf(bestComboLevel));
			if (bestWord != null) {
				props.setProperty("bestWord", String.valueOf(bestWord));
			}
			if (longestWord != null) {
				props.setProperty("longestWord", String.valueOf(longestWord));
			}
			props.setProperty("submittedWordsBuffer", submittedWords.toString());
			props.setProperty("comboLevel", String.valueOf(comboLevel));
			GamePreferences.saveGame(props);

		} catch (Exception e) {
			saved = "Save failed."; 
		}
		return saved;
	}

	/**
	 * Mode and board size are applied from the saved properties at once, and the board and
	 * statistics are rebuilt on the next update when STATE_RESTORED begins; with no saved game
	 * nothing happens.
	 */
	public void loadGame() {
		Properties p = GamePreferences.getSavedGame();
		if (p != null) {
			GamePreferences.setGameMode(GameModes.forName(p.getProperty("gameModeName")));
			GamePreferences.setBoardSize(Integer.parseInt(p.getProperty("width")));
			this.requestState(STATE_RESTORED);
		}
	}
	
	/**
	 * Writes into the existing loaded properties when there are any, through board.saveTo, where
	 * the other savers build a fresh set; it is called before each word, discard and shuffle, so
	 * it holds the round as it was before that move. The availability flag is set only after every
	 * key is written, and an exception leaves it as it was.
	 */
	public void autoSave() {
		Properties props = GamePreferences.getLoadedProperties();
		if (props == null) {
			props = new Properties();
		}
		try {
			board.saveTo(props);
			props.setProperty("gameModeName", GamePreferences.getGameMode().getName());
			props.setProperty("playerTimeLeftMillis", String.valueOf(timeLeftMillis));
			props.setProperty("playerScore", String.valueOf(score));
			props.setProperty("playerMoves", String.valueOf(moves));
			props.setProperty("totalGameTime", String.valueOf(totalTimeMillis));
			props.setProperty("bestWordScore", String.valueOf(bestWordScore));
			props.setProperty("bestWordComboBonusIndex", String.valueOf(bestComboIndex));
			props.setProperty("bestWordComboBonusLevel", String.valueOf(bestComboLevel));
			if (bestWord != null) {
				props.setProperty("bestWord", String.valueOf(bestWord));
			}
			if (longestWord != null) {
				props.setProperty("longestWord", String.valueOf(longestWord));
			}
			props.setProperty("submittedWordsBuffer", submittedWords.toString());
			props.setProperty("comboLevel", String.valueOf(comboLevel));
			GamePreferences.setLoadedProperties(props);
			
			GamePreferences.setAutoSaveAvailable(true);
		} catch (Exception e) {
		}
	}

	public void restoreIfNeeded() {
		// The flag is cleared whether or not properties exist, so one autoSave leads to at most
		// one restore request.
		if (GamePreferences.isAutoSaveAvailable()) {
			Properties p = GamePreferences.getLoadedProperties();
			if (p != null) {
				GamePreferences.setGameMode(GameModes.forName(p.getProperty("gameModeName")));
				GamePreferences.setBoardSize(Integer.parseInt(p.getProperty("width")));
				this.requestState(STATE_RESTORED_LAST);
			}
			GamePreferences.setAutoSaveAvailable(false);
		}
	}
	
	/**
	 * Saves the round after a move to the autosave store read by loadBackupState and
	 * restoreBackupGame; does nothing when autosave is off and ignores exceptions.
	 */
	public void autoSaveIfEnabled() {
		if (GamePreferences.isAutosaveEnabled()) {
			try {
				Properties props = board.toProperties();
				props.setProperty("gameModeName", GamePreferences.getGameMode().getName());
				props.setProperty("playerTimeLeftMillis", String.valueOf(timeLeftMillis));
				props.setProperty("playerScore", String.valueOf(score));
				props.setProperty("playerMoves", String.valueOf(moves));
				props.setProperty("totalGameTime", String.valueOf(totalTimeMillis));
				props.setProperty("bestWordScore", String.valueOf(bestWordScore));
				props.setProperty("bestWordComboBonusIndex", String.valueOf(bestComboIndex));
				props.setProperty("bestWordComboBonusLevel", String.valueOf(bestComboLevel));
				if (bestWord != null) {
					props.setProperty("bestWord", String.valueOf(bestWord));
				}
				if (longestWord != null) {
					props.setProperty("longestWord", String.valueOf(longestWord));
				}
				props.setProperty("submittedWordsBuffer", submittedWords.toString());
				props.setProperty("comboLevel", String.valueOf(comboLevel));
				GamePreferences.saveAutosaveGame(props);
			} catch (Exception e) {
			}
		}
	}
	
	public void loadBackupState() {
		// Like loadGame, but from the autosave store and into STATE_RESTORED_BACKUP; with no
		// autosave nothing happens.
		Properties p = GamePreferences.getAutosaveGame();
		if (p != null) {
			GamePreferences.setGameMode(GameModes.forName(p.getProperty("gameModeName")));
			GamePreferences.setBoardSize(Integer.parseInt(p.getProperty("width")));
			this.requestState(STATE_RESTORED_BACKUP);
		}
	}
	
	// Objects
	private transient DecimalFormat fpsFormat = new DecimalFormat("00.00");

	/**
	 * Pads minutes and seconds to two digits, so 5 becomes "05".
	 */
	private transient DecimalFormat timeFormat = new DecimalFormat("00");
	
	/**
	 * Rolling window of at most 20 frame times behind the fps average.
	 */
	private transient List<Integer> frameTimes = new ArrayList<>();
	private transient StringBuffer timeText = new StringBuffer();
	
	Rect scratchRect = new Rect();
	/**
	 * Reused for every digit and the overflow mark in drawHud, so no Rect is created per frame.
	 */
	Rect digitBounds = new Rect();
	private transient float fps;
	
	/**
	 * -1 means no state change is waiting; requestState writes it and setFrameDelay consumes it,
	 * both under stateLock.
	 */
	private int pendingState = -1;
	private Object stateLock = new Object();
}
