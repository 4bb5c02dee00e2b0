// Stand-in for the CoverFlow library's FeatureCoverFlow: an AdapterView that shows its adapter's
// views as a row of covers (cover width x height) centred on the selected one, each with a faded
// mirror image below it; it scrolls by dragging, flinging, scroll(dx) and scrollToPosition, snaps
// to a cover, and reports taps to the OnItemClickListener and stops to the scroll listener.
package it.moondroid.coverflow.components.ui.containers;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * Lays its adapter's views out as a flat row of covers centred on the selected one, with a faded
 * mirror below each, and snaps to a cover after drags and flings; the library's FeatureCoverFlow
 * also scales and rotates covers by their distance from the centre and loops its items endlessly.
 */
public class FeatureCoverFlow extends AdapterView<Adapter> {

    public interface OnScrollPositionListener {
        void onScrolledToPosition(int position);

        void onScrolling();
    }

    private Adapter adapter;
    private int coverWidth, coverHeight;
    private float reflectionHeight;
    private float offset;
    private int position;
    private OnScrollPositionListener scrollPositionListener;
    private ValueAnimator animator;
    private boolean flung;
    private final GestureDetector gestures;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };

    public FeatureCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Ignores the XML attributes and starts with 160dp square covers and no reflection,
        // whereas the library reads cover width, cover height and reflection settings from the
        // layout's attributes.
        coverWidth = coverHeight = (int) (160 * getResources().getDisplayMetrics().density);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                flung = false;
                if (animator != null) animator.cancel();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scroll((int) -distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                flung = true;
                scrollToPosition(Math.round(offset / coverWidth) + (velocityX < 0 ? 1 : -1));
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight() && e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
                        scrollToPosition(i);
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        rebuild();
    }

    private void rebuild() {
        removeAllViewsInLayout();
        for (int i = 0; i < adapter.getCount(); i++) {
            addViewInLayout(adapter.getView(i, null, this), i, new LayoutParams(coverWidth, coverHeight), true);
        }
        requestLayout();
        invalidate();
    }

    public void setCoverWidth(int coverWidth) {
        this.coverWidth = coverWidth;
        offset = position * coverWidth;
        requestLayout();
    }

    public void setCoverHeight(int coverHeight) {
        this.coverHeight = coverHeight;
        requestLayout();
    }

    public void setReflectionHeight(float reflectionHeight) {
        this.reflectionHeight = reflectionHeight;
        requestLayout();
    }

    public void setOnScrollPositionListener(OnScrollPositionListener listener) {
        scrollPositionListener = listener;
    }

    public void scroll(int dx) {
        setOffset(offset - dx);
    }

    public void scrollToPosition(int target) {
        if (adapter == null || adapter.getCount() == 0) return;
        final int to = Math.max(0, Math.min(adapter.getCount() - 1, target));
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(offset, to * coverWidth).setDuration(300);
        animator.addUpdateListener(a -> setOffset((Float) a.getAnimatedValue()));
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(android.animation.Animator a) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator a) {
                if (cancelled) return;
                position = to;
                if (scrollPositionListener != null) scrollPositionListener.onScrolledToPosition(to);
            }
        });
        animator.start();
    }

    private void setOffset(float newOffset) {
        offset = newOffset;
        layoutCovers();
        invalidate();
        if (scrollPositionListener != null) scrollPositionListener.onScrolling();
    }

    @Override
    public int getSelectedItemPosition() {
        return position;
    }

    @Override
    public View getSelectedView() {
        return getChildAt(position);
    }

    @Override
    public void setSelection(int position) {
        scrollToPosition(position);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !flung
                && (animator == null || !animator.isRunning())) {
            scrollToPosition(Math.round(offset / coverWidth));
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getPaddingTop() + getPaddingBottom() + (int) (coverHeight * (1 + reflectionHeight));
        setMeasuredDimension(resolveSize(coverWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(coverWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(coverHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutCovers();
    }

    private void layoutCovers() {
        int first = (getWidth() - coverWidth) / 2 - Math.round(offset);
        for (int i = 0; i < getChildCount(); i++) {
            int x = first + i * coverWidth;
            getChildAt(i).layout(x, getPaddingTop(), x + coverWidth, getPaddingTop() + coverHeight);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean more = super.drawChild(canvas, child, drawingTime);
        if (reflectionHeight > 0) {
            int saved = canvas.saveLayerAlpha(child.getLeft(), child.getBottom(), child.getRight(),
                    child.getBottom() + child.getHeight() * reflectionHeight, 70);
            canvas.translate(child.getLeft(), child.getTop() + 2 * child.getHeight());
            canvas.scale(1, -1);
            child.draw(canvas);
            canvas.restoreToCount(saved);
        }
        return more;
    }
}
