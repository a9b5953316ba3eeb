/*
 * Attach this as the list's touch listener, and optionally makeScrollListener's result as its
 * scroll listener. A down event picks the row under the finger and tracks velocity only if the
 * callbacks allow dismissing it. Moves become a swipe once sideways travel passes the touch slop
 * and is more than twice the vertical travel. Release chooses between sliding the row out and
 * snapping it back. Each tracked gesture ends with reset. New gestures are ignored while a
 * slide-out runs, and onDismiss gets one position after it ends.
 */
package com.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Lets the user swipe a list row sideways to dismiss it: the row follows the finger, and a swipe
 * past half its width (or a quick fling) slides it out and reports its position to the callbacks.
 * Touches that are not sideways swipes are left to the list (item clicks, scrolling, pull to
 * refresh). Swiping is paused while the list scrolls.
 */
public class SwipeDismissListViewTouchListener implements View.OnTouchListener {

	public interface DismissCallbacks {
		boolean canDismiss(int position);

		void onDismiss(ListView listView, int[] reverseSortedPositions);
	}

	private final ListView listView;
	private final DismissCallbacks callbacks;
	private final int slop;
	private final int minFlingVelocity;
	private final int maxFlingVelocity;
	private final long animationTime;

	private boolean enabled = true;
	private float downX;
	private float downY;
	private boolean swiping;
	private int downPosition = ListView.INVALID_POSITION;
	private View downView;
	private VelocityTracker velocityTracker;
	private boolean animating;

	public SwipeDismissListViewTouchListener(ListView listView, DismissCallbacks callbacks) {
		ViewConfiguration vc = ViewConfiguration.get(listView.getContext());
		this.slop = vc.getScaledTouchSlop();
		// Sixteen times the system minimum, so only fast flings count as a dismiss.
		this.minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
		this.maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
		this.animationTime = listView.getContext().getResources()
				.getInteger(android.R.integer.config_shortAnimTime);
		this.listView = listView;
		this.callbacks = callbacks;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public AbsListView.OnScrollListener makeScrollListener() {
		return new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Swiping stops while the finger drags the list, and resumes when the list is idle
				// or flinging.
				setEnabled(scrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}
		};
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (!enabled || animating) {
				return false;
			}
			// Hit testing uses list-relative coordinates. Deltas use raw screen coordinates, so
			// moving the row does not skew them.
			downView = childAt((int) event.getX(), (int) event.getY());
			if (downView != null) {
				downX = event.getRawX();
				downY = event.getRawY();
				downPosition = listView.getPositionForView(downView);
				if (downPosition != ListView.INVALID_POSITION
						&& callbacks.canDismiss(downPosition)) {
					velocityTracker = VelocityTracker.obtain();
					velocityTracker.addMovement(event);
				} else {
					downView = null;
				}
			}
			// Always false, so the list still gets the down event for clicks and scrolling.
			return false;

		case MotionEvent.ACTION_MOVE:
			if (velocityTracker == null || !enabled) {
				break;
			}
			velocityTracker.addMovement(event);
			float dx = event.getRawX() - downX;
			float dy = event.getRawY() - downY;
			// Example with slop 16: dx = 40 and dy = 15 starts a swipe, since 15 < 20; dy = 25
			// does not.
			if (!swiping && Math.abs(dx) > slop && Math.abs(dy) < Math.abs(dx) / 2) {
				swiping = true;
				listView.requestDisallowInterceptTouchEvent(true);
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				// A cancel is sent so the list drops its pressed state and pending click for this
				// gesture.
				listView.onTouchEvent(cancel);
				cancel.recycle();
			}
			if (swiping) {
				downView.setTranslationX(dx);
				// Alpha reaches 0 at half the width, e.g. width 600 and dx 300.
				downView.setAlpha(Math.max(0f, 1f - 2f * Math.abs(dx) / width()));
				return true;
			}
			break;

		case MotionEvent.ACTION_UP:
			if (velocityTracker == null) {
				break;
			}
			float deltaX = event.getRawX() - downX;
			velocityTracker.addMovement(event);
			velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
			float velocityX = velocityTracker.getXVelocity();
			float velocityY = Math.abs(velocityTracker.getYVelocity());
			boolean dismiss = false;
			boolean right = deltaX > 0;
			// A drag past half the width dismisses at any speed. Otherwise a fling must be fast
			// enough, more sideways than vertical, and in the drag's direction.
			if (Math.abs(deltaX) > width() / 2 && swiping) {
				dismiss = true;
			} else if (swiping && minFlingVelocity <= Math.abs(velocityX)
					&& velocityY < Math.abs(velocityX) && (velocityX > 0) == right) {
				dismiss = true;
			}
			// Read before reset clears swiping; a consumed release keeps the list from treating it
			// as a click.
			boolean consumed = swiping;
			if (dismiss) {
				slideOut(downView, downPosition, right);
			} else if (swiping) {
				downView.animate().translationX(0).alpha(1).setDuration(animationTime)
						.setListener(null);
			}
			reset();
			return consumed;

		case MotionEvent.ACTION_CANCEL:
			if (velocityTracker == null) {
				break;
			}
			if (downView != null && swiping) {
				downView.animate().translationX(0).alpha(1).setDuration(animationTime)
						.setListener(null);
			}
			reset();
			break;

		default:
			break;
		}
		return false;
	}

	private void slideOut(final View row, final int position, boolean right) {
		animating = true;
		row.animate().translationX(right ? width() : -width()).alpha(0)
				.setDuration(animationTime).setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						// The row is restored so the view looks normal if reused. The position was
						// captured when the slide began.
						row.animate().setListener(null);
						row.setTranslationX(0);
						row.setAlpha(1);
						animating = false;
						callbacks.onDismiss(listView, new int[] { position });
					}
				});
	}

	private void reset() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
		downX = 0;
		downY = 0;
		downView = null;
		downPosition = ListView.INVALID_POSITION;
		swiping = false;
	}

	private int width() {
		// At least 1, so alpha and threshold maths never divide by zero before layout.
		return Math.max(listView.getWidth(), 1);
	}

	/**
	 * Returns the first child whose hit rectangle holds the point, or null when the touch misses
	 * every row.
	 */
	private View childAt(int x, int y) {
		Rect rect = new Rect();
		for (int i = 0; i < listView.getChildCount(); i++) {
			View child = listView.getChildAt(i);
			child.getHitRect(rect);
			if (rect.contains(x, y)) {
				return child;
			}
		}
		return null;
	}
}
