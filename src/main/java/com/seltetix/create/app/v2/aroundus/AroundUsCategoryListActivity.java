/*
 * Loads the around-us categories for the current app and relation as soon as the screen is
 * created, then chooses what to show from how many come back. Exactly one category skips the
 * category screen and requests that category's outlets at once. Any other count shows the category
 * list fragment, which is given this activity. The outlet response branches the same way: one
 * outlet opens its detail fragment, any other result opens the outlet list fragment. categoryID
 * and categoryName must be set before the outlet request, because that request reads them.
 * Failures in either request hide the progress indicator and show the generic error dialog.
 */
package com.seltetix.create.app.v2.aroundus;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.aroundus.fragment.AroundUsCategoryListFragment;
import com.seltetix.create.app.v2.aroundus.fragment.AroundUsDetailFragment;
import com.seltetix.create.app.v2.aroundus.fragment.AroundUsOutletListFragment;
import com.seltetix.create.app.v2.aroundus.model.AroundUsCategoryListModel;
import com.seltetix.create.app.v2.aroundus.model.AroundUsCategoryModel;
import com.seltetix.create.app.v2.aroundus.model.AroundUsOutletDetailModel;
import com.seltetix.create.app.v2.aroundus.model.AroundUsOutletListModel;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("unused")
public class AroundUsCategoryListActivity extends ModuleBaseActivity implements ApiInterface.OnComplete
{

    /**
     * Replaced wholesale by the response's list on success, so a reference taken earlier from
     * getAroundUsDetailsList still points to the initial empty list.
     */
    ArrayList<AroundUsCategoryModel> _objAroundUsDetailsList;

    /**
     * Starts empty and is replaced only on status "1"; other statuses pass this list, unchanged,
     * to the outlet list fragment.
     */
    ArrayList<AroundUsOutletDetailModel> _objAroundUsOutletList;

    /**
     * Assigned only on the single-category path, from the first entry.
     */
    private String categoryID, categoryName;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

	super.onCreate(savedInstanceState);
	// The container layout supplies fragment_container for every addFragment call below; the title
	// stays blank until a response can fill it.
	setActionBar(false, R.layout.activity_about_us_container_layout, "");
	_objAroundUsDetailsList = new ArrayList<AroundUsCategoryModel>();
	_objAroundUsOutletList = new ArrayList<AroundUsOutletDetailModel>();
	// Asynchronous; the result arrives in onSuccess or onError because this activity is passed as
	// the callback.
	getCategoryList();
    }

    /**
     * Returns the live field, so the caller sees later reassignments only if it calls again.
     */
    public ArrayList<AroundUsCategoryModel> getAroundUsDetailsList()
    {
	return _objAroundUsDetailsList;
    }

    @Override
    public void onBackPressed()
    {

	finish();
	overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void getCategoryList()
    {

	// The progress dialog is passed in, and every callback path below hides it again.
	ApiClient.ModuleManagement.getAroundUsCategories(this, genericProgressDialog, ApiParameters.getAppId(this), GlobalSingleton.currentlyRelationId, this);
    }

    @Override
    public void onSuccess(Object data)
    {

	genericProgressDialog.setProgressVisibility(View.INVISIBLE);

	// A null payload also fails the instanceof test, so both cases reach the generic error dialog.
	if (data == null || !(data instanceof AroundUsCategoryListModel))
	{
	    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
	    ApiClient.showErrorDialog(this);
	} else
	{
	    try
	    {
		AroundUsCategoryListModel dataObj = (AroundUsCategoryListModel) data;
		// A null status throws here and is caught below, ending in the generic error dialog.
		if (dataObj.getStatus().equals("1"))
		{
		    _objAroundUsDetailsList = dataObj.getInfo();
		    // One category means no list to choose from, so outlets load directly; zero or two or
		    // more categories both show the list fragment.
		    if (_objAroundUsDetailsList.size() == 1)
		    {
			// The id is converted with toString, so getId need not return a String.
			categoryID = _objAroundUsDetailsList.get(0).getId().toString();
			categoryName = _objAroundUsDetailsList.get(0).getName();
			getAroundUsOutletListing();
		    } else
		    {
			addFragment(R.id.fragment_container, AroundUsCategoryListFragment.newInstance(this));
		    }

		} else
		{
		    // A non-"1" status shows the server's message in a dialog that cannot be dismissed by
		    // cancelling; its positive button leaves the activity.
		    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
		    Bundle b = new Bundle();
		    b.putString("message", dataObj.getMessage());
		    b.putBoolean("cancelable", false);
		    GenericDialogFragment dialog = GenericDialogFragment.newInstance(b);
		    dialog.show(getFragmentManager(), "");
		    dialog.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
			@Override
			public void onPositiveClick(DialogInterface dlg)
			{

			    dlg.dismiss();
			    AroundUsCategoryListActivity.this.onBackPressed();
			}
		    });
		}
	    } catch (Exception e)
	    {
		genericProgressDialog.setProgressVisibility(View.INVISIBLE);
		e.printStackTrace();
		ApiClient.showErrorDialog(this);
	    }
	}

    }

    @Override
    public void onError(RestError error)
    {

	genericProgressDialog.setProgressVisibility(View.INVISIBLE);
	ApiClient.showErrorDialog(this);
    }

    private void getAroundUsOutletListing()
    {

	// Built from the categoryID field, which must already hold the single category's id.
	HashMap<String, String> requestPrams = ApiParameters.getAroundUsOutletMap(this, categoryID);
	ApiClient.ModuleManagement.getAroundUsOutletListing(this, genericProgressDialog, requestPrams, new ApiInterface.OnComplete() {
	    @Override
	    public void onSuccess(Object data)
	    {

		// No instanceof check here; a payload of another type throws ClassCastException, which is
		// caught below.
		if (data != null)
		{
		    try
		    {
			AroundUsOutletListModel outletData = (AroundUsOutletListModel) data;
			if (outletData.getStatus().equals("1"))
			{

			    _objAroundUsOutletList = outletData.getInfo();
			    if (_objAroundUsOutletList.size() == 1)
			    {
				setScreenTitle(_objAroundUsOutletList.get(0).getOutletName());
				addFragment(R.id.fragment_container, AroundUsDetailFragment.newInstance(AroundUsCategoryListActivity.this, _objAroundUsOutletList.get(0)));
			    } else
			    {
				// For id "0" the title is left as it was, blank from onCreate.
				if (!categoryID.equalsIgnoreCase("0"))
				{
				    setScreenTitle(categoryName);
				}
				addFragment(R.id.fragment_container, AroundUsOutletListFragment.newInstance(AroundUsCategoryListActivity.this, _objAroundUsOutletList));
			    }

			    // On this path the progress indicator is hidden only after the fragment has been
			    // added.
			    genericProgressDialog.setProgressVisibility(View.INVISIBLE);

			} else
			{
			    // A non-"1" status still shows the outlet list, using whatever
			    // _objAroundUsOutletList holds; on the first request that is the empty list from
			    // onCreate.
			    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
			    setScreenTitle(categoryName);
			    addFragment(R.id.fragment_container, AroundUsOutletListFragment.newInstance(AroundUsCategoryListActivity.this, _objAroundUsOutletList));
			}
		    } catch (Exception e)
		    {
			genericProgressDialog.setProgressVisibility(View.INVISIBLE);
			ApiClient.showErrorDialog(AroundUsCategoryListActivity.this);
		    }
		} else
		{
		    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
		    ApiClient.showErrorDialog(AroundUsCategoryListActivity.this);
		}
	    }

	    @Override
	    public void onError(RestError error)
	    {

		genericProgressDialog.setProgressVisibility(View.INVISIBLE);
		ApiClient.showErrorDialog(AroundUsCategoryListActivity.this);
	    }
	});

    }

}
