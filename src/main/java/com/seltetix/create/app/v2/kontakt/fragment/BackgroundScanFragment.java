/*
 * Shows the actions configured for one beacon, whose unique id comes from the host activity's
 * intent extra "beacon_id". In onActivityCreated, after onCreateView has bound the views, it
 * creates a Kontakt cloud client, shows the beacon's proximity text from
 * BackgroundScanService.deviceStatusList and requests that device's actions. A successful response
 * goes to the UI thread, where displayActions turns each CONTENT or BROWSER action into a
 * BeaconActionModel page in a pager. The dismiss button finishes the activity. The navigate button
 * first looks up the beacon's relation id in the global module configuration and passes the
 * matching module to the host activity.
 */
package com.seltetix.create.app.v2.kontakt.fragment;

import android.app.Activity;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.gc.materialdesign.views.PagingControllerViewPager;
import com.kontakt.sdk.android.cloud.IKontaktCloud;
import com.kontakt.sdk.android.cloud.KontaktCloud;
import com.kontakt.sdk.android.cloud.response.CloudCallback;
import com.kontakt.sdk.android.cloud.response.CloudError;
import com.kontakt.sdk.android.cloud.response.CloudHeaders;
import com.kontakt.sdk.android.cloud.response.paginated.Actions;
import com.kontakt.sdk.android.common.model.Action;
import com.seltetix.create.app.v2.BaseActivity;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.kontakt.adapter.BeaconPagerAdapter;
import com.seltetix.create.app.v2.kontakt.service.BackgroundScanService;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;
import com.seltetix.create.app.v2.wrapper.BeaconActionModel;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class BackgroundScanFragment extends BaseFragment {

	public static final int MESSAGE_START_SCAN = 16;
	public static final int MESSAGE_STOP_SCAN = 25;
	public static final String TAG = BackgroundScanFragment.class.getSimpleName();
	/**
	 * The filter matches BackgroundScanService.BROADCAST. The static block gives it priority 2,
	 * which Android uses to order receivers of ordered broadcasts.
	 */
	private static final IntentFilter SCAN_INTENT_FILTER = new IntentFilter(BackgroundScanService.BROADCAST);

	static {
		SCAN_INTENT_FILTER.setPriority(2);
	}

	public PagingControllerViewPager pager;
	private ArrayList<BeaconActionModel> actionUrls = new ArrayList<BeaconActionModel>();
	private CirclePageIndicator pagerIndicator;
	private TextView emptyTextView;
	private TextView beaconMessageTV;
	private IKontaktCloud kontaktCloud;
	private Button dismissButton;
	private Button navigateButton;
	private String uniqueId;

	/**
	 * The arguments bundle is empty; the beacon id is read from the activity intent, not from
	 * fragment arguments.
	 */
	public static BackgroundScanFragment newInstance() {
		Bundle bundle = new Bundle();
		BackgroundScanFragment fragment = new BackgroundScanFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.background_scan_activity, container, false);
		pager = (PagingControllerViewPager) fragmentView.findViewById(R.id.pager);
		pagerIndicator = (CirclePageIndicator) fragmentView.findViewById(R.id.indicator);
		beaconMessageTV = (TextView) fragmentView.findViewById(R.id.beaconMessageTV);
		emptyTextView = (TextView) fragmentView.findViewById(R.id.empty_text_view);
		dismissButton = (Button) fragmentView.findViewById(R.id.dismissButton);
		navigateButton = (Button) fragmentView.findViewById(R.id.navigateButton);
		dismissButton.setBackgroundResource(R.drawable.beacon_dismis_button_background);
		navigateButton.setBackgroundResource(R.drawable.beacon_button_background);

		emptyTextView.setTypeface(TypefaceUtil.getTypeFace());
		beaconMessageTV.setTypeface(TypefaceUtil.getTypeFace());
		dismissButton.setTypeface(TypefaceUtil.getTypeFace());
		dismissButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		navigateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Navigation happens only when a beacon id was received and its relation id is
				// non-empty and is a key in the app module config map. In every other case the
				// button just finishes, like dismiss.
				if (uniqueId != null) {
					String relationId = BackgroundScanService.deviceStatusList.get(uniqueId).getRelationId();
					if (!TextUtils.isEmpty(relationId) && globalSingleton.getAppModuleConfigList().containsKey(relationId)) {
						AppModuleModel model = globalSingleton.getAppModuleConfigList().get(relationId);
						if (model != null) {
							((BaseActivity) getActivity()).myListener(model, false);
						}
					}
				}
				// Runs on every path, so the activity closes whether or not a module was handed
				// off.
				getActivity().finish();
			}
		});


		return fragmentView;
	}


	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The client must exist before getActions, which uses it. The views it touches already
		// exist because onCreateView runs before onActivityCreated.
		kontaktCloud = KontaktCloud.newInstance();
		if (getActivity().getIntent() != null) {
			uniqueId = getActivity().getIntent().getStringExtra("beacon_id");
			getActions(uniqueId);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Nullable
	private void getActions(String uniqueId) {
		// The proximity text comes from the scan service's shared status map, keyed by the same
		// unique id that is sent to the cloud request.
		beaconMessageTV.setText(BackgroundScanService.deviceStatusList.get(uniqueId).getProximityText());
		setProgressDialog();
		progressBar1.setProgressVisibility(View.VISIBLE);
		// Fetches only the actions linked to this one device. The result arrives through the
		// callback, so the progress bar shown above stays up until onSuccess or onError runs.
		kontaktCloud.actions().fetch().forDevices(uniqueId).execute(new CloudCallback<Actions>() {
			@Override
			public void onSuccess(Actions actions, CloudHeaders cloudHeaders) {
				final List<Action> actionList = actions.getContent();
				// If the fragment is already detached, getActivity is null and the result is
				// dropped without touching any views.
				Activity activity = getActivity();
				if (activity == null)
					return;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A null content list shows the empty text; the progress bar stays
						// visible.
						if (actionList != null)
							displayActions(actionList);
						else
							emptyTextView.setVisibility(View.VISIBLE);
					}
				});


			}

			@Override
			public void onError(CloudError cloudError) {
				// The failure path hides the progress bar and shows the shared API error dialog,
				// leaving the pager empty.
				progressBar1.setProgressVisibility(View.INVISIBLE);
				ApiClient.showErrorDialog(getActivity());
			}
		});
	}

	private void displayActions(List<Action> actions) {
		// Each call replaces the list instead of appending, so a repeated fetch never duplicates
		// pages.
		actionUrls = new ArrayList<>();
		for (int i = 0; i < actions.size(); i++) {
			String actionType = null;
			String actionUrl = null;
			Action action = actions.get(i);
			// For CONTENT actions, both the URL and the type label come from the attached content
			// object.
			if (action.getType() == Action.Type.CONTENT) {
				actionUrl = action.getContent().getContentUrl();
				actionType = action.getContent().getType();
			}
			// BROWSER actions use the action's own URL and the fixed type "Link".
			if (action.getType() == Action.Type.BROWSER) {
				actionUrl = action.getUrl();
				actionType = "Link";
			}
			// An action with no URL, or of any type other than CONTENT or BROWSER, is skipped.
			if (TextUtils.isEmpty(actionUrl))
				continue;
			BeaconActionModel model = new BeaconActionModel();
			model.setActionURL(actionUrl);
			model.setActionType(actionType);
			actionUrls.add(model);
		}
		// The progress bar is hidden here, on the success path, whether or not any page was
		// produced.
		progressBar1.setProgressVisibility(View.INVISIBLE);
		if (actionUrls.size() > 0) {
			emptyTextView.setVisibility(View.GONE);
			BeaconPagerAdapter adapter = new BeaconPagerAdapter(getActivity(), actionUrls);
			pager.setAdapter(adapter);
			pager.setCurrentItem(0);
			// Keeps up to three pages on each side of the current one alive, so nearby pages are
			// not rebuilt while swiping.
			pager.setOffscreenPageLimit(3);
			pager.setPageMargin(0);
			// The dot indicator is attached only when there are at least two pages; a single page
			// gets no indicator.
			if (actionUrls.size() > 1) {
				pagerIndicator.setViewPager(pager);
				pagerIndicator.setFillColor(0x90006699);
				pagerIndicator.setStrokeColor(0x88000000);
				pagerIndicator.setUnselectedColor(Color.WHITE);
			}
		} else {
			emptyTextView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public String getTitle() {
		return null;
	}

}
