/*
 * Fetches the car categories for the current app and relation, then picks the first screen to show
 * in the fragment container. When exactly one category comes back, it skips the category list and
 * fetches that category's cars at once; otherwise it shows the category fragment. The car request
 * has its own callback, which shows a detail fragment for a single car and a car list fragment
 * otherwise. Fragments read their data from this activity through the two adapter getters, so each
 * adapter is filled before its fragment is added. Every failure path hides the progress indicator
 * and shows the shared error dialog.
 */
package com.seltetix.create.app.v2.car;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.car.adapter.CarCategoryListAdapter;
import com.seltetix.create.app.v2.car.adapter.CarListAdapter;
import com.seltetix.create.app.v2.car.fragment.CarCategoryFragment;
import com.seltetix.create.app.v2.car.fragment.CarDetailFragment;
import com.seltetix.create.app.v2.car.fragment.CarListFragment;
import com.seltetix.create.app.v2.car.model.CarCategoryDetailModel;
import com.seltetix.create.app.v2.car.model.CarCategoryListModel;
import com.seltetix.create.app.v2.car.model.CarListDetailModel;
import com.seltetix.create.app.v2.car.model.CarListModel;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

import java.util.HashMap;

public class CarCategoryListActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

	/**
	 * Filled from the category response; the category fragment reads it through
	 * getCategoryAdapter.
	 */
	private CarCategoryListAdapter carCategoryListAdapter;
	/**
	 * Stays null until getCarListing runs, which happens only when exactly one category is
	 * returned, so getCarListAdapter can return null before then.
	 */
	private CarListAdapter carListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The title starts empty; setScreenTitle fills it in once the response decides which
		// screen is shown.
		setActionBar(false, R.layout.activity_about_us_container_layout, "");
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// The adapter exists before the request starts, so onSuccess can append to it.
		carCategoryListAdapter = new CarCategoryListAdapter(this);

		getCarCategoryListing();

	}

	public CarCategoryListAdapter getCategoryAdapter() {
		return carCategoryListAdapter;
	}

	public CarListAdapter getCarListAdapter() {
		return carListAdapter;
	}

	@Override
	public void onBackPressed() {

		finish();
		// Finishing and then overriding the transition plays the slide-back animation instead of
		// the default exit.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	private void getCarCategoryListing() {

		// This activity is its own callback, so the response arrives in onSuccess or onError
		// below.
		ApiClient.ModuleManagement.getCarCategoryListing(this,
				genericProgressDialog, ApiParameters.getAppId(this),
				GlobalSingleton.currentlyRelationId, this);
	}

	@Override
	public void onSuccess(Object object) {

		if (null != object && object instanceof CarCategoryListModel) {

			try {

				genericProgressDialog.setProgressVisibility(View.INVISIBLE);

				CarCategoryListModel carCategoryListModel = (CarCategoryListModel) object;
				// Status "1" means success; any other status still shows the category fragment,
				// with an empty list.
				if (carCategoryListModel.getStatus().equalsIgnoreCase("1")) {
					carCategoryListAdapter.addObject(carCategoryListModel
							.getInfo());

					// The adapter was empty before this call, so its count equals the number of
					// categories returned; with exactly one, say id 7, the id is passed on as the
					// string "7" and the category screen is skipped.
					if (carCategoryListAdapter.getCount() == 1) {
						CarCategoryDetailModel carCategoryDetailModel = carCategoryListModel
								.getInfo().get(0);
						getCarListing("" + carCategoryDetailModel.getCategoryId(), carCategoryDetailModel.getName());
					} else
						addFragment(
								R.id.fragment_container,
								CarCategoryFragment
										.newInstance(CarCategoryListActivity.this));

				} else {
					addFragment(R.id.fragment_container,
							CarCategoryFragment.newInstance(this));
				}

			} catch (Exception e) {
				// Any exception while reading the response or building the screen, such as a null
				// status, is handled like a failed request.
				genericProgressDialog.setProgressVisibility(View.INVISIBLE);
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

	private void getCarListing(String carCatId, final String catName) {
		// A fresh adapter for each call keeps its count equal to the cars in this one response.
		carListAdapter = new CarListAdapter(this);
		HashMap<String, String> carCategoryListMap = ApiParameters
				.getCarListingMap(this, "" + carCatId);
		// An anonymous callback is used because the activity's own onSuccess handles only category
		// responses.
		ApiClient.ModuleManagement.getCarListing(this, genericProgressDialog,
				carCategoryListMap, new ApiInterface.OnComplete() {
					@Override
					public void onSuccess(Object object) {

						if (null != object && object instanceof CarListModel) {

							try {
								genericProgressDialog
										.setProgressVisibility(View.INVISIBLE);

								CarListModel carListModel = (CarListModel) object;

								if (carListModel.getStatus().equalsIgnoreCase("1")) {
									carListAdapter.addObject(carListModel
											.getInfo());

									// A single car skips the list; the title becomes brand and
									// model, e.g. "Brand - Model", and the detail fragment is
									// shown.
									if (carListAdapter.getCount() == 1) {
										CarListDetailModel carDetailModel = carListModel
												.getInfo().get(0);
										setScreenTitle(carDetailModel
												.getCarBrand()
												+ " - "
												+ carDetailModel.getModel());
										addFragment(
												R.id.fragment_container,
												CarDetailFragment
														.newInstance(
																CarCategoryListActivity.this,
																carDetailModel));
									} else {
										// Category id "0" keeps the empty title from onCreate
										// instead of the name; the category adapter labels that id
										// with the generic "others" string.
										if (!carCatId.equalsIgnoreCase("0"))
											setScreenTitle(catName);
										addFragment(R.id.fragment_container,
												CarListFragment
														.newInstance(CarCategoryListActivity.this));
									}

								} else {
									// On a non-success status the title is set for every id,
									// including "0", and an empty car list is shown.
									setScreenTitle(catName);
									addFragment(R.id.fragment_container,
											CarListFragment
													.newInstance(CarCategoryListActivity.this));
								}

							} catch (Exception e) {
								genericProgressDialog
										.setProgressVisibility(View.INVISIBLE);
								ApiClient
										.showErrorDialog(CarCategoryListActivity.this);
							}

						} else {
							genericProgressDialog
									.setProgressVisibility(View.INVISIBLE);
							ApiClient.showErrorDialog(CarCategoryListActivity.this);
						}
					}

					@Override
					public void onError(RestError error) {

						genericProgressDialog.setProgressVisibility(View.INVISIBLE);
						ApiClient.showErrorDialog(CarCategoryListActivity.this);
					}
				});
	}
}
