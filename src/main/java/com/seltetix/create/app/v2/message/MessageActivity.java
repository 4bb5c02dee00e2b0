/*
 * Shows the user's messages in a list, clears the message badge and pending notifications on open,
 * and opens the module a message points to when tapped. onCreate wires the list and its click
 * handler, resets the badge, cancels stored notifications, then calls getMessages. The reply
 * arrives in onSuccess or onError, which either fills the list through MessageAdapter or shows an
 * error dialog. A static reference to the live instance lets other code reload the list through
 * OnRefresh, which repeats the same request.
 */
package com.seltetix.create.app.v2.message;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.utility.BroadcastUtils;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;

import java.util.HashMap;
import java.util.Set;

public class MessageActivity extends ModuleBaseActivity implements ApiInterface.OnComplete,RefreshMessageActivity {

    private ListView messagelistview;
    MessageAdapter adapter;
    /**
     * Set to the new instance in each onCreate, so it points at the most recently created
     * MessageActivity; calling OnRefresh through it reruns getMessages.
     */
    public static RefreshMessageActivity refreshMessageActivity;

    private TextView emptyTextView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshMessageActivity = this;
        setActionBar(false, R.layout.activity_contact_us_subcategory, "");
        messagelistview = (ListView) findViewById(R.id.contact_sub_category_list);
        // The list itself takes the odd-row bar color, trimmed before parsing; Color.parseColor
        // throws IllegalArgumentException on a value it cannot read.
        messagelistview.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
        messagelistview.setDividerHeight(getResources().
                getInteger(R.integer.divider_height_value));
        emptyTextView = findViewById(R.id.empty_text_view);

        messagelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view,
                                    final int position, final long id) {

                // Items come from the adapter built in onSuccess, so a tap can only reach a row
                // after a successful load.
                MessageDetailModel messageDetailModel = (MessageDetailModel) adapter.getItem(position);
                // Any module other than home whose relation id has no entry in the module config
                // list counts as inactive, and the user gets a non-cancelable dialog instead of
                // navigation.
                if (!messageDetailModel.getModule().equalsIgnoreCase("home")
                        && globalSingleton.getAppModuleConfigList()
                        .get(messageDetailModel.getModuleRelationId()) == null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("message",
                            getResources().getString(R.string.message_inactive_module));
                    bundle.putBoolean("cancelable", false);
                    GenericDialogFragment.newInstance(bundle).show(getFragmentManager(), "");
                } else if (!messageDetailModel.getModule().equalsIgnoreCase("messages")) {
                    // The config entry is cloned, and the clone gets the child view id before it
                    // is handed to myListener with false.
                    AppModuleModel appModuleModel = (AppModuleModel) globalSingleton.getAppModuleConfigList().
                            get(messageDetailModel.getModuleRelationId()).clone();
                    String viewId = messageDetailModel.getModuleViewId();
                    // Empty and "0" view ids both mean no child view: "42" is passed on as "42",
                    // while "0" becomes "".
                    if (!TextUtils.isEmpty(viewId) && !viewId.equals("0")) {
                        appModuleModel.setChildViewId(viewId);
                    } else {
                        appModuleModel.setChildViewId("");
                    }
                    myListener(appModuleModel, false);
                }
            }
        });

        /**
         * Set notification and badge count to zero
         */
        setBadgeCountToZero();
        // Badge and notification cleanup run on every onCreate before the request starts, so they
        // take effect even if loading later fails.
        removeNotifications();
        getMessages();
    }

    /*Get Messages*/
    public void getMessages() {
        // Parameters come from ApiParameters.getMessageMap. This activity is both the context and
        // the OnComplete callback, and genericProgressDialog is the indicator that onSuccess and
        // onError hide.
        HashMap<String, String> hashMap = ApiParameters.getMessageMap(this);
        ApiClient.ModuleManagement.getMessagesListing(this, genericProgressDialog, hashMap, this);
    }

    /**
     * Method to go to immediate parent
     */
    @Override
    public void onBackPressed() {
        // Resets the shared GlobalSingleton.currentlyClicked value to empty before finishing, then
        // plays a slide-out-to-the-right transition.
        GlobalSingleton.currentlyClicked = "";
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onSuccess(Object object) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        // Only a MessageItemModel is accepted, and null or any other type ends in the error
        // dialog. Status "1", compared case-insensitively, fills the list; any other status only
        // shows the empty view. An exception while reading the model, such as one from a null
        // status, also ends in the error dialog.
        if (object != null && object instanceof MessageItemModel) {
            try {
                MessageItemModel messageItemModel = (MessageItemModel) object;
                if (messageItemModel.getStatus().equalsIgnoreCase("1")) {
                    adapter = new MessageAdapter(MessageActivity.this, messageItemModel.getInfo());
                    messagelistview.setAdapter(adapter);
                    // The empty view is shown when the reply's list has zero items.
                    if (adapter.getCount() == 0)
                    {
                        emptyTextView.setVisibility(View.VISIBLE);
                    }
                } else {
                    emptyTextView.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                ApiClient.showErrorDialog(this);
            }
        } else {
            ApiClient.showErrorDialog(this);
        }
    }

    /**
     * Method to handle a failed request
     */
    @Override
    public void onError(final RestError restError) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(this);
    }

    /**
     * Method to set badge count to zero
     */
    private void setBadgeCountToZero() {
        SavedPreferences savedPreferences = SavedPreferences.getInstance();
        // Stores 0 under badge_count, then broadcasts badge_count_update with no extras, so any
        // receiver registered for that action is told the count changed.
        savedPreferences.saveIntValue(0, "badge_count");
        BroadcastUtils.send(this, "badge_count_update", null);
    }

    /**
     * Method to remove all the pending notification
     */
    private void removeNotifications() {
        SavedPreferences savedPreferences = SavedPreferences.getInstance();
        // With a null set nothing is cancelled and the stored value is left in place.
        Set<String> messageSet = savedPreferences.getNotificationIds();
        /**
         * Remove all the previous notifications
         */
        if (messageSet != null) {
            for (String value : messageSet) {
                // Each stored entry must be a decimal integer string, or Integer.parseInt throws
                // NumberFormatException; for example "17" cancels notification 17.
                int id = Integer.parseInt(value);
                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(id);
            }
            // The stored notification_id value is removed only after every id in the set has been
            // cancelled.
            savedPreferences.removeValue("notification_id");
        }
    }

    /**
     * Method to refresh message activity
     */
    @Override
    public void OnRefresh() {
        // Refreshing repeats the network load, and onSuccess then builds a new adapter from the
        // new reply.
        getMessages();
    }
}
