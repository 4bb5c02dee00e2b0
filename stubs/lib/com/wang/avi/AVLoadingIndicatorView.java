// Stand-in for the AVLoadingIndicatorView library's view: the platform's indeterminate progress
// bar; hide() takes it off the screen.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {

    /**
     * Ignores the library's indicator attributes.
     */
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
