// Stand-in for the ViewPagerIndicator library's CirclePageIndicator, working with the androidx
// ViewPager: one circle per page, the current page's filled with the fill colour, the others
// with the page (unselected) colour and a stroke; it follows the pager as it moves.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Draws one circle per page of an androidx ViewPager and moves the filled one with the pager; it
 * reads no XML attributes, unlike the library's indicator, which takes its radius and colours from
 * styled attributes.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager pager;
    private int currentPage;
    private float pageOffset;
    private int fillColor = 0xFFFFFFFF, pageColor = 0x00000000, strokeColor = 0xFFDDDDDD;

    private final ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPage = position;
            pageOffset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            pageOffset = 0;
            invalidate();
        }
    };

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 3 * getResources().getDisplayMetrics().density;
    }

    /**
     * Accepts a pager without an adapter and then draws nothing, where the library's setViewPager
     * throws IllegalStateException.
     */
    public void setViewPager(ViewPager viewPager) {
        if (pager != null) {
            pager.removeOnPageChangeListener(pageListener);
        }
        pager = viewPager;
        pager.addOnPageChangeListener(pageListener);
        currentPage = pager.getCurrentItem();
        pageOffset = 0;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    public void setFillColor(int color) {
        fillColor = color;
        invalidate();
    }

    public void setPageColor(int color) {
        pageColor = color;
        invalidate();
    }

    public void setUnselectedColor(int color) {
        setPageColor(color);
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        invalidate();
    }

    private int count() {
        return pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (getPaddingLeft() + getPaddingRight() + Math.max(0, count() * 4 * radius - 2 * radius) + 2);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 2);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        if (count == 0) {
            return;
        }
        float step = 4 * radius;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - (count - 1) * step) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            float cx = left + i * step;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(pageColor);
            canvas.drawCircle(cx, cy, radius, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1);
            paint.setColor(strokeColor);
            canvas.drawCircle(cx, cy, radius, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        canvas.drawCircle(left + (currentPage + pageOffset) * step, cy, radius, paint);
    }
}
