/*
 * Turns gestures on an ImageScrollView into paging: drags scroll the content inside the page
 * range, and fast flings jump one page. A fling also sets skipSnap, so the ImageScrollView's own
 * snap on ACTION_UP is skipped; that works because the view passes each event to the detector
 * before its ACTION_UP check.
 */
package r065.edu.client.scroll;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

final class ScrollGestureListener implements GestureDetector.OnGestureListener {
	
	private ImageScrollView scrollView;
		
	private final Context context;
	
	ScrollGestureListener(ImageScrollView imageScrollView, Context context) {
		this.scrollView = imageScrollView;
		this.context = context;
	} 
	
	@Override
	public final boolean onDown(MotionEvent e) {
		return false;
	}
	
	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, final float velocityY) {
		// A positive velocityX (finger moving right) goes to the previous page and a negative one
		// to the next, each only if such a page exists.
		if (Math.abs(velocityX) > ViewConfiguration.get(context).getScaledMinimumFlingVelocity()) {
			if (velocityX > 0 && scrollView.currentPage > 0) {
			    scrollView.skipSnap = true;
				scrollView.snapToPage(scrollView.currentPage - 1);
			} else if (velocityX < 0 &&
					   scrollView.currentPage < (scrollView.getChildCount() - 1)) {
				scrollView.skipSnap = true;
				scrollView.snapToPage(scrollView.currentPage + 1);
			}
		}
		return true;
	}

	@Override
	public final void onLongPress(MotionEvent e) {}
	
	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// Scrolling is allowed while scrollX is between 0 and width × (children − 1), which is 960
		// for three pages 480 pixels wide; the check uses the position before this step.
		if ((distanceX > 0 && scrollView.getScrollX() < 
			 (scrollView.getWidth() * (scrollView.getChildCount() - 1))) ||
			(distanceX < 0 && scrollView.getScrollX() > 0)) 
		{
			scrollView.scrollBy((int)distanceX, 0);
		}
		return true;
	}
	
	@Override
	public final void onShowPress(MotionEvent e) {}
	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

}
