/*
 * Loads the properties of one category from the server and picks a screen from the result.
 * onCreate titles the bar with the category name, creates the adapter and sends the request. The
 * response arrives through the OnComplete callbacks, which fill the adapter and then add either a
 * listing fragment or, when there is exactly one property, its description fragment. The adapter
 * is exposed through getPropertyAdapter.
 */
package com.seltetix.create.app.v2.realestate;

import android.os.Bundle;
import android.view.View;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.realestate.adapter.RealEstatePropertyAdapter;
import com.seltetix.create.app.v2.realestate.fragment.PropertyDescriptionFragment;
import com.seltetix.create.app.v2.realestate.fragment.PropertyListingFragment;
import com.seltetix.create.app.v2.realestate.model.RealEstatePropertyListModel;
import com.seltetix.create.app.v2.realestate.model.RealEstatePropertyModel;

import java.util.HashMap;

public class PropertyListingActivity extends ModuleBaseActivity implements ApiInterface.OnComplete{
	
	public static final String CATEGORY_NAME = "categoryName";
	public static final String CATEGORY_ID = "categoryId";
	
	private RealEstatePropertyAdapter propertyAdapter;
	private int categoryId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBar(false, R.layout.activity_about_us_container_layout, getIntent().getStringExtra(CATEGORY_NAME));
		propertyAdapter = new RealEstatePropertyAdapter(this);
		// Falls back to category 1 when the intent carries no id. The adapter is created before
		// the request because the success callback writes into it.
		categoryId = getIntent().getIntExtra(CATEGORY_ID,1);
		getPropertyList();
	}
	
	public RealEstatePropertyAdapter getPropertyAdapter() {
		return propertyAdapter;
	}

	private void getPropertyList(){
		// The id is sent as its decimal string, so 12 becomes "12". The shared progress dialog
		// goes with the request, and every callback path hides it again.
		HashMap<String, String> propertyListParam = ApiParameters.getRealEstatePropertyMap(this,categoryId+"");
		ApiClient.ModuleManagement.getRealEstatePropertyListing(this, genericProgressDialog, propertyListParam, this);
	}
	
	@Override
	public void onSuccess(Object obj) {
		if(null != obj && obj instanceof RealEstatePropertyListModel){
			try{
				RealEstatePropertyListModel realEstatePropertyListModel = (RealEstatePropertyListModel) obj;
				// Only status "1" counts as success. A null status or null info list throws inside
				// the try and ends in the error dialog.
				if(realEstatePropertyListModel.getStatus().equalsIgnoreCase("1")){
					genericProgressDialog.setProgressVisibility(View.INVISIBLE);
					propertyAdapter.addObjects(realEstatePropertyListModel.getInfo());
					// A single property opens its description directly
					if(propertyAdapter.getCount() == 1){
						// The count covers everything the adapter holds. With the single request
						// made in onCreate, that equals the number of returned items.
						RealEstatePropertyModel realEstatePropertyModel = realEstatePropertyListModel.getInfo().get(0);
						setScreenTitle(realEstatePropertyModel.getName());
						addFragment(R.id.fragment_container,PropertyDescriptionFragment.newInstance(this, realEstatePropertyModel.getRealEstateId()));
					}else{
						// An empty info list also reaches this branch and shows the listing
						// fragment with no rows.
						addFragment(R.id.fragment_container,PropertyListingFragment.newInstance(this));					
					}
				}else{
					genericProgressDialog.setProgressVisibility(View.INVISIBLE);
					// Any other status still shows the listing fragment rather than an error,
					// using whatever the adapter holds.
					addFragment(R.id.fragment_container,PropertyListingFragment.newInstance(this));
				}
			}catch (Exception e) {
				genericProgressDialog.setProgressVisibility(View.INVISIBLE);
				ApiClient.showErrorDialog(this);
			}
		}else{
			genericProgressDialog.setProgressVisibility(View.INVISIBLE);
			ApiClient.showErrorDialog(this);
		}
	}

	@Override
	public void onError(RestError error) {
		// Request failures hide the progress indicator and show the generic error dialog. No retry
		// is made.
		genericProgressDialog.setProgressVisibility(View.INVISIBLE);
		ApiClient.showErrorDialog(this);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);		
	}
}
