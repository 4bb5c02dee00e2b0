// Stand-in for the MaterialDesign library's SnackBar: a dialog strip at the bottom of the screen
// with a message and one button; the button runs its listener and closes the bar, which also
// closes by itself after the dismiss timer.
package com.gc.materialdesign.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows a bottom strip with a message and one button that closes itself after the dismiss timer;
 * the strip is built in code with fixed colours and no animation, unlike the library's SnackBar,
 * which inflates its own layout and animates.
 */
public class SnackBar extends Dialog {

    private int dismissTimer = 3500;
    private final Runnable dismissRunnable = this::dismiss;
    private final View content;

    public SnackBar(Activity activity, String text, String buttonText, final View.OnClickListener onClickListener) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(pad, pad, pad, pad);
        bar.setBackgroundColor(0xFF333333);
        TextView message = new TextView(activity);
        message.setText(text);
        message.setTextColor(Color.WHITE);
        bar.addView(message, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button button = new Button(activity);
        button.setText(buttonText);
        button.setOnClickListener(v -> {
            onClickListener.onClick(v);
            dismiss();
        });
        bar.addView(button);
        setContentView(bar);
        content = bar;
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    }

    public void setDismissTimer(int milliseconds) {
        dismissTimer = milliseconds;
    }

    @Override
    public void show() {
        super.show();
        content.removeCallbacks(dismissRunnable);
        content.postDelayed(dismissRunnable, dismissTimer);
    }

    @Override
    public void dismiss() {
        content.removeCallbacks(dismissRunnable);
        super.dismiss();
    }
}
