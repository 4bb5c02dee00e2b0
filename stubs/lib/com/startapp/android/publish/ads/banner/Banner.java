// Stand-in for the StartApp SDK's Banner ad view: an empty frame that loads nothing remote;
// showBanner/hideBanner only show or hide it.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {

    /**
     * Loads no ad, unlike StartApp's Banner.
     */
    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showBanner() {
        setVisibility(VISIBLE);
    }

    public void hideBanner() {
        setVisibility(GONE);
    }
}
