package zalravik.words_falling;

import static org.robolectric.Shadows.shadowOf;
import static zalravik.words_falling.game.GameThread.STATE_MENU;
import static zalravik.words_falling.game.GameThread.STATE_PLAYING;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import zalravik.words_falling.activities.WordDropActivity;
import zalravik.words_falling.game.GameThread;
import zalravik.words_falling.game.ScreenLayout;
import zalravik.words_falling.game.WordDropView;

/**
 * Plays the host's part for a test: launches WordDropActivity as Android does, gives the view its
 * surface size and draws frames as RenderThread.run would, and passes touches through the view.
 */
public class GameHost {
	public final ActivityController<WordDropActivity> controller;
	public final WordDropActivity activity;
	public final WordDropView view;
	public final GameThread thread;
	public final Canvas canvas;

	public GameHost() {
		this(320, 470);
	}

	public GameHost(int width, int height) {
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(WordDropActivity.class).setup();
		activity = controller.get();
		view = activity.getWordDropView();
		thread = view.getWordDropThread();
		view.surfaceChanged(view.getHolder(), 0, width, height);
		canvas = new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
	}

	/** One frame as RenderThread.run draws it, then the UI thread's posted work. */
	public void frame() {
		thread.setFrameDelay(33);
		thread.drawFrame(canvas);
		shadowOf(Looper.getMainLooper()).idle();
	}

	public void frames(int count) {
		for (int i = 0; i < count; i++) {
			frame();
		}
	}

	/** Draws frames until the condition holds; the dictionary loads in real time meanwhile. */
	public void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 60000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out in state " + thread.getGameState());
			}
			frame();
			SystemClock.sleep(1);
		}
	}

	public void untilState(int state) {
		until(() -> thread.getGameState() == state);
	}

	/** Starts the game from the menu with the Play tab and waits for the board to settle. */
	public void play() {
		untilState(STATE_MENU);
		tab(2);
		untilState(STATE_PLAYING);
	}

	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Taps the bottom tab 0, 1 or 2 (left to right). */
	public void tab(int index) {
		int width = ScreenLayout.contentWidth / 3;
		tap(width * index + width / 2, ScreenLayout.wordAreaRect.centerY());
	}

	/** Centre of board cell (column, row) for a board of the given size. */
	public static float[] cell(int size, int column, int row) {
		int cellSize = ScreenLayout.boardWidth / size;
		return new float[] { column * cellSize + cellSize / 2f, ScreenLayout.topMargin + row * cellSize + cellSize / 2f };
	}
}
