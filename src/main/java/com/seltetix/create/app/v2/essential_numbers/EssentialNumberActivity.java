/*
 * Shows a list of essential contact numbers and lets the user dial one. On creation the activity
 * requests either the whole list or, when a module view id is set, a single entry. Both requests
 * report back through onSuccess or onError on this same object. onSuccess puts the result into
 * numbersList, sorting only the full list, and setData wraps that list in an
 * EssentialNumberAdapter on the ListView. Tapping a row goes through make_call, which either warns
 * that the device cannot call or asks for confirmation before opening the dialer.
 */
package com.seltetix.create.app.v2.essential_numbers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.event.model.ModuleViewModel;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EssentialNumberActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    /**
     * Rebuilt on each setData call and read by the click listener to look up the tapped row.
     */
    private EssentialNumberAdapter esstentialNumberAdapter;
    private TextView emptyTextView;
    /**
     * Contact number of the most recently tapped row.
     */
    private String calling_number;
    /**
     * Starts empty and is replaced by the server's list, or cleared and refilled with one entry in
     * the detail case; the adapter holds this same list object.
     */
    private ArrayList<EssentialNumberDetailModel> numbersList;

    private ArrayList<EssentialNumberDetailModel> numbersSortedList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBar(true, R.layout.activity_essential_number, "");

        numbersList = new ArrayList<>();
        numbersSortedList = new ArrayList<>();

        emptyTextView = findViewById(R.id.empty_text_view);

        // An empty or "0" id means no specific entry was chosen, so the full list is loaded; any
        // other id loads only that one entry.
        if (TextUtils.isEmpty(moduleViewId) || moduleViewId.equals("0")) {
            getEssentialNumbers();
        } else {
            getDetail();
        }
    }

    private void getDetail() {
        // Progress is shown here before the request; onSuccess and onError hide it again.
        genericProgressDialog.setProgressVisibility(View.VISIBLE);

        ApiClient.ModuleManagement.getChildViewMap(this, genericProgressDialog, ApiParameters.getChildViewMap(this, moduleViewId),
                this);
    }

    @Override
    public void onBackPressed() {
        // The transition override must follow finish() to replace the default closing animation
        // with a slide to the right.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Unlike make_call, the string is parsed as given, so the caller must supply a full tel: URI.
     */
    public void call(String phonenum) {
        if (phonenum != null) {

            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(phonenum));
            startActivity(intent);
        }
    }

    private void getEssentialNumbers() {
        // Requests every number for the app and the current relation id; the response arrives in
        // onSuccess as an EssentialNumberListModel.
        ApiClient.ModuleManagement.getEssentialNumbers(this, genericProgressDialog, ApiParameters.getAppId(this), GlobalSingleton.currentlyRelationId,
                this);
    }


    // API Network response implementation starts
    @Override
    public void onSuccess(Object response) {
        // The response type tells the two requests apart: a list model comes from
        // getEssentialNumbers, a ModuleViewModel from getDetail; anything else, including null,
        // shows the error dialog.
        if (response != null && response instanceof EssentialNumberListModel) {
            try {
                EssentialNumberListModel essentialNumberListModel = (EssentialNumberListModel) response;
                String status = essentialNumberListModel.getStatus();
                // Only status "1" counts as success; a null status or a null info list throws
                // inside the try and ends in the error dialog instead.
                if (status.equalsIgnoreCase("1")) {
                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);

                    numbersList = essentialNumberListModel.getInfo();

                    // An empty list shows the empty-state text and never builds the adapter.
                    if (numbersList.size() == 0) {
                        emptyTextView.setVisibility(View.VISIBLE);
                    } else {
                        sortList();
                        setData();
                    }

                } else {
                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                    emptyTextView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                ApiClient.showErrorDialog(this);
            }

        } else if (response != null && response instanceof ModuleViewModel) {
            genericProgressDialog.setProgressVisibility(View.INVISIBLE);
            // Gson deserialises the untyped info field as a LinkedTreeMap, so it is turned back
            // into JSON and parsed again to get a typed EssentialNumberDetailModel.
            LinkedTreeMap<String, Object> inf = (LinkedTreeMap<String, Object>) ((ModuleViewModel) response).getInfo();
            Gson gson = new Gson();
            EssentialNumberDetailModel essentialNumbersModel = gson.fromJson(gson.toJsonTree(inf).getAsJsonObject().toString(),
                    EssentialNumberDetailModel.class);

            if (essentialNumbersModel != null) {
                // The single entry replaces whatever the list held, and no sorting is done for it.
                numbersList.clear();
                numbersList.add(essentialNumbersModel);
                setData();
            } else {
                ApiClient.showErrorDialog(this);
            }

        } else {
            genericProgressDialog.setProgressVisibility(View.INVISIBLE);
            ApiClient.showErrorDialog(this);
        }
    }

    @Override
    public void onError(RestError error) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(this);
    }
    // API Network response implementation ends


    private void setData() {
        // A new adapter is built on every call around the current numbersList, so after
        // numbersList is reassigned the screen only changes through another setData call.
        esstentialNumberAdapter = new EssentialNumberAdapter(this, numbersList);

        ListView numberListView = (ListView) findViewById(R.id.number_list_view);
        numberListView.setAdapter(esstentialNumberAdapter);
        numberListView.setFadingEdgeLength(0);
        numberListView.setCacheColorHint(0);
        // The ListView background uses the odd-row bar colour, the same one the adapter gives rows
        // at even positions.
        numberListView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
        numberListView.setDividerHeight(getResources().getInteger(R.integer.divider_height_value));

        numberListView.setOnItemClickListener(item_detail_listener);
    }

    /*
     * On list item click, offer to dial the item's contact number
     */
    AdapterView.OnItemClickListener item_detail_listener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Position maps straight into the adapter's list, which is numbersList in its sorted
            // order.
            EssentialNumberDetailModel essentialNumberDetailModel = (EssentialNumberDetailModel) esstentialNumberAdapter.getItem(position);
            calling_number = essentialNumberDetailModel.getContactNumber();
            make_call(calling_number, EssentialNumberActivity.this);
        }
    };

    /**
     * Calling Number
     *
     * @param phonenum number to dial
     */
    public void make_call(final String phonenum, final Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // PHONE_TYPE_NONE means the device has no phone radio, so only a not-supported notice is
        // shown.
        if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
            call_deniend(context);
        } else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder.setTitle(phonenum);
            alertDialogBuilder.setPositiveButton(getString(R.string.callText), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dlg, int sumthin) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call; the tel: prefix is what makes the string a dialable URI.
                    intent.setData(Uri.parse("tel:" + phonenum));
                    context.startActivity(intent);
                }
            });
            alertDialogBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dlg, int sumthin) {
                    dlg.dismiss();
                }
            });

            AlertDialog alert = alertDialogBuilder.create();
            alert.show();
        }
    }

    /**
     * Shows a one-button notice that this device cannot place calls.
     */
    public final void call_deniend(final Context context) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(getString(R.string.callingNotSupported));
        alertDialogBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dlg, int sumthin) {
                dlg.dismiss();
            }
        });

        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    private List<EssentialNumberDetailModel> sortList() {
        // Sorts numbersList in place; the return value is that same list.
        Collections.sort(numbersList, new SortOrderComparator());
        return numbersList;
    }

    private class SortOrderComparator implements Comparator<EssentialNumberDetailModel> {
        @Override
        public int compare(EssentialNumberDetailModel fItem, EssentialNumberDetailModel sItem) {
            // Ascending by sort order: orders 3 and 1 give a difference of 2, so the item with
            // order 1 comes first.
            long diff = fItem.getSortOrder() - sItem.getSortOrder();
            return (int) (diff);
        }
    }

}
