package com.seltetix.create.app.v2.dpex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.materialdesign.views.GenericProgressDialog;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.dpex.model.SubscribeStatusModel;
import com.seltetix.create.app.v2.utility.Utility;

/**
 * Dialog's class for Subscribe notification. In order to send push notification
 * for Dpex
 *
 */
public class TrackingSubscribeDialog implements ApiInterface.OnComplete {

    /**
     * These views are static, so a second dialog reassigns them for every instance; each
     * showDialog call rebinds them before use.
     */
    private static TextView notificationMsgTV;
    private static TextView cancelBtn;
    private static TextView subscribeBtn;
    private Context mContext;
    private Dialog dialog;
    private GenericProgressDialog mProgressDialog;
    private View subscribeView;

    /**
     * Function displaying the dialog.
     *
     * @param context           Context of the activity which wants to show the dialog
     * @param trackingId        Id of the tracking query
     * @param currentEventId    Id of the current event for the particular request
     * @param progressDialog    Progess bar
     * @param subscribeView     View containing the subscribe button
     * @return Dialog object
     */
    public Dialog showDialog(final Context context, final String trackingId, final String currentEventId, final GenericProgressDialog progressDialog, View subscribeView) {

        // Each call builds a new Dialog and overwrites the fields, so the callbacks act on the
        // most recently shown dialog, context and progress dialog.
        dialog = new Dialog(context);
        mContext = context;
        mProgressDialog=progressDialog;
        this.subscribeView = subscribeView;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(com.seltetix.create.app.v2.R.layout.dialog_track_subscribe);

        // Set dialog box with margin on edges of device
        LayoutParams lp = new LayoutParams();
        // Copying the current window attributes first keeps the theme's other settings and changes
        // only size and gravity.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.gravity=Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);

        // Initialise all the views
        notificationMsgTV=(TextView)dialog.findViewById(R.id.notification_msg);
        cancelBtn=(TextView)dialog.findViewById(R.id.cancel_btn);
        subscribeBtn=(TextView)dialog.findViewById(R.id.subscribe_btn);

        // Set message in dialog
        notificationMsgTV.setText(context.getString(R.string.dpex_track_notify_msg)+trackingId);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // The context must be a ModuleBaseActivity, since the click handler casts it to read
        // app_id from its preferences.
        subscribeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Web api call to subscribe for notification
                ApiClient.DpexApiManagement.subscribeDpexNotification(context, progressDialog,
                        Utility.getDeviceId(context), trackingId,currentEventId, Utility.GCMIntentRegister(), "Android",
                        String.valueOf(((ModuleBaseActivity) context).sp.getIntValue("app_id")),
                        TrackingSubscribeDialog.this);
            }
        });
        dialog.show();
        return dialog;
    }

    @Override
    public void onSuccess(Object result) {
        // The progress dialog passed in is dismissed on every response, including a result of an
        // unexpected type.
        mProgressDialog.dismiss();
        if(result instanceof SubscribeStatusModel){
            SubscribeStatusModel statusModel=(SubscribeStatusModel)result;
            // The dialog closes and the subscribe view is hidden only on a true status; on a false
            // status the dialog stays open for another try.
            if (statusModel != null && statusModel.getStatus()) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                Toast.makeText(mContext,R.string.dpex_subscribe_success,Toast.LENGTH_SHORT).show();
                subscribeView.setVisibility(View.GONE);
            } else {
                Toast.makeText(mContext,R.string.dpex_subscribe_failed,Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onError(RestError error) {
        // On error only the progress dialog is dismissed, and the subscribe dialog stays open
        // without a message.
        mProgressDialog.dismiss();
    }
}
