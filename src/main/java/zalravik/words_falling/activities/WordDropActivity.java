package zalravik.words_falling.activities;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import zalravik.words_falling.GameImages;
import zalravik.words_falling.GamePreferences;
import zalravik.words_falling.HighScoreTable;
import zalravik.words_falling.R;
import zalravik.words_falling.SoundPlayer;
import zalravik.words_falling.achievements.Achievement;
import zalravik.words_falling.game.GameThread;
import zalravik.words_falling.game.ScreenLayout;
import zalravik.words_falling.game.WordDropView;
import zalravik.words_falling.wordlist.DefaultWordListLoader;
import zalravik.words_falling.wordlist.UkWordListLoader;
import zalravik.words_falling.wordlist.UsWordListLoader;
import zalravik.words_falling.wordlist.WordListLoader;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Hosts the game view and handles menus, the back key, dialogs, toasts, the wake lock and
 * interstitial ads. The show methods post to the UI thread, so any thread may call them.
 */
public class WordDropActivity extends Activity 
{	
	/**
	 * Menu item ids. onOptionsItemSelected switches on them, so they must stay distinct. 0x02 is
	 * not used.
	 */
	public static final int MENU_CREDITS_ID = 0x0;
	public static final int MENU_INSTRUCTIONS_ID =      0x01;
	public static final int MENU_EXIT_ID =      0x03;
	public static final int MENU_ABANDON_GAME_ID =      0x04;
	public static final int MENU_PAUSE_GAME_ID =      0x05;
	public static final int MENU_SAVE_GAME_ID =         0x06;
	public static final int MENU_RESUME_SAVED_GAME_ID = 0x07;
	public static final int MENU_UNDO_ID =              0x08;
	public static final int MENU_RESUME_AUTOSAVE_ID =   0x09;
	
	/**
	 * Ten minutes: 10 * 60 * 1000 = 600000 ms.
	 */
	public static final int AD_DISPLAY_PERIOD_MILLIS = 10 * 60 * 1000;
	
	/**
	 * onKeyDown shows an ad only once this is zero or below. It starts at the full period.
	 */
	private int adCountdownMillis = AD_DISPLAY_PERIOD_MILLIS;
	
	//the game view that constitutes this activity
	private WordDropView wordDropView;

	private Toast toast;
	
	private WordListLoader wordListLoader; 

	private WakeLock wakeLock;
	/**
	 * wakeLock is guarded by this object, so acquire and release never act on it at the same time.
	 */
	private Object wakeLockSyncObject = new Object();

	private WordDropAdListener adListener;
	private InterstitialAd interstitialAd;
	
	/** Performs the standard functions of onCreate, first calling onCreate on super(). Also initialises
	 * the screen layout, preferences, sound and graphics etc. 
	 */
	@Override public void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		//create the display metrics for this device
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);

		//calculate the required screen layout
        ScreenLayout.setContext(this);
        ScreenLayout.applyDisplayMetrics(metrics);

        //set the audio type
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		//remove the window title
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);

		// Ads are set up only when PRO_VERSION is false. Otherwise interstitialAd stays null, and
		// loadAd and showAd check for that.
		if (!WordDropApplication.PRO_VERSION)
		{
			//interstitial
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(getResources().getString(R.string.banner_ad_full_screen));
			adListener = new WordDropAdListener(this);
			interstitialAd.setAdListener(adListener);
			loadAd();
		}

		//set up the game panel
		wordDropView = new WordDropView(this);
		layout.addView(wordDropView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 
				LinearLayout.LayoutParams.FILL_PARENT, 0));

		// One shared toast, reused by showToast and showInvalidWordToast, so each message replaces
		// the last.
		toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
		toast.setGravity(Gravity.TOP, 0, 0);
		
		// Must come after requestWindowFeature above, which Android rejects once content is set.
		setContentView(layout);
		
		//restore application preferences
		GamePreferences.load(this);

		//init the graphics library
		GameImages.loadAll(this, metrics);

		//init the background music
		SoundPlayer.init(this);

		//create the paints for this application (must be done after the screen layout is applied)
		ScreenLayout.createPaints();

		//start the background thread
		wordDropView.startGameThread();
		// The popup takes the paints made above.
		wordDropView.resetPopup();
	}
	
	/**
	 * Returns true so the menu can be shown. Its items are filled in by onPrepareOptionsMenu.
	 */
	@Override public boolean onCreateOptionsMenu(Menu menu)
    {
		return true;
    }

	/** Releases the game thread and the sound player when the activity is destroyed.
	 */
	@Override public void onDestroy() 
	{
		super.onDestroy();

		//relinquish the thread from the game view
		wordDropView.stopRendering();
		
		//release the sound player
		SoundPlayer.release();
	
		// Cleared only when the activity is destroyed, so the whole first session counts as the
		// first run.
		GamePreferences.setFirstRun(false);
	}

	/** Called when a key is pressed. The back button is handled here: depending on the game state it
	 * shows the exit dialog or returns to the main menu. Other keys are passed on to super().
	 */
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		// true means the key was consumed. Otherwise super handles it.
		boolean result = true;
	   
		switch (keyCode) 
		{
		case KeyEvent.KEYCODE_BACK:
		{
			// Only the initial press counts. Held-key repeats go to super.
			if (event.getRepeatCount() == 0) 
			{
				int gameState = wordDropView.getWordDropThread().getGameState();
				// While the thread is suspended the state switch is skipped, but pause is still
				// toggled below.
				if (!wordDropView.getWordDropThread().isGamePaused())
				{
					switch (gameState)
					{
					// States 2, 3 and 4 are handled alike here and in onPrepareOptionsMenu.
					case GameThread.STATE_FILLING:
					case GameThread.STATE_PLAYING:
					case GameThread.STATE_SUBMITTING:
					{
						showExitDialog();
						break;
					}
					// From state 5, back returns to state 1. An interstitial is shown first if the
					// ad countdown has run out.
					case GameThread.STATE_RESULTS:
					{
						if (getAdCountdown() <= 0)
						{
							showAd();
						}
						wordDropView.getWordDropThread().requestState(GameThread.STATE_MENU);
						break;
					}
					}
				}
				// Runs on every first back press, after the exit dialog or state change above.
				wordDropView.getWordDropThread().togglePause();
			}
			else
			{
				result = false;
			}
			break;
		}
		default:
		{
			result = false;
			break;
		}
		}

		//return the item
		if (result) 
		{
			return true;
		} 
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

    /** Called when the user actually selects a menu item. Returns false if the selected menu item does
     * not match any of the known menu ids.
     */
	@Override public boolean onOptionsItemSelected(MenuItem item)
    {
    	//test for the required item
    	boolean result = true;
    	// Ids match those added in onPrepareOptionsMenu. An unknown id returns false.
    	switch (item.getItemId())
    	{
	    	case MENU_CREDITS_ID:
	     	{
	     		showCreditsDialog();
    	    	break;
	     	}
	    	case MENU_INSTRUCTIONS_ID:
	     	{
	     		showInstructionsDialog();
				break;
	     	}
	    	case MENU_EXIT_ID:
	     	{
				finish();
	    		break;
	     	}
	    	case MENU_ABANDON_GAME_ID:
	     	{
	    		// The thread is unpaused before the switch to state 5.
	    		wordDropView.getWordDropThread().setGamePaused(false);
	    		wordDropView.getWordDropThread().requestState(GameThread.STATE_RESULTS);
	    		break;
	     	}
	     	case MENU_PAUSE_GAME_ID:
	     	{
	     		wordDropView.getWordDropThread().togglePause();
	     		break;
	     	}
	     	case MENU_SAVE_GAME_ID:
	     	{
	     		// saveGame returns the text shown to the user.
	     		showToast(wordDropView.getWordDropThread().saveGame());
    			break;
	     	}
	     	case MENU_RESUME_SAVED_GAME_ID:
	     	{
	     		wordDropView.getWordDropThread().loadGame();
	     		break;
	     	}
	     	case MENU_UNDO_ID:
	     	{
	     		wordDropView.getWordDropThread().restoreIfNeeded();
	     		showToast(getResources().getString(R.string.ppy_Undo));
	     		break;
	     	}
	     	case MENU_RESUME_AUTOSAVE_ID:
	     	{
	     		wordDropView.getWordDropThread().loadBackupState();
	     		showToast(getResources().getString(R.string.ppy_ResumedFromAutosave));
	     		break;
	     	}
	     	default:
	     	{
	     		result = false;
	    		break;
	     	}
    	}

    	//return the item
    	return result;
    }
        
    /** When the activity is paused, release the wake lock, pause the game view and the sound player.  
     */
    @Override public void onPause()
    {
    	super.onPause();

    	//relinquish the lock on the processor
    	releaseWakeLock();

    	//update the state of the thread
    	wordDropView.setPaused(true);

    	//pause the music
    	SoundPlayer.setSoundPaused(true);
    }
    
    /** Rebuilds the options menu for the current game state.
     */
    @Override public boolean onPrepareOptionsMenu(Menu menu)
    {
    	// The menu is rebuilt on every opening, so its items follow the current game state.
    	menu.clear();

    	//get the current state
    	int gameState = wordDropView.getWordDropThread().getGameState();
    	boolean isPaused = wordDropView.getWordDropThread().isPaused();
    	// Default pause title and icon. They are swapped for the resume ones when already paused.
    	String pauseResumeString = getResources().getString(R.string.ppy_Paused);
    	int pauseResumeResId = R.drawable.menu_icon_pause;
    	if (isPaused)
    	{
    		pauseResumeString = getResources().getString(R.string.ppy_Resume);
    		pauseResumeResId = R.drawable.menu_icon_play;
    	}

    	// Any state other than 1 to 5 leaves the menu empty.
    	switch (gameState)
    	{
	    	// Autosave and saved-game entries appear only when one is stored.
	    	case GameThread.STATE_MENU:
	    	{
	    		//always can try and re-load an autosave game
	    		if (GamePreferences.getAutosaveGame() != null)
	    		{
	    			menu.add(0, MENU_RESUME_AUTOSAVE_ID, 0, getResources().getString(R.string.ppy_ResumeFromAutosave)).setIcon(R.drawable.menu_icon_load);
	    		}
	
	    		//options relating to the save options
	    		if (GamePreferences.getSavedGame() != null)
	    		{
	    			menu.add(0, MENU_RESUME_SAVED_GAME_ID, 0, getResources().getString(R.string.ppy_LoadSaveGame)).setIcon(R.drawable.menu_icon_load);
	    		}
	
	    		menu.add(0, MENU_CREDITS_ID, 0, getResources().getString(R.string.ppy_Credits)).setIcon(R.drawable.menu_icon_heart);
	    		menu.add(0, MENU_INSTRUCTIONS_ID, 0, getResources().getString(R.string.ppy_Instructions)).setIcon(R.drawable.menu_icon_page);
	    		menu.add(0, MENU_EXIT_ID, 0, getResources().getString(R.string.ppy_Exit)).setIcon(R.drawable.menu_icon_stop);
    	    	break;
	    	}
	    	case GameThread.STATE_FILLING:
	    	case GameThread.STATE_PLAYING:
	    	case GameThread.STATE_SUBMITTING:
	        {
	        	//options connected to the current game play
	        	if (GamePreferences.isAutoSaveAvailable())
	        	{
	        		// Undo is offered only after a move has been auto-saved.
	        		menu.add(0, MENU_UNDO_ID, 0, getResources().getString(R.string.ppy_Undo)).setIcon(R.drawable.menu_icon_back);
	        	}
	        	menu.add(0, MENU_SAVE_GAME_ID, 0, getResources().getString(R.string.ppy_SaveGame)).setIcon(R.drawable.menu_icon_save);
	
	        	menu.add(0, MENU_PAUSE_GAME_ID, 0, pauseResumeString).setIcon(pauseResumeResId);
	        	menu.add(0, MENU_ABANDON_GAME_ID, 0, getResources().getString(R.string.ppy_AbandonCurrentGame)).setIcon(R.drawable.menu_icon_stop);
	    	    break;
		    }
		    // Same items as state 1, except resume from autosave.
		    case GameThread.STATE_RESULTS:
		    {
		    	if (GamePreferences.getSavedGame() != null)
		    	{
		    		menu.add(0, MENU_RESUME_SAVED_GAME_ID, 0, getResources().getString(R.string.ppy_LoadSaveGame)).setIcon(R.drawable.menu_icon_load);
		    	}
		    	
				menu.add(0, MENU_CREDITS_ID, 0, getResources().getString(R.string.ppy_Credits)).setIcon(R.drawable.menu_icon_heart);
				menu.add(0, MENU_INSTRUCTIONS_ID, 0, getResources().getString(R.string.ppy_Instructions)).setIcon(R.drawable.menu_icon_page);
				menu.add(0, MENU_EXIT_ID, 0, getResources().getString(R.string.ppy_Exit)).setIcon(R.drawable.menu_icon_stop);
		    	break;
		    }
    	}

    	//return a 'true' to indicate we've done the work here
    	return true;
    }
    
    /** When the activity is resumed, acquire the wake lock if required, unpause the game view and
     * restart the sound player unless sound is muted. 
     */
    @Override public void onResume()
    {
    	super.onResume();
        
    	//create the WakeLock
    	if (GamePreferences.isUsingWakeLock())
    	{
    		acquireWakeLock();
    	}

    	//start the game thread
    	if (wordDropView.getWordDropThread().isGamePaused())
    	{
    		wordDropView.setPaused(false);
    		wordDropView.getWordDropThread().setGamePaused(true);
    	}
    	else
    	{
	    	//start the game state thread
	    	wordDropView.setPaused(false);

	    	//start the sound player
        	if (!GamePreferences.isSoundMuted())
        	{
        		SoundPlayer.setSoundPaused(false);
        	}
    	}
    }

    @Override public void onStart() 
    { 
      super.onStart(); 
    } 

    public void releaseWakeLock()
    {
    	synchronized (wakeLockSyncObject)
    	{
    		// Releasing when no lock is held does nothing.
    		if (null != wakeLock)
    		{
    			wakeLock.release();
    			wakeLock = null;
    		}
    	}
    }
    
    public void acquireWakeLock()
    {
    	synchronized (wakeLockSyncObject)
    	{
    		// At most one lock is held, so repeated onResume calls do not stack acquisitions.
    		if (wakeLock == null)
    		{
    			PowerManager mgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
    			// Keeps the screen bright and turns it on when acquired. onPause releases it.
    			wakeLock = mgr.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "WordDrop");
    			wakeLock.acquire();
    		}
    	}
    }
    
    @Override public void onConfigurationChanged (Configuration newConfig) 
    {
    	super.onConfigurationChanged(newConfig);
    }
    
    public WordListLoader getWordListLoader() 
    {
		return wordListLoader;
	}
    
    public void loadAd()
    {
    	// Does nothing when no interstitial exists.
    	if (null != interstitialAd)
    		interstitialAd.loadAd(new AdRequest.Builder().build());
    }
    
	/**
	 * If the ad is not ready, the countdown is set to a quarter period and a new load starts. That
	 * is 600000 / 4 = 150000 ms, or 2.5 minutes.
	 */
	public void showAd()
    {
    	if (interstitialAd != null)
    	{
    		if (interstitialAd.isLoaded())
    		{
    			interstitialAd.show();
    			setAdCountdown(AD_DISPLAY_PERIOD_MILLIS);
    		}
    		else
    		{
    			///not loaded yet
    			setAdCountdown(AD_DISPLAY_PERIOD_MILLIS / 4);
    			loadAd();
    		}
    	}
    }
    
    public void showExitDialog()
    {
    	runOnUiThread(new ShowExitDialogRunnable(this));
    }

    /**
     * Dictionary values 0 and 1 pick the UK and US loaders. Any other value uses the default
     * loader.
     */
    public void createWordListLoader() 
    {
		//load up the required dictionary
    	switch (GamePreferences.getDictionary())
		{
			case 0:
			{
				wordListLoader = new UkWordListLoader();
				break;
			}
			case 1:
			{
				wordListLoader = new UsWordListLoader();
				break;
			}
			default:
			{
				wordListLoader = new DefaultWordListLoader();
				break;
			}
		}
	}
    
    public void initForNewGameMode()
    {
    	wordDropView.onIdle();
    }

    public void initForNewDictionary()
    {
    	wordDropView.requestIntro();
    }
    
    public void initForNewTheme()
    {
    	ScreenLayout.createPaints();
    	wordDropView.resetPopup();
    }
    
    public void showOptionsDialog()
    {
    	runOnUiThread(new ShowOptionsDialogRunnable(this));
    }

    public void showGameModesDialog()
    {
    	runOnUiThread(new ShowGameModesDialogRunnable(this));
    }

    public void showInstructionsDialog()
    {
    	runOnUiThread(new ShowInstructionsDialogRunnable(this));
    }

    public void showAchievementsDialog()
    {
		runOnUiThread(new ShowAchievementsDialogRunnable(this));
    }

    public void showNewHiscoreDialog(String gameModeName, HighScoreTable hiscoreTable, int score, int boardSize)
    {
    	runOnUiThread(new ShowNewHiscoreDialogRunnable(this, gameModeName, hiscoreTable, score, boardSize));
    }

	public void showCreditsDialog() 
	{
		runOnUiThread(new ShowCreditsDialogRunnable(this));
	}

	public void abandonCurrentGame()
	{
		// The back key paused the game when it opened the exit dialog; unpaused, state 5 comes.
		wordDropView.getWordDropThread().setGamePaused(false);
		wordDropView.getWordDropThread().requestState(GameThread.STATE_RESULTS);
	}

	public WordDropView getWordDropView()
	{
		return wordDropView;
	}
	
	public void showInvalidWordToast(char[] word)
	{
		// The word follows the localised prefix and ": ".
		runOnUiThread(new ShowToastRunnable(this, toast, getResources().getString(R.string.ppy_Unknownword) + ": " + String.valueOf(word)));
	}

	public void showToast(String string) 
	{
		runOnUiThread(new ShowToastRunnable(this, toast, string));
	}

	public void showUnlockedAchievementToast(Achievement achievement) 
	{
		runOnUiThread(new ShowNewUnlockedAchievementToastRunnable(this, achievement));
	}

	/**
	 * Milliseconds left before the back key in state 5 may show an ad.
	 */
	public int getAdCountdown() {
		return adCountdownMillis;
	}

	public void setAdCountdown(int adCountdown) {
		this.adCountdownMillis = adCountdown;
	}
}
