/*
 * Replaces the typeface with TypefaceUtil's after the superclass constructor has applied the
 * layout attributes, so any font set in the layout is overridden.
 */
package com.seltetix.create.app.v2.generic_views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.seltetix.create.app.v2.utility.TypefaceUtil;

/** A text in the app's font. */
public class DescriptionTextView extends AppCompatTextView {

    public DescriptionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(TypefaceUtil.getTypeFace());
    }
}
