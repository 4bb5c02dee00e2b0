/*
 * Lists the loyalty rewards for this device. Each time the activity starts, it checks the
 * phone-state permission; if granted, it requests the list from the server, and if denied, it
 * closes. The server reply arrives in onSuccess or onError, which hide the progress indicator. A
 * status of "1" with a non-empty info list fills a ListView whose row taps open
 * LoyaltyRewardActivity.
 */
package com.seltetix.create.app.v2.loyalty;

import android.content.Intent;
import android.os.Bundle;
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
import com.seltetix.create.app.v2.qr.model.QRItemDetail;
import com.seltetix.create.app.v2.qr.model.QRListModel;
import com.seltetix.create.app.v2.utility.PermissionChecker;
import com.seltetix.create.app.v2.utility.Utility;

import java.util.HashMap;

public class LoyaltyRewardListActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

	private LoyaltyRewardListAdapter loyaltyRewardListAdapter;
	private ListView loyaltyRewardListView;
	private TextView emptyTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBar(false, R.layout.activity_loyalty_reward_list, "");

		emptyTextView = findViewById(R.id.empty_text_view);
		loyaltyRewardListView = findViewById(R.id.listView1);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every onStart, so the list is fetched again each time the activity returns to
		// the foreground.
		checkPhoneStatePermissions(new PermissionChecker() {
			@Override
			public void accept() {
				getRewardList();
			}

			@Override
			public void deny() {
				finish();
			}
		});

	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	private void getRewardList() {
		String deviceId = Utility.getDeviceId(this);
		// The device id is part of the request parameters, so the server returns only this
		// device's rewards. The call reuses the QR listing endpoint.
		HashMap<String, String> rewardListMap = ApiParameters.getRewardListMap(this, deviceId);
		ApiClient.ModuleManagement.getQRListing(this, genericProgressDialog, rewardListMap, this);
	}

	private AdapterView.OnItemClickListener item_detail_listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			QRItemDetail item_detail = (QRItemDetail) loyaltyRewardListAdapter.getItem(position);
			Intent intent = new Intent(LoyaltyRewardListActivity.this, LoyaltyRewardActivity.class);
			// The selected item is handed over through a static setter before the activity starts,
			// not as an intent extra.
			LoyaltyRewardActivity.setLoyaltyItemDetail(item_detail);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	};

	@Override
	public void onSuccess(Object data) {
		// The progress indicator is hidden before the reply is inspected, so it disappears on both
		// the filled and the empty outcome.
		genericProgressDialog.setProgressVisibility(View.INVISIBLE);

		// Any reply that is not a QRListModel is treated like a network error and shows the error
		// dialog.
		if (data != null && data instanceof QRListModel) {
			try {
				QRListModel qrListModel = (QRListModel) data;
				// An empty info list or any other status shows the empty text. A null status throws
				// and falls into the catch.
				if (qrListModel.getStatus().equals("1")) {
					if (qrListModel.getInfo().size() > 0) {
						// Each successful load builds a new adapter. The click listener is
						// attached only here, so it is in place only when rows exist.
						loyaltyRewardListAdapter = new LoyaltyRewardListAdapter(LoyaltyRewardListActivity.this, qrListModel.getInfo());
						loyaltyRewardListView.setAdapter(loyaltyRewardListAdapter);
						loyaltyRewardListView.setFadingEdgeLength(0);
						loyaltyRewardListView.setCacheColorHint(0);
						loyaltyRewardListView.setOnItemClickListener(item_detail_listener);
					} else
						emptyTextView.setVisibility(View.VISIBLE);
				} else
					emptyTextView.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				ApiClient.showErrorDialog(this);
			}
		} else {
			ApiClient.showErrorDialog(this);
		}
	}

	@Override
	public void onError(RestError errorObject) {
		genericProgressDialog.setProgressVisibility(View.INVISIBLE);
		ApiClient.showErrorDialog(this);
	}

}
