/*
 * Builds every row at once: fillRows asks the adapter for a view for each position and adds them
 * in order, with no recycling. onMeasure sets the rows side by side to find their total width and
 * the tallest row. onLayout places them starting at x = -scrollOffset and clamps the offset to the
 * content width. onInterceptTouchEvent takes a gesture only after it has moved sideways past the
 * touch slop; onTouchEvent then turns each move into a change of scrollOffset and a new layout.
 * The dataChanged flag carries setAdapter and observer events over to the next measure or layout
 * pass.
 */
package com.rallarix.confirmr.MainScreens.Redeem;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list that lays its adapter's rows out from left to right and scrolls sideways when dragged.
 * Touches that are not a drag reach the rows, so views inside a row keep their own click
 * listeners. The rows are built again whenever an adapter is set (also the same one) and when the
 * adapter reports a change.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Starts true so that the first measure builds the rows.
     */
    private boolean dataChanged = true;
    /**
     * Pixels the content is shifted left. onLayout keeps it between 0 and the content width minus
     * the view width.
     */
    private int scrollOffset = 0;
    /**
     * downX is where the gesture began and is used for the slop test; lastX is the x of the last
     * handled point, so each move scrolls by its own change.
     */
    private float downX, lastX;
    private boolean dragging = false;
    /**
     * How many pixels a finger must move sideways before a touch counts as a drag; the value comes
     * from the system settings for this display.
     */
    private final int touchSlop;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        // Unregisters from the old adapter before switching, so later changes in it no longer
        // rebuild this view.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        // The scroll position is kept when the same adapter is set again and reset to the start
        // for a new one.
        if (newAdapter != adapter) {
            scrollOffset = 0;
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        rebuild();
    }

    /**
     * Drops the rows now and defers building them; the flag makes the next onMeasure or onLayout
     * call fillRows.
     */
    private void rebuild() {
        dataChanged = true;
        removeAllViewsInLayout();
        requestLayout();
        invalidate();
    }

    /**
     * No selection is kept: this returns null and setSelection does nothing.
     */
    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    private void fillRows() {
        removeAllViewsInLayout();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // convertView is always null, so the adapter is asked for a new view for every
                // row, and the cost grows with the item count.
                View row = adapter.getView(i, null, this);
                ViewGroup.LayoutParams params = row.getLayoutParams();
                if (params == null) {
                    // Rows that come without layout params get wrap_content in both directions.
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // -1 appends the row at the end. true stops the add from requesting another
                // layout, because this runs during measure or layout.
                addViewInLayout(row, -1, params, true);
            }
        }
        dataChanged = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (dataChanged) {
            fillRows();
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Each row gets unlimited width so it takes its natural width. Its height is capped at the
        // given height, or left free when the parent sets no limit.
        int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST);
        int totalWidth = 0, maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
            totalWidth += child.getMeasuredWidth();
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // With an unbounded width spec the view is as wide as all rows together; otherwise it
        // takes the width given, and the rest is reached by scrolling. For example, three 200px
        // rows in a 480px spec give totalWidth 600 and width 480.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? totalWidth : MeasureSpec.getSize(widthMeasureSpec);
        // Height follows the tallest row and is capped under AT_MOST. For example, rows of 90px
        // and 120px with AT_MOST 100 give 100.
        int height = heightMode == MeasureSpec.EXACTLY ? heightSize
                : heightMode == MeasureSpec.AT_MOST ? Math.min(maxHeight, heightSize) : maxHeight;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Handles a rebuild requested after the last measure: the rows are built and measured at
        // the exact current size before being placed.
        if (dataChanged) {
            fillRows();
            measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
        }
        int totalWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            totalWidth += getChildAt(i).getMeasuredWidth();
        }
        // For example, 600px of rows in a 480px view allows offsets from 0 to 120. If the rows are
        // narrower than the view, the upper bound is negative and max makes it 0.
        scrollOffset = Math.max(0, Math.min(scrollOffset, totalWidth - (right - left)));
        int x = -scrollOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Rows are placed at the top edge at their measured height, with no vertical centring.
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Both values start at the touch-down point, so the first drag measures from
                // there.
                downX = lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only sideways distance counts. Once past the slop, lastX moves to the current
                // point so the slop distance is not scrolled. The parent is told not to intercept,
                // and returning true sends the rest of the gesture to onTouchEvent.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    lastX = ev.getX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                // Returning true on touch-down keeps the rest of the gesture coming here when no
                // row took the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left makes lastX - x positive, so the offset grows and the
                // content moves left; for example, lastX 300 and x 280 add 20. The cast drops
                // fractions of a pixel on each move.
                scrollOffset += (int) (lastX - ev.getX());
                lastX = ev.getX();
                // The new layout pass runs onLayout, which clamps the offset and places the rows
                // again.
                requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clears the drag so the next gesture must pass the slop test again.
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
