package com.seltetix.create.app.v2.utility;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

/** Sizes views as fractions of the screen. */
public class ViewUtility {

    /** The text size (px) whose line, ascent to descent, is targetHeight px tall in this font. */
    public static int determineTextSize(Typeface typeface, int targetHeight) {
        Paint paint = new Paint();
        paint.setTypeface(typeface);
        paint.setTextSize(targetHeight);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent;
        // A zero or negative line height would make the division useless, so the target itself is
        // used as the size.
        if (lineHeight <= 0) {
            return targetHeight;
        }
        // Line height grows in step with text size, so scaling by target / line hits the target.
        // For example, target 40 with a 46 px line gives 40 * 40 / 46 = 34.78, cut to 34. The
        // product is int arithmetic and overflows for targets above 46340.
        return (int) (targetHeight * targetHeight / lineHeight);
    }

    /** A background that changes while pressed, and an optional icon left of the text. */
    public static void setButton(Button button, int normalDrawable, int pressedDrawable, int iconDrawable) {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, ContextCompat.getDrawable(button.getContext(), pressedDrawable));
        // The empty state set matches every state and the first matching entry wins, so it must
        // come after the pressed entry.
        background.addState(new int[]{}, ContextCompat.getDrawable(button.getContext(), normalDrawable));
        button.setBackground(background);
        if (iconDrawable != 0) {
            button.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, 0, 0, 0);
        }
    }

    /**
     * Arguments come as top, left, right, bottom and are reordered for setMargins. Params without
     * margins leave the margins unchanged.
     */
    private static void setMargins(ViewGroup.LayoutParams params, int top, int left, int right, int bottom) {
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMargins(left, top, right, bottom);
        }
    }

    /** Margins (top, left, right, bottom) and the height of a button. */
    public static void setButtonDimension(Button button, int top, int left, int right, int bottom, int height) {
        ViewGroup.LayoutParams params = button.getLayoutParams();
        // Without layout params nothing is changed, not even the height.
        if (params != null) {
            setMargins(params, top, left, right, bottom);
            params.height = height;
            // Setting the params again makes the view lay itself out with the new values.
            button.setLayoutParams(params);
        }
    }

    /** Margins of a text field: top, left, right, bottom. */
    public static void setEditTextDimension(EditText editText, int top, int left, int right, int bottom) {
        ViewGroup.LayoutParams params = editText.getLayoutParams();
        if (params != null) {
            setMargins(params, top, left, right, bottom);
            editText.setLayoutParams(params);
        }
    }

    /** Height and side paddings of a bar. */
    public static void setLayoutDimension(RelativeLayout layout, int height, int left, int right, int bottom) {
        // The layout must already have layout params.
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        params.height = height;
        layout.setLayoutParams(params);
        // Only the top padding keeps its current value.
        layout.setPadding(left, layout.getPaddingTop(), right, bottom);
    }

    public static void showDoneButtonInKeyboard(EditText editText) {
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // A single-line field shows the Done action in place of a newline key.
        editText.setSingleLine(true);
    }
}
