// Stand-in for the MaterialDesign library fork's GenericProgressDialog: a dialog with a spinning
// progress bar and a message; setProgressVisibility(VISIBLE) shows it, any other value hides it.
package com.gc.materialdesign.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class GenericProgressDialog extends Dialog {

    private final TextView messageView;

    public GenericProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(context);
        box.setGravity(Gravity.CENTER_VERTICAL);
        box.setPadding(pad, pad, pad, pad);
        box.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setPadding(pad, 0, 0, 0);
        box.addView(messageView);
        setContentView(box);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setProgressVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            show();
        } else if (isShowing()) {
            dismiss();
        }
    }
}
