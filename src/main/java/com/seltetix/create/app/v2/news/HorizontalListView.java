/*
 * Places every adapter row left to right in one layout pass, and scrolls by shifting all rows by a
 * clamped pixel offset. A GestureDetector turns drags into scrollBy calls, which clamp
 * scrollOffset and request a new layout; onLayout then places the children starting at
 * -scrollOffset. A data change removes all children, so the next layout builds them again from the
 * adapter. A tap is matched to a child by its x coordinate and reported through performItemClick.
 */
package com.seltetix.create.app.v2.news;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list that lays its rows out side by side and scrolls sideways; a tap on a row reports an
 * item click.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Pixels the content is shifted left, kept between 0 and the content width minus the view
     * width.
     */
    private int scrollOffset;
    private final GestureDetector gestureDetector;
    /**
     * Removing every child forces onLayout to ask the adapter for fresh views, because onLayout
     * only creates a view for a position whose child is null.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            removeAllViewsInLayout();
            requestLayout();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector deliver the scroll and tap events that
                // follow.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrollBy((int) distanceX);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The child index equals the adapter position, because onLayout adds one child per
                // position, in order.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        // The new adapter must be non-null, because it is registered with the observer right away.
        adapter.registerDataSetObserver(observer);
        // Resetting the offset and clearing the children makes the new data lay out from its first
        // row.
        scrollOffset = 0;
        observer.onChanged();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        // Every position is created and measured at the full view height, with its width left to
        // the row.
        int height = bottom - top;
        int x = -scrollOffset;
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = getChildAt(i);
            if (child == null) {
                child = adapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, i, params, true);
            }
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            // Example: with scrollOffset 50 and rows 100 px wide, the rows span -50..50, 50..150
            // and so on.
            child.layout(x, 0, x + child.getMeasuredWidth(), height);
            x += child.getMeasuredWidth();
        }
    }

    private void scrollBy(int dx) {
        // last is the total content width: the right edge of the last child plus the current
        // offset, which undoes the shift.
        int last = getChildCount() == 0 ? 0 : getChildAt(getChildCount() - 1).getRight() + scrollOffset;
        // Example: 600 px of content, a 400 px view, offset 150 and a drag of 100 give min(250,
        // 200) = 200, so the end stops at the right edge; content narrower than the view caps the
        // offset at 0.
        scrollOffset = Math.max(0, Math.min(scrollOffset + dx, Math.max(0, last - getWidth())));
        requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the detector does not consume an event, the base handling gets it.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
