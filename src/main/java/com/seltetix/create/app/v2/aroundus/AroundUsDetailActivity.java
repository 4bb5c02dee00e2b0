/*
 * Shows the detail fragment for the outlet held in the static aroundUsOutletDetails, after
 * checking Google Play services, location permissions and location providers. onCreate sets the
 * title and finishes the activity if Play services are missing. It also asks Utility to check
 * permissions with request code 105. Every onResume calls checkLocationService. With no location
 * provider on, that method offers the system location settings. Otherwise it adds the detail
 * fragment when an outlet is set.
 */
package com.seltetix.create.app.v2.aroundus;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.aroundus.fragment.AroundUsDetailFragment;
import com.seltetix.create.app.v2.aroundus.model.AroundUsOutletDetailModel;
import com.seltetix.create.app.v2.utility.Utility;

@SuppressWarnings("unused")
public class AroundUsDetailActivity extends ModuleBaseActivity
{

    /**
     * Static, so it is shared by every instance and outlives them; read in onCreate and in
     * checkLocationService.
     */
    public static AroundUsOutletDetailModel	aroundUsOutletDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

	super.onCreate(savedInstanceState);
	// aroundUsOutletDetails is static and is normally set before this activity starts; its
	// outlet name becomes the title here, or an empty title when it is not set.
	setActionBar(false, R.layout.activity_about_us_container_layout, aroundUsOutletDetails != null ? aroundUsOutletDetails.getOutletName() : "");
	// finish does not end onCreate early, so the permission check below still runs.
	if (!isGooglePlayServicesAvailable())
	{
	    finish();
	}

	// 105 is the request code handed to Utility; AddFragment runs only when the call returns true.
	if (Utility.checkPermissionsInActivity(105, this))
	{
	    AddFragment();
	}
    }

    private void AddFragment()
    {

	// The result is not used; the fragment itself is added from checkLocationService()
	if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
        }
    }

    private boolean isGooglePlayServicesAvailable()
    {

	int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
	if (status == ConnectionResult.SUCCESS)
	{
	    return true;
	} else
	{
	    // The library's error dialog is shown with request code 0 before false is returned.
	    GoogleApiAvailability.getInstance().getErrorDialog(this, status, 0).show();
	    return false;
	}
    }

    @Override
    public void onBackPressed()
    {

	finish();
	overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onResume()
    {

	super.onResume();

	checkLocationService();
    }

    public void checkLocationService()
    {

	// The application context is used for the system service lookup.
	LocationManager lm = (LocationManager) this.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	boolean gps_enabled = false;
	boolean network_enabled = false;
	// Each provider check has its own try, so an exception from one leaves its flag false without
	// skipping the other.
	try
	{
	    gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	} catch (Exception ex)
	{
	}
	try
	{
	    network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	} catch (Exception ex)
	{
	}
	// The settings dialog appears only when both providers are off; either one being enabled is
	// enough to continue.
	if (gps_enabled == false && network_enabled == false)
	{
	    final Dialog dialog = new Dialog(this);
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog.setCancelable(true);
	    dialog.setContentView(R.layout.dialog_layout);

	    TextView text = (TextView) dialog.findViewById(R.id.textView1);
	    Button button = (Button) dialog.findViewById(R.id.button1);

	    button.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View arg0)
		{

		    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		    // NEW_TASK is required because the settings screen is started from the application
		    // context rather than from this activity.
		    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    getApplicationContext().startActivity(intent);
		    // After the user returns from settings, onResume calls this method again and rechecks
		    // the providers.
		    dialog.cancel();

		}
	    });
	    text.setText(getResources().getString(R.string.get_location));
	    dialog.show();
	} else
	{
	    // With no outlet set, nothing is added and the container stays empty.
	    if (aroundUsOutletDetails!=null){
		addFragment(R.id.fragment_container, AroundUsDetailFragment.newInstance(AroundUsDetailActivity.this, aroundUsOutletDetails));
	    }
	}
    }
}
