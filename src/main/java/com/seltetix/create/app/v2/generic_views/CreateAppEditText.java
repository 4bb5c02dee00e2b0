package com.seltetix.create.app.v2.generic_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;

/** A text field in the app's font. */
public class CreateAppEditText extends AppCompatEditText {

    /**
     * Only the two-argument constructor that layout inflation calls exists; the app's font
     * replaces any typeface given in the XML.
     */
    public CreateAppEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(TypefaceUtil.getTypeFace());
    }

    /** Margins of a text field: top, left, right, bottom. */
    public static void setEditTextDimension(EditText editText, int top, int left, int right, int bottom) {
        ViewUtility.setEditTextDimension(editText, top, left, right, bottom);
    }
}
