/*
 * Lays its children side by side, each one view-width wide, and pages between them horizontally.
 * ScrollGestureListener moves the content while dragging and handles flings. On release, the view
 * animates with a Scroller to the nearest page boundary and reports the new page to its
 * PageListener.
 */
package r065.edu.client.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class ImageScrollView extends ViewGroup {

	private Scroller scroller = null;

	private GestureDetector gestureDetector = null;

	PageListener pageListener;

	int currentPage = 0;

	boolean skipSnap = false;

	public ImageScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(new ScrollGestureListener(this,
				context));

	}

	/**
	 * Animation time is twice the distance in milliseconds: width 480, scrollX 300 and newPage 1
	 * give delta 180 and 360 ms. The old page's child loses focus so it does not keep focus while
	 * off screen.
	 */
	public final void snapToPage(int newPage) {
		if ((newPage != currentPage) && (getFocusedChild() != null) && 
		   (getFocusedChild() == getChildAt(currentPage))) 
		{
			getFocusedChild().clearFocus();
		}

		final int newX = newPage * getWidth();
		final int delta = newX - getScrollX();
		scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		invalidate(); // Redraw the layout

		currentPage = newPage;

		if (pageListener != null) {
			pageListener.onPageSelected(currentPage);
		}
	}

	@Override
	public void computeScroll() {
		// Each frame moves to the Scroller's current x and asks for another redraw until
		// computeScrollOffset reports the animation finished.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.setVisibility(View.VISIBLE);
			child.measure(r - l, b - t);
			child.layout((i * getWidth()), 0, (i + 1) * getWidth(), getHeight());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// skipSnap is set when a fling has already snapped; it is cleared on every release.
			if (!skipSnap) {
				// Rounds to the nearest page, so width 480 and scrollX 700 give (700 + 240) / 480
				// = 1.
				final int newPage = (getScrollX() + getWidth() / 2) / getWidth();
				
				snapToPage(newPage);
			}
			skipSnap = false;
		}

		return true;
	}
	
}
