/*
 * Hosts a full-screen image gallery in a single ShowImageFragment; callers hand over the images
 * through the static imageArrayList, set with setImageList before the activity starts.
 */
package com.seltetix.create.app.v2.zoomimage;

import android.os.Bundle;
import android.view.Window;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;

import java.util.ArrayList;

public class ShowGalleryImageActivity extends ModuleBaseActivity {
	public static ArrayList<ZoomImageModel> imageArrayList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content view is set, so this runs first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_image);
		addFragment(R.id.fragment_container, ShowImageFragment.newInstance(this));

	}

	public static void setImageList(ArrayList<ZoomImageModel> list) {
		imageArrayList = list;
	}


	@Override
	public void onBackPressed() {
		// Back finishes the activity with a slide-out animation instead of the default transition.
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
