// Stand-in for the MaterialDesign library's ButtonFloat: a round image button, coloured by the
// layout's android:background colour when one is given.
package com.gc.materialdesign.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class ButtonFloat extends ImageButton {

    public ButtonFloat(Context context, AttributeSet attrs) {
        super(context, attrs);
        Drawable background = getBackground();
        GradientDrawable oval = new GradientDrawable();
        oval.setShape(GradientDrawable.OVAL);
        oval.setColor(background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : 0xFF1E88E5);
        setBackground(oval);
    }
}
