// Stand-in for the MaterialDesign library fork's PagerSlidingTabStrip: a scrolling row of tabs
// with the androidx ViewPager's page titles; a tap switches the pager's page, and the strip
// follows the pager with an indicator line and selected-tab colours.
package com.gc.materialdesign.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabs;
    private final Paint paint = new Paint();
    private final float density;
    private ViewPager pager;
    private PagerAdapter observedAdapter;
    private ViewPager.OnPageChangeListener delegate;
    private int currentPosition;
    private float currentOffset;
    private int indicatorColor = 0xFF666666, underlineColor = 0x1A000000, dividerColor = 0x1A000000;
    private int tabTextColor = 0xFF666666, selectedTabTextColor = 0xFF666666;
    private int tabBgColor, selectedTabBgColor;
    private int tabPaddingLeftRight;
    private float textSize;
    private Typeface typeface;
    private int typefaceStyle = Typeface.NORMAL;
    private boolean shouldExpand;
    private int maxChar;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentOffset = positionOffset;
            if (tabs.getChildCount() > position) {
                View tab = tabs.getChildAt(position);
                smoothScrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2, 0);
            }
            invalidate();
            if (delegate != null) delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        public void onPageSelected(int position) {
            updateTabStyles(position);
            if (delegate != null) delegate.onPageSelected(position);
        }

        public void onPageScrollStateChanged(int state) {
            if (delegate != null) delegate.onPageScrollStateChanged(state);
        }
    };

    private final DataSetObserver adapterObserver = new DataSetObserver() {
        public void onChanged() {
            buildTabs();
        }
    };

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        tabPaddingLeftRight = (int) (24 * density);
        textSize = 14 * getResources().getDisplayMetrics().scaledDensity;
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        if (pager != null) {
            pager.removeOnPageChangeListener(pageListener);
            observedAdapter.unregisterDataSetObserver(adapterObserver);
        }
        pager = viewPager;
        pager.addOnPageChangeListener(pageListener);
        observedAdapter = pager.getAdapter();
        observedAdapter.registerDataSetObserver(adapterObserver);
        buildTabs();
    }

    private void buildTabs() {
        tabs.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            CharSequence title = adapter.getPageTitle(i);
            String text = title == null ? "" : title.toString();
            if (maxChar > 0 && text.length() > maxChar) text = text.substring(0, maxChar) + "...";
            TextView tab = new TextView(getContext());
            tab.setText(text);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            final int position = i;
            tab.setOnClickListener(v -> pager.setCurrentItem(position));
            tabs.addView(tab, shouldExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        currentPosition = pager.getCurrentItem();
        currentOffset = 0;
        updateTabStyles(currentPosition);
    }

    public void updateTabStyles(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setTypeface(typeface, typefaceStyle);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);
            tab.setTextColor(i == position ? selectedTabTextColor : tabTextColor);
            tab.setBackgroundColor(i == position ? selectedTabBgColor : tabBgColor);
        }
        invalidate();
    }

    private void restyle() {
        updateTabStyles(pager == null ? 0 : pager.getCurrentItem());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int height = getHeight();
        paint.setColor(underlineColor);
        canvas.drawRect(0, height - 2 * density, tabs.getWidth(), height, paint);
        paint.setColor(dividerColor);
        for (int i = 1; i < tabs.getChildCount(); i++) {
            float x = tabs.getChildAt(i).getLeft();
            canvas.drawRect(x, 12 * density, x + density, height - 12 * density, paint);
        }
        if (tabs.getChildCount() > currentPosition) {
            View tab = tabs.getChildAt(currentPosition);
            float left = tab.getLeft(), right = tab.getRight();
            if (currentOffset > 0 && currentPosition + 1 < tabs.getChildCount()) {
                View next = tabs.getChildAt(currentPosition + 1);
                left += currentOffset * (next.getLeft() - left);
                right += currentOffset * (next.getRight() - right);
            }
            paint.setColor(indicatorColor);
            canvas.drawRect(left, height - 3 * density, right, height, paint);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegate = listener;
    }

    public void setTypeface(Typeface typeface, int style) {
        this.typeface = typeface;
        typefaceStyle = style;
        restyle();
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTextSize(int textSizePx) {
        textSize = textSizePx;
        restyle();
    }

    public void setTabTextColor(int color) {
        tabTextColor = color;
        restyle();
    }

    public void setSelectedTabTextColor(int color) {
        selectedTabTextColor = color;
        restyle();
    }

    public void setTabBgColor(int color) {
        tabBgColor = color;
        restyle();
    }

    public void setSelectedTabBgColor(int color) {
        selectedTabBgColor = color;
        restyle();
    }

    public void setTabPaddingLeftRight(int paddingPx) {
        tabPaddingLeftRight = paddingPx;
        restyle();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setUnderlineColor(int color) {
        underlineColor = color;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        if (pager != null) buildTabs();
    }

    public void setMaxChar(int maxChar) {
        this.maxChar = maxChar;
        if (pager != null) buildTabs();
    }
}
