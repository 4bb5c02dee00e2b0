/*
 * Shows one property's description: it takes the property id and display name from the launching
 * intent, titles the action bar with the name, and places a description fragment built from that
 * id into the container.
 */
package com.seltetix.create.app.v2.realestate;

import android.os.Bundle;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.realestate.fragment.PropertyDescriptionFragment;

public class PropertyDescriptionActivity extends ModuleBaseActivity{

	public static final String PROPERTY_ID = "propertyId";
	public static final String PROPERTY_NAME = "propertyName";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String propertyId = getIntent().getStringExtra(PROPERTY_ID);
		setActionBar(false, R.layout.activity_about_us_container_layout, getIntent().getStringExtra(PROPERTY_NAME));
		addFragment(R.id.fragment_container,PropertyDescriptionFragment.newInstance(this, propertyId));
	}
	
	@Override
	public void onBackPressed() {
		// After the default back handling, the activity is finished and the slide transition
		// replaces the default exit animation.
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);		
	}	
}
