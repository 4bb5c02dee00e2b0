/*
 * Shows one check-in detail fragment and chooses its source. A moduleViewId that is neither empty
 * nor "0" takes priority and loads by id; otherwise the model handed over earlier through the
 * static setter is used. Going back reopens the check-in list unless the shared single-item flag
 * is set, and it clears the stored model.
 */
package com.seltetix.create.app.v2.checkin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.checkin.fragment.CheckinDetailFragment;
import com.seltetix.create.app.v2.checkin.model.CheckInDetailModel;

@SuppressLint("NewApi")
public class CheckInDetailActivity extends ModuleBaseActivity {

    /**
     * Static so that it can be set before this activity starts; it holds its value until
     * onBackPressed clears it.
     */
    private static CheckInDetailModel checkInObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_about_us_container_layout, "");

        // An id of "0" is treated the same as no id. Loading by id sets the single-item flag, so
        // going back will not reopen the list.
        if (!TextUtils.isEmpty(moduleViewId) && !moduleViewId.equals("0")) {
            CheckInListActivity.isSingleItemAvailable = true;
            addFragment(R.id.fragment_container, CheckinDetailFragment.newInstance(this, moduleViewId));
        } else if (checkInObject != null) {
            // When there is neither an id nor a stored model, no fragment is added.
            addFragment(R.id.fragment_container, CheckinDetailFragment.newInstance(this, checkInObject));
        }

    }

    public static void setCheckInDetailModel(CheckInDetailModel checkInDetailModel) {
        checkInObject = checkInDetailModel;
    }

    @Override
    public void onBackPressed() {
        // The flag is a static shared with CheckInListActivity, which sets it when it shows a
        // single item directly.
        if (!CheckInListActivity.isSingleItemAvailable) {
            Intent intent = new Intent(getApplicationContext(), CheckInListActivity.class);
            startActivity(intent);
        }
        // Clearing the model stops a later open from showing this stale item.
        checkInObject = null;
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
