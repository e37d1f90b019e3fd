package zalravik.words_falling.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import zalravik.words_falling.GameImages;
import zalravik.words_falling.GamePreferences;

import java.util.ArrayList;
import java.util.List;

/** WheelView - a vertically scrolling wheel of named drawables with an overlay indicator.
 *
 */
public class WheelView extends View implements GestureDetector.OnGestureListener, View.OnTouchListener {
	/** scroller encapsulation object */
	protected Scroller scroller;

	/** item height in pixels (the height of the displayed images*/
	protected int itemHeight;

	/** width of the displayed images*/
	protected int itemWidth;

	/** threshold to scroll upwards/ downwards*/
	protected float scrollThreshold;

	/** time to scroll to next/ previous item in ms*/
	protected int scrollDuration;

	/** pending scroll up yet to be consumed */
	protected float pendingScroll;

	/** currently selected index */
	protected int selectedIndex;

	/** a list of the item's names for lookup*/
	protected List names;

	/** a list of the item's drawables 1:1 with the names list */
	protected List drawables;

	/** int windowHeight to show*/
	protected int windowHeight;

	/** gesture detector for working out what the user is up to */
	protected GestureDetector gestureDetector;

	/** drawable to overlay onto the wheelview */
	protected Drawable indicator;

	/** min fling speed needed to move at all */
	protected float minFlingSpeed;

	/** the step upon which the speed that determines a fling should jump to the next item in the list*/
	protected float flingSpeedStep;

	/** the fling speed above which more than one item is skipped */
	protected float fastFlingSpeed;
	//-----------------------------------------------------------------------------------------------------
	public WheelView(Context context) {
		super(context);

		// Fling speeds are in pixels per second, as GestureDetector reports them; setScale scales
		// them with the UI.
		minFlingSpeed = 100;
		flingSpeedStep = 100;
		fastFlingSpeed = 500;
		setLongClickable(true);
		setOnTouchListener(this);
		gestureDetector = new GestureDetector(context, this);
		gestureDetector.setIsLongpressEnabled(true);
		scroller = new Scroller(context);
		names = new ArrayList();
		drawables = new ArrayList();

		itemWidth = 64;
		windowHeight = 128;
		itemHeight = 64;

		// Half an item of accumulated drag moves the selection by one.
		scrollThreshold = itemHeight / 2;
		scrollDuration = 250;

		//initially
		char[] alphabet = {'A','B','C','D','E','F','G','H','I','J',
				'K','L','M','N','O','P','Q','R','S','T',
				'U','V','W','X','Y','Z'};
		// Fills the wheel with A to Z in order; selectedIndex starts at 0, so "A" is selected.
		for (int i = 0; i < alphabet.length; i++) {
			addItem(String.valueOf(alphabet[i]), GamePreferences.getTheme().getLetter(alphabet[i]));
		}
		indicator = GameImages.newHiscoreOverlay;
	}

	//-----------------------------------------------------------------------------------------------------
	public void scrollToItem(String name) {
		int index = names.indexOf(name);
		// Unknown names and the already selected item are ignored.
		if ((index != -1) && (index != selectedIndex)) {
			int dy;
			int delta;
			int source, target;
			source = selectedIndex;
			target = index;
			delta = target - source;
			dy = delta * itemHeight;
			// Duration grows with the square root of the distance: moving 4 items gives 2 * (250 +
			// 250) = 1000.
			int duration = (int)(Math.sqrt(Math.abs(index-selectedIndex)) * (scrollDuration + 250));
			// The scroll starts at the old item's pixel offset; once settled, scroller Y is
			// selectedIndex * itemHeight.
			scroller.startScroll(0, source * itemHeight, 0, dy);
			// After startScroll, which resets the duration to its default.
			scroller.extendDuration(duration);
			// selectedIndex jumps to the target at once; only the drawing animates.
			selectedIndex = index;
			invalidate(); //request an onDraw call for the animation
		}
	}
	//-----------------------------------------------------------------------------------------------------
	public void addItem(String name, Drawable drawable) {
		// Names and drawables are added together so the same index finds both.
		names.add(name);
		drawables.add(drawable);
	}
	//-----------------------------------------------------------------------------------------------------
	//returns the name of the item currently selected
	public String getSelectedItemName() {
		return (String) names.get(selectedIndex);
	}
	//-----------------------------------------------------------------------------------------------------
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	//-----------------------------------------------------------------------------------------------------
	@Override
	//standard view draw method
	public void onDraw(Canvas g) {
		// Advances the animation; getCurrY is the wheel's pixel offset, with item i at i *
		// itemHeight.
		scroller.computeScrollOffset();
		int offset = scroller.getCurrY();
		g.save();
		// Clips to the visible window before the translations below shift the list.
		g.clipRect(getPaddingLeft(),getPaddingTop(),getPaddingLeft() + itemWidth, getPaddingTop() + windowHeight);
		g.translate(0, -offset);
		g.translate(getPaddingLeft(), getPaddingTop()); //start @ paddingLeft/top
		// Centres the current item: windowHeight 128 and itemHeight 64 put it 32 px down.
		g.translate(0, (windowHeight - itemHeight) / 2 );

		// Integer division; mid-animation this is the item the scroll has reached.
		int index = offset / itemHeight; //current index
		int numItemsBefore =  0;
		int numItemsAfter = 1; //always draw one after
		if (windowHeight > itemHeight) {
			// Extra rows alternate before and after, before first: 128 / 64 gives 2 extra, so 1
			// before and 2 after.
			int extraItems = (windowHeight / itemHeight);
			while (extraItems > 0) {
				if (numItemsBefore < numItemsAfter) {
					numItemsBefore++;
				} else {
					numItemsAfter++;
				}
				extraItems--;
			}
		}
		// Nothing is drawn while the offset lies outside the list.
		if ((index < 0) || (index > drawables.size() - 1)) {
			;
		} else {
			//draw back
			for (int i = 1; i <= numItemsBefore; i++) {
				//place them above the indicator
				int currentIndex = index - i;
				// Rows before the start of the list are skipped.
				if (currentIndex >= 0) {
					Drawable d = (Drawable)drawables.get(index - i);
					// Bounds are in list coordinates; the canvas translation maps them into the
					// window.
					d.setBounds(0, (index - i) * itemHeight, itemWidth, ((index - i) + 1) * itemHeight );
					d.draw(g);
				}
			}
			//draw the currently selected
			Drawable d = (Drawable) drawables.get(index);
			//reset bounds & draw it
			d.setBounds(0, (index)*itemHeight, itemWidth, (index + 1)* itemHeight );
			d.draw(g);
			//draw forward
			for (int i = 1; i <= numItemsAfter; i++) {
				//place them below the indicator
				int currentIndex = index + i;
				if (currentIndex <= (drawables.size() - 1)) {
					Drawable n = (Drawable) drawables.get(index + i);
					//set the location & draw it
					n.setBounds(0, (index + i) * itemHeight, itemWidth, ((index + i) + 1) * itemHeight );
					n.draw(g);
				}
			}
		}
		// Drops the clip and translations so the indicator is placed in view coordinates.
		g.restore();
		//draw the indicator AFTER everything else
		if (indicator != null) {
			// Drawn last so it overlays the items across the whole window.
			indicator.setBounds(getPaddingLeft(),getPaddingTop(),getPaddingLeft() + itemWidth, getPaddingTop() + windowHeight);
			indicator.draw(g);
		}
		// Redraws until the scroll animation ends.
		if (!scroller.isFinished()) {
			invalidate();
		} //keep redrawing until the scroll animation is done
	}

	//-----------------------------------------------------------------------------------------------------
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A fling discards any drag still pending.
		pendingScroll = 0;
		// Upward flings (negative velocity) move to later items, downward ones to earlier items;
		// zero velocity does nothing.
		int direction = 1;
		//speed of movement
		if (velocityY < 0) direction = +1;
		else if (velocityY > 0) direction = -1;
		else return true; //just stop.
		//
		int inc = 1;
		//only the vertical velocity is used
		float velAbs = Math.abs(velocityY);
		//ignore flings slower than the minimum speed
		if (velAbs < minFlingSpeed) return true;
		//calculate fling magnitude if over fastFlingSpeed
		if (velAbs > fastFlingSpeed) {
			// Speeds between min and fast move one item; above fast the skip grows quadratically.
			// E.g. 700: round(200 / 100) + 1 = 3, inc = 3 * 3 + 1 = 10.
			float step = Math.round((velAbs - fastFlingSpeed) / flingSpeedStep) + 1.0f;
			inc = (int)(step * step) + 1;
		}
		// The target is clamped to the list ends below.
		int target = selectedIndex + (inc * direction);
		//check extents
		if (target < 0) target = 0;
		else if (target > names.size() - 1) target = names.size() - 1;
		//now scroll to the new position
		int dy;
		int source, delta;
		source = selectedIndex;
		int optTarget = target;
		delta = optTarget - source;
		dy = delta * itemHeight;
		// No animation when clamping leaves the selection unchanged.
		if (optTarget != selectedIndex) {
			//duration grows with the square root of the distance travelled
			int duration = (int)(Math.sqrt(Math.abs(optTarget-selectedIndex)) * (scrollDuration + 250));
			scroller.startScroll(0, source * itemHeight, 0, dy);
			scroller.extendDuration(duration);
			selectedIndex = optTarget;
			//redraw the wheel view
			invalidate(); //request an onDraw call for the animation
		}
		return true;
	}

	//-----------------------------------------------------------------------------------------------------
	@Override
	public void onLongPress(MotionEvent e) {
	}

	//-----------------------------------------------------------------------------------------------------
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// One item wide and one window high plus padding; the measure specs are ignored.
		setMeasuredDimension(itemWidth + getPaddingLeft() + getPaddingRight(),
							 windowHeight + getPaddingTop() + getPaddingBottom());
	}
	//-----------------------------------------------------------------------------------------------------
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		//register a scroll up or down by +/- distanceY
		pendingScroll += distanceY;
		// distanceY is positive while the finger moves up, which builds toward the next item.
		int dy;
		//check scroll vertical
		if (pendingScroll > scrollThreshold) {
			// A drag past the threshold moves one item; at either end the pending drag is still
			// dropped.
			int source = 0; // currently at 0 relative to scroller
			int target = itemHeight;
			int delta = target - source;
			dy = delta; //scroll down by one itemHeight
			//reqeust a delayed scroll process
			if (selectedIndex < names.size() - 1) {
				scroller.extendDuration(scrollDuration);
				scroller.startScroll(0, (selectedIndex * itemHeight),0, dy);
				invalidate(); //request an onDraw call for the animation
				// Advanced after startScroll, which needs the old position as its start.
				selectedIndex++;
			}
			// Reset after each crossing, so a long drag steps one item per half item of travel.
			pendingScroll = 0;
		} else if (pendingScroll < -scrollThreshold) {
			int source = 0; // currently at 0 relative to scroller
			int target = itemHeight;
			int delta = target - source;
			dy = -delta; //scroll up by one itemHeight
			//request a delayed scroll process
			if (selectedIndex > 0) {
				scroller.extendDuration(scrollDuration);
				scroller.startScroll(0, selectedIndex * itemHeight, 0, dy);
				invalidate(); //request an onDraw call for the animation
				selectedIndex--;
			}
			pendingScroll = 0;
		}
		return true;
	}
	//-----------------------------------------------------------------------------------------------------
	@Override
	public void onShowPress(MotionEvent e) {
	}
	//-----------------------------------------------------------------------------------------------------
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	//-----------------------------------------------------------------------------------------------------
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every touch goes to the gesture detector; its result decides whether the event is
		// consumed.
		return gestureDetector.onTouchEvent(event);
	}
	//-----------------------------------------------------------------------------------------------------
	//changes various parameters by a scaling factor
	public void setScale(float scaleFactor) {
		// Results truncate to int: 64 * 1.5 = 96. itemHeight copies itemWidth, so items stay
		// square.
		itemWidth *= scaleFactor;
		windowHeight *= scaleFactor;
		itemHeight = itemWidth;
		// Recomputed from the scaled height; calling setScale twice compounds the factor.
		scrollThreshold = itemHeight / 2;
		minFlingSpeed *= scaleFactor;
		fastFlingSpeed *= scaleFactor;
		flingSpeedStep *= scaleFactor;
	}
}
