package zalravik.words_falling.game;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**thread that locks the surface canvas and draws frames at the interval given by getFrameDelay.
 */
public abstract class RenderThread extends Thread {
	/** the surface holder to draw on */
	protected SurfaceHolder holder;

	/** true if the surface has been set up */
	protected boolean surfaceReady;

	/** true to pause */
	protected volatile boolean paused;

	/** true to stop completely */
	protected volatile boolean stopped;
	protected int frameTime;  /** the time the last frame took, including the sleep */
	//-----------------------------------------------------------------------------------------------------
	public abstract int getFrameDelay();
	//-----------------------------------------------------------------------------------------------------
	public abstract void setFrameDelay(int frameDelay);
	//-----------------------------------------------------------------------------------------------------
	public RenderThread(SurfaceHolder holder) {
		super();
		setName("BaseSurfaceViewThread");
		frameTime = getFrameDelay();

		this.holder = holder;
		viewWidth = 1;
		viewHeight = 1;

		//initially paused
		stopped = false;
		// Starts paused with no surface; nothing is drawn until both setSurfaceReady(true) and
		// setPaused(false) have been called.
		paused = true;
		surfaceReady = false;
	}	
	//-----------------------------------------------------------------------------------------------------
	/** View width */
	protected int viewWidth;

	/** View height */
	protected int viewHeight;
	public void setSize(int width, int height) {
		// Size and readiness change under the holder lock, the same lock held while drawing, so
		// they never change mid-frame.
		synchronized(holder) {
			viewWidth = width;
			viewHeight = height;
		}
	}

	public abstract void drawFrame(Canvas g);

	//-----------------------------------------------------------------------------------------------------
	public void setSurfaceReady(boolean state) {
		synchronized(holder) {
			surfaceReady = state;
		}
	}
	//-----------------------------------------------------------------------------------------------------
	/**sets the pause state */
	public void setPaused(boolean state) {
		paused = state;
	}
	//-----------------------------------------------------------------------------------------------------
	/**query pause state*/
	public boolean isPaused() {
		return paused;
	}
	//-----------------------------------------------------------------------------------------------------
	/**asks the render loop to end */
	public void requestStop() {
		stopped = true;
	}
	//-----------------------------------------------------------------------------------------------------
	@Override
	public void run() {
		Canvas g = null;
		while (!stopped) {
			long leadinTime, leadoutTime;
			// The interval is read once per pass, before setFrameDelay below may change it.
			long myInterval = getFrameDelay(); //current value

			leadinTime = System.currentTimeMillis();
			//start time
			if (!paused && surfaceReady) {
				// Hands the measured length of the previous pass, sleep included, back to the
				// subclass as its delay.
				setFrameDelay(frameTime);		//do rendering here
				g = null;
				try {
					synchronized(holder) {
						g = holder.lockCanvas(null);
						// The flags are checked again inside the lock because they may change
						// between the outer check and lockCanvas.
						if ((surfaceReady) && (!paused) && (!stopped))
							drawFrame(g);
					}
				} finally {
					// lockCanvas may return null; only a locked canvas is posted, even when
					// drawFrame throws.
					if (g != null) {
						holder.unlockCanvasAndPost(g);
					}
				}
			}
			///end rendering here
			leadoutTime = System.currentTimeMillis();
			// Sleeps out the rest of the interval; a pass longer than the interval gets no sleep.
			// E.g. interval 33 and work 20 give 13 ms.
			long toSleep = myInterval - (leadoutTime - leadinTime) ;
			if (toSleep > 0) {
				try {
					// An interrupt only cuts the sleep short; the loop runs until requestStop.
					sleep(toSleep);
				} catch (InterruptedException ex) {

				}
			}
			// Measured after sleeping, so frameTime covers work plus sleep.
			frameTime = (int) (System.currentTimeMillis() - leadinTime);
		}
	}
}
