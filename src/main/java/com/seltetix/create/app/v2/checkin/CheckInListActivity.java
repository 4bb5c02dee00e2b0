/*
 * Entry screen for check-ins. Once phone-state permission is granted, it reads the device id and
 * requests the check-in list with it; if permission is denied, the screen closes. On a successful
 * reply it fills the adapter and adds either the detail fragment for the only item or the list
 * fragment. Fragments get the adapter through getCheckInAdapter. The static isSingleItemAvailable
 * flag tells CheckInDetailActivity whether going back should return to this list.
 */
package com.seltetix.create.app.v2.checkin;

import android.os.Bundle;
import android.view.View;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.checkin.fragment.CheckinDetailFragment;
import com.seltetix.create.app.v2.checkin.fragment.CheckinListFragment;
import com.seltetix.create.app.v2.checkin.model.CheckInDetailModel;
import com.seltetix.create.app.v2.checkin.model.CheckInListModel;
import com.seltetix.create.app.v2.utility.PermissionChecker;
import com.seltetix.create.app.v2.utility.Utility;

import java.util.HashMap;

public class CheckInListActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {
    private CheckInAdapter checkInAdapter;
    /**
     * Static and shared with CheckInDetailActivity; it is set here from the item count and also
     * set by the detail screen when it loads by id.
     */
    public static boolean isSingleItemAvailable;
    private String deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_about_us_container_layout, "");
        checkInAdapter = new CheckInAdapter(this);
        // The request needs the device id, so it runs only from the permission's accept callback.
        checkPhoneStatePermissions(new PermissionChecker() {
            @Override
            public void accept() {
                getDeviceIdANdShowList();
            }
            @Override
            public void deny() {
                finish();
            }
        });

    }

    private void getDeviceIdANdShowList() {
        deviceId = Utility.getDeviceId(this);
        getCheckInList();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public CheckInAdapter getCheckInAdapter() {
        return checkInAdapter;
    }

    /**
     * api call
     */
    private void getCheckInList() {
        // The request parameters include this device's id.
        HashMap<String, String> paramHashMap = ApiParameters.getCheckInListMap(this, deviceId);
        // The reply arrives later in this activity's onSuccess or onError, and each path hides the
        // progress indicator.
        ApiClient.ModuleManagement.getCheckInList(this, genericProgressDialog, paramHashMap, this);
    }



    @Override
    public void onSuccess(Object object) {
        if (object != null && object instanceof CheckInListModel) {
            try {
                CheckInListModel checkInListModel = (CheckInListModel) object;
                // A status of "1" (compared ignoring case) means success. Any other status adds
                // the list fragment without adding any rows.
                if (checkInListModel.getStatus().equalsIgnoreCase("1")) {
                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                    checkInAdapter.addObjects(checkInListModel.getInfo());
                    // The count is checked after adding. For example, one entry in info opens that
                    // item's detail directly, while zero or three entries show the list fragment.
                    if (checkInAdapter.getCount() == 1) {
                        CheckInDetailModel checkInDetailModel = checkInListModel.getInfo().get(0);
                        isSingleItemAvailable = true;
                        addFragment(R.id.fragment_container, CheckinDetailFragment.newInstance(this, checkInDetailModel));
                    }else{
                        isSingleItemAvailable = false;
                        addFragment(R.id.fragment_container, CheckinListFragment.newInstance(this));
                    }
                } else {
                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                    addFragment(R.id.fragment_container,CheckinListFragment.newInstance(this));
                }
            } catch (Exception e) {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                ApiClient.showErrorDialog(this);
            }
        } else {
            genericProgressDialog.setProgressVisibility(View.INVISIBLE);
            ApiClient.showErrorDialog(this);
        }
    }

    @Override
    public void onError(RestError restError) {
        // A failed request hides the progress indicator and shows the same error dialog as an
        // unreadable reply.
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(this);
    }



}
