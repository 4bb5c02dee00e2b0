// Stand-in for the ParallaxListView library's ParallaxScrollView: a ScrollView that puts the view
// given to setParallaxView above its content and moves it at half the scroll speed, so the
// content slides over it.
package com.poliveira.apps.parallaxlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class ParallaxScrollView extends ScrollView {

    private View parallaxView;

    public ParallaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParallaxView(View view) {
        parallaxView = view;
        View content = getChildAt(0);
        removeAllViews();
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        column.addView(view, lp == null ? new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                : new LinearLayout.LayoutParams(lp.width, lp.height));
        if (content != null) {
            column.addView(content, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (parallaxView != null) {
            parallaxView.setTranslationY(t / 2f);
        }
    }
}
