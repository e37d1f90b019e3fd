/*
 * Wraps a game surface that creates and starts a GameThread and passes every touch and popup,
 * intro and idle request to it. It pauses the thread and sound when the window loses focus, and
 * rebuilds ScreenLayout whenever the surface size changes.
 */
package zalravik.words_falling.game;

import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import zalravik.words_falling.activities.WordDropActivity;
import zalravik.words_falling.SoundPlayer;
import zalravik.words_falling.GamePreferences;

public class WordDropView extends BaseSurfaceView implements View.OnTouchListener {
	/** WordDropActivity instance of the view. */
	private WordDropActivity activity;
	
	public WordDropView(WordDropActivity activity) {
		super(activity);
		this.activity = activity;
		getHolder().addCallback(this);
		setOnTouchListener(this);
	}


	/**
	 * Starts the WordDropThread.
	 */
	public void startGameThread() {
		thread = new GameThread(this, getHolder());
		thread.start();
	}
	
	/**
	 * These cast thread to GameThread, so a GameThread must already be set, as startGameThread
	 * provides.
	 */
	public void resetPopup() {
		((GameThread)thread).resetPopup();
	}

	public void requestIntro() {
		((GameThread)thread).requestIntro();
	}

	public void onIdle() {
		((GameThread)thread).onIdle();
	}
	
	/**
	 * Gets the WordDropActivity.
	 * @return activity
	 */
	public WordDropActivity getActivity() {
		return activity;
	}
	
	/**
	 * Gets the WordDropThread attributed to this WordDropView.
	 * @return thread
	 */
	public GameThread getWordDropThread() {
		return (GameThread)thread;
	}

	/**
	 * Returns true so this view consumes every touch event.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		getWordDropThread().onTouch(motionEvent);
		return true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		if (!hasWindowFocus) {
			thread.setPaused(true);
			SoundPlayer.setSoundPaused(true);
		} 
		else if (!getWordDropThread().isGamePaused()) {
			thread.setPaused(false);
			if (!GamePreferences.isSoundMuted())
				SoundPlayer.setSoundPaused(false);
		}
	}
	
	@Override
	public void	surfaceChanged (SurfaceHolder holder, int format, int width, int height) {
		super.surfaceChanged(holder, format, width, height);
		// computeLayout must run before createPaints, which reads titleRect and the header sizes
		// it sets.
		ScreenLayout.computeLayout(width, height);
		ScreenLayout.createPaints();
	}
}
