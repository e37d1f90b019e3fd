/*
 * Forwards surface and window lifecycle events to the RenderThread held in the thread field.
 * Surface creation and destruction switch whether it may draw, size changes pass on the new
 * dimensions, and focus changes pause or resume it. The view registers itself as its holder's
 * callback but never creates or starts the thread, so a subclass must assign thread before any of
 * these callbacks or methods run.
 */
package zalravik.words_falling.game;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public abstract class BaseSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	/** render thread object for rendering on a seperate surface*/
	protected RenderThread thread;
	//-----------------------------------------------------------------------------------------------------
	public BaseSurfaceView(Context context) {
		super(context);

		//register the callback
		getHolder().addCallback(this);

	}
	//-----------------------------------------------------------------------------------------------------
	public void stopRendering() {
		thread.requestStop();
	}
	//-----------------------------------------------------------------------------------------------------
	//window has changed focus
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		// Losing focus pauses drawing and regaining it resumes it, overriding any earlier
		// setPaused call.
		if (hasWindowFocus) {
			thread.setPaused(false);
		} else {
			thread.setPaused(true);
		}
	}
	//-----------------------------------------------------------------------------------------------------
	//set the pause state for rendering
	public void setPaused(boolean state) {
		thread.setPaused(state);
	}
	//-----------------------------------------------------------------------------------------------------
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		thread.setSize(width, height);
	}
	//-----------------------------------------------------------------------------------------------------
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		thread.setSurfaceReady(true);
	}
	//-----------------------------------------------------------------------------------------------------
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Once this is false, the thread's loop skips locking the canvas, because the surface is
		// gone.
		thread.setSurfaceReady(false);
	}

}
