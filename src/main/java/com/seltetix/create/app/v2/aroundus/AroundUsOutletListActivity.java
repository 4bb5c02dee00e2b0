/*
 * Lists the outlets of one category, whose id and name arrive as the intent extras "category_id"
 * and "category_name". The name becomes the title, and a single outlet request is made from
 * onCreate. A response with status "1" and exactly one outlet opens that outlet's detail fragment,
 * titled with its name. Any other success response shows the outlet list fragment. A null payload,
 * an exception or a transport error hides progress and shows the generic error dialog.
 */
package com.seltetix.create.app.v2.aroundus;

import android.os.Bundle;
import android.view.View;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.aroundus.fragment.AroundUsDetailFragment;
import com.seltetix.create.app.v2.aroundus.fragment.AroundUsOutletListFragment;
import com.seltetix.create.app.v2.aroundus.model.AroundUsOutletDetailModel;
import com.seltetix.create.app.v2.aroundus.model.AroundUsOutletListModel;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("unused")
public class AroundUsOutletListActivity extends ModuleBaseActivity
{

    /**
     * Initialised empty in onCreate and replaced only when the response status is "1".
     */
    ArrayList<AroundUsOutletDetailModel> _objAroundUsOutletList;

    private String	      categoryID, categoryName;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

	super.onCreate(savedInstanceState);
	// getStringExtra returns null when the extra is absent; the id is passed on unchanged to the
	// request parameters.
	categoryID = getIntent().getStringExtra("category_id");
	categoryName = getIntent().getStringExtra("category_name");
	setActionBar(false, R.layout.activity_about_us_container_layout, categoryName);

	_objAroundUsOutletList = new ArrayList<AroundUsOutletDetailModel>();
	// Asynchronous; the anonymous callback below fills the container later.
	getAroundUsOutletListing();
    }

    private void getAroundUsOutletListing()
    {

	// The request map is built from the category id read from the intent.
	HashMap<String, String> requestPrams = ApiParameters.getAroundUsOutletMap(this, categoryID);
	ApiClient.ModuleManagement.getAroundUsOutletListing(this, genericProgressDialog, requestPrams, new ApiInterface.OnComplete() {

	    @Override
	    public void onSuccess(Object data)
	    {

		if (data != null)
		{
		    try
		    {
			// The cast is not guarded; a payload of another type throws, and the catch below shows
			// the error dialog.
			AroundUsOutletListModel outletData = (AroundUsOutletListModel) data;
			if (outletData.getStatus().equals("1"))
			{

			    _objAroundUsOutletList = outletData.getInfo();
			    // Exactly one outlet skips the list and goes straight to its detail; zero or two
			    // or more outlets show the list.
			    if (_objAroundUsOutletList.size() == 1)
			    {
				setScreenTitle(_objAroundUsOutletList.get(0).getOutletName());
				addFragment(R.id.fragment_container, AroundUsDetailFragment.newInstance(AroundUsOutletListActivity.this, _objAroundUsOutletList.get(0)));
			    } else
			    {
				addFragment(R.id.fragment_container, AroundUsOutletListFragment.newInstance(AroundUsOutletListActivity.this, _objAroundUsOutletList));
			    }

			    // On this path progress is hidden after the fragment has been added.
			    genericProgressDialog.setProgressVisibility(View.INVISIBLE);

			} else
			{
			    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
			    // A non-"1" status still shows the list fragment, with the empty list created in
			    // onCreate on the first request.
			    addFragment(R.id.fragment_container, AroundUsOutletListFragment.newInstance(AroundUsOutletListActivity.this, _objAroundUsOutletList));
			}
		    } catch (Exception e)
		    {
			genericProgressDialog.setProgressVisibility(View.INVISIBLE);
			ApiClient.showErrorDialog(AroundUsOutletListActivity.this);
		    }
		} else
		{
		    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
		    ApiClient.showErrorDialog(AroundUsOutletListActivity.this);
		}
	    }

	    @Override
	    public void onError(RestError error)
	    {

		genericProgressDialog.setProgressVisibility(View.INVISIBLE);
		ApiClient.showErrorDialog(AroundUsOutletListActivity.this);
	    }
	});

    }

    @Override
    public void onBackPressed()
    {

	// The slide transition is set after finish, and the superclass handler runs last.
	finish();
	overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	super.onBackPressed();
    }

}
