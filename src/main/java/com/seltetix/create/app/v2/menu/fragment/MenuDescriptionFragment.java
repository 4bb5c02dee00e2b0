/*
 * Shows one product's detail page: its title, a price that is hidden when empty or zero, an HTML
 * description in a WebView, and an image pager filled from a gallery API call. onCreateView
 * restores the product fields, builds the views and starts getMenuGalleryImages. That request
 * reports back to onSuccess or onError, which hide the progress dialog it created; a successful
 * reply fills menuImageUrls and hands it to setData for the pager. Links tapped in the description
 * open in a custom tab. The nested client routes tel, mailto and ftp links and stores the last URL
 * in a field, so onRequestPermissionsResult can dial it once the call permission is granted.
 */
package com.seltetix.create.app.v2.menu.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gc.materialdesign.views.GenericProgressDialog;
import com.poliveira.apps.parallaxlistview.ParallaxScrollView;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.car.adapter.CarFragmentAdapter;
import com.seltetix.create.app.v2.customTab.CustomTabActivityHelper;
import com.seltetix.create.app.v2.menu.model.MenuProductImageListModel;
import com.seltetix.create.app.v2.zoomimage.ZoomImageModel;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MenuDescriptionFragment extends BaseFragment implements ApiInterface.OnComplete {
	private ViewPager mPager;
	private CirclePageIndicator indicator;
	private String productId;
	private String productImage;
	private String productTitle;
	private String productPrice;
	private String productDesc;
	private ArrayList<ZoomImageModel> menuImageUrls;
	private GenericProgressDialog progressBar1;
	private WebView descriptionWebView;

	/**
	 * Product fields are kept in instance fields and in the Bundle, so they survive if the
	 * system recreates the fragment from saved state.
	 */
	public static Fragment newInstance(Activity context, String productId, String productImage, String productPrice, String productTitle, String productDesc) {
		MenuDescriptionFragment menuDescriptionFragment = null;
		Bundle bundle = new Bundle();
		menuDescriptionFragment = new MenuDescriptionFragment();
		menuDescriptionFragment.productId = productId;
		menuDescriptionFragment.productImage = productImage;
		menuDescriptionFragment.productPrice = productPrice;
		menuDescriptionFragment.productTitle = productTitle;
		System.out.println("productDesc" + productDesc);
		menuDescriptionFragment.productDesc = productDesc;
		bundle.putString("productId", productId);
		bundle.putString("productImage", productImage);
		bundle.putString("productPrice", productPrice);
		bundle.putString("productTitle", productTitle);
		bundle.putString("productDesc", productDesc);
		menuDescriptionFragment.setArguments(bundle);
		return menuDescriptionFragment;

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Each stored field is the default for its key, so a missing key keeps the value
		// newInstance set. After the system recreates the fragment, the fields are empty and the
		// restored bundle supplies the values.
		Bundle args = getArguments();
		if (args != null) {
			productId = args.getString("productId", productId);
			productImage = args.getString("productImage", productImage);
			productPrice = args.getString("productPrice", productPrice);
			productTitle = args.getString("productTitle", productTitle);
			productDesc = args.getString("productDesc", productDesc);
		}
		View view = inflater.inflate(R.layout.activity_menu_product_desc, container, false);
		LinearLayout relativeLayout = (LinearLayout) view.findViewById(R.id.relative_layout_one);
		TextView title = (TextView) view.findViewById(R.id.product_desc_title_text_view);
		TextView price = (TextView) view.findViewById(R.id.product_desc_price_text_view);
		descriptionWebView = (WebView) view.findViewById(R.id.product_desc_detail_text_view);
		title.setText(productTitle);
		// The price is shown as the currency, a space and the raw price string, so a currency of
		// "$" and a price of "4.50" display "$ 4.50".
		price.setText(globalSingleton.getCurrency() + " " + productPrice);
		DecimalFormat formatter = new DecimalFormat("0.0");
		formatter.setMaximumFractionDigits(2);
		// An empty string short-circuits before parseDouble is reached. A value such as "0.00"
		// parses to 0, so the price view is hidden and the containing row's weight sum is set to
		// 1.
		if (productPrice.isEmpty() || Double.parseDouble(productPrice) == 0) {
			price.setVisibility(View.GONE);
			relativeLayout.setWeightSum(1);
			price.setGravity(Gravity.LEFT);
		}
		descriptionWebView.getSettings().setJavaScriptEnabled(true);
		// The description is an HTML string loaded with a null base URL and declared as UTF-8
		// text/html.
		descriptionWebView.loadDataWithBaseURL(null, productDesc, "text/html; charset=utf-8", "UTF-8", null);
		descriptionWebView.setWebViewClient(new android.webkit.WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				try {
					openWebChromeTab(url);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(getActivity(), getResources().getString(R.string.app_is_not_installed), Toast.LENGTH_SHORT).show();
				}
				return true;
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
			}
		});
		descriptionWebView.setBackgroundColor(Color.TRANSPARENT);

		indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
		mPager = (ViewPager) view.findViewById(R.id.pager);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPager.getLayoutParams();
		// The pager height is 65% of the device width, so a width of 1080 px gives (int)(1080 *
		// 0.65F) = 702 px.
		params.height = (int) (deviceWidth * 0.65F);
		mPager.setLayoutParams(params);

		RelativeLayout mainRelativeLayout = (RelativeLayout) view.findViewById(R.id.pager_relative_layout_root);
		RelativeLayout pagerRelativeLayout = (RelativeLayout) view.findViewById(R.id.pager_relative_layout);
		ParallaxScrollView parallaxlistView = (ParallaxScrollView) view.findViewById(R.id.menuDescParallaxScrollView);

		// The pager container is taken out of its parent first, because a view that still has a
		// parent cannot be given to the parallax scroll view as its header.
		mainRelativeLayout.removeView(pagerRelativeLayout);
		parallaxlistView.setParallaxView(pagerRelativeLayout);
		// Starting with an empty list keeps menuImageUrls non-null until the gallery reply
		// arrives.
		menuImageUrls = new ArrayList<>();
		getMenuGalleryImages();
		return view;
	}

	private void getMenuGalleryImages() {
		// The dialog cannot be dismissed by the user. It is passed to the request, and each
		// outcome path below hides it with setProgressVisibility.
		progressBar1 = new GenericProgressDialog(getActivity());
		progressBar1.setCanceledOnTouchOutside(false);
		progressBar1.setCancelable(false);
		progressBar1.setMessage(getString(R.string.loading));
		HashMap<String, String> map = ApiParameters.getMenuGalleryListMap(getActivity(), productId);
		ApiClient.ModuleManagement.getMenuGalleryList(getActivity(), progressBar1, map, this);
	}

	@Override
	public void onSuccess(Object response) {
		// The instanceof test already rejects null. Any other reply type gets the same error
		// dialog as a failed status.
		if (response != null && response instanceof MenuProductImageListModel) {
			try {
				MenuProductImageListModel menuProductImageListModel = (MenuProductImageListModel) response;
				// Only a status of "1", compared case-insensitively, counts as success.
				if (menuProductImageListModel.getStatus().equalsIgnoreCase("1")) {
					progressBar1.setProgressVisibility(View.INVISIBLE);
					menuImageUrls = menuProductImageListModel.getInfo();
					// An empty gallery becomes one entry holding the product's own image with an
					// empty caption, so the pager always has at least one page.
					if(menuImageUrls.size()==0){
						ZoomImageModel tempZoom = new ZoomImageModel();
						tempZoom.setCaption("");
						tempZoom.setImage(productImage);
						menuImageUrls.add(tempZoom);
					}
					setData();
				} else {
					progressBar1.setProgressVisibility(View.INVISIBLE);
					ApiClient.showErrorDialog(getActivity());
				}
			} catch (Exception e) {
				progressBar1.setProgressVisibility(View.INVISIBLE);
				ApiClient.showErrorDialog(getActivity());
			}
		} else {
			progressBar1.setProgressVisibility(View.INVISIBLE);
			ApiClient.showErrorDialog(getActivity());
		}
	}

	@Override
	public void onError(RestError error) {
		progressBar1.setProgressVisibility(View.INVISIBLE);
		ApiClient.showErrorDialog(getActivity());
	}

	private void setData() {
		// CONTENT is a static array on the adapter class, so it is replaced with one empty string
		// per image. For 3 images, it becomes {"", "", ""}.
		CarFragmentAdapter.CONTENT = new String[menuImageUrls.size()];
		for (int i = 0; i < menuImageUrls.size(); i++) {
			CarFragmentAdapter.CONTENT[i] = "";
		}
		CarFragmentAdapter adapter = new CarFragmentAdapter(getChildFragmentManager(), menuImageUrls);
		mPager.setAdapter(adapter);
		indicator.setViewPager(mPager);

		// With a single page, a dot indicator carries no information, so it is hidden.
		if (menuImageUrls.size() == 1)
			indicator.setVisibility(View.GONE);

		indicator.setFillColor(0x90006699);
		indicator.setStrokeColor(0x88000000);
		indicator.setUnselectedColor(0xFFFFFFFF);
	}

	@Override
	public String getTitle() {
		return null;
	}

	/**
	 * Written by the nested client's onPageStarted with each URL it starts.
	 */
	public String starturl = null;

	/**
	 * Picks the handler for a link by its scheme prefix: tel dials, mailto opens a mail app, ftp
	 * goes to an installed browser, and anything else opens in an app chooser. The URL is stored
	 * in the outer field first, because a tel link that must wait for permission is dialed later
	 * from onRequestPermissionsResult.
	 */
	public class WebViewClient extends android.webkit.WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			MenuDescriptionFragment.this.url = url;
			if (url.startsWith("tel:")) {
				// If the permission is not yet granted, checkPermissions starts a request and
				// nothing is dialed here.
				if (checkPermissions()) {
					callNumber(url);
				}
			} else if (url.startsWith("mailto:")) {
				openEmail(url);
			} else if (url.startsWith("ftp:")) {
				openView(url);
			} else {
				try {
					showPdf(url);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.app_is_not_installed), Toast.LENGTH_SHORT).show();
				}
			}
			return true;

		}

		public void showPdf(String url) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			// FLAG_ACTIVITY_NEW_TASK is set on the chooser intent, not on the inner ACTION_VIEW
			// intent it wraps.
			Intent i = Intent.createChooser(intent, "Open with...");
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			startActivity(i);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			starturl = url;
			// For tel and mailto links, the base class is not told that a page started.
			if (url.startsWith("tel:") || url.startsWith("mailto:")) {
				// do nothing
			} else {
				super.onPageStarted(view, url, favicon);
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

	}

	private void callNumber(String url) {
		// ACTION_DIAL opens the dialer with the number filled in, and the user still places the
		// call.
		Intent in = new Intent(Intent.ACTION_DIAL);
		in.setData(Uri.parse(url));
		startActivity(in);
	}

	private boolean appInstalledOrNot(String packageName) {
		PackageManager pm = getActivity().getPackageManager();
		boolean app_installed = false;
		try {
			// getPackageInfo throws NameNotFoundException when the package is absent, and that
			// exception is the "not installed" result.
			PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

	private void openView(String url) {
		// Four browser packages are tried in a fixed order, and the first one installed gets the
		// URL through its launch intent; if none is found, a toast is shown.
		if (appInstalledOrNot("com.android.chrome")) {
			Intent i = new Intent((getActivity().getPackageManager().getLaunchIntentForPackage("com.android.chrome")));
			i.setData(Uri.parse(url));
			startActivity(i);
		} else if (appInstalledOrNot("org.mozilla.firefox")) {
			Intent i = new Intent((getActivity().getPackageManager().getLaunchIntentForPackage("org.mozilla.firefox")));
			i.setData(Uri.parse(url));
			startActivity(i);
		} else if (appInstalledOrNot("com.UCMobile.intl")) {
			Intent i = new Intent((getActivity().getPackageManager().getLaunchIntentForPackage("com.UCMobile.intl")));
			i.setData(Uri.parse(url));
			startActivity(i);

		} else if (appInstalledOrNot("com.opera.mini.native")) {
			Intent i = new Intent((getActivity().getPackageManager().getLaunchIntentForPackage("com.opera.mini.native")));
			i.setData(Uri.parse(url));
			startActivity(i);

		} else {
			Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.app_is_not_installed), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns true only when CALL_PHONE is already granted. Otherwise it requests the permission
	 * with code 100 and returns false, leaving the dial to onRequestPermissionsResult.
	 */
	public boolean checkPermissions() {
		int result;
		String[] permissions = {Manifest.permission.CALL_PHONE};

		List<String> listPermissionsNeeded = new ArrayList<>();

		for (String p : permissions) {
			result = ContextCompat.checkSelfPermission(getActivity(), p);
			if (result != PackageManager.PERMISSION_GRANTED) {
				listPermissionsNeeded.add(p);
			}
		}

		if (!listPermissionsNeeded.isEmpty()) {
			requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 100);
			return false;
		}
		return true;
	}

	private void openEmail(String url) {
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		startActivity(intent);
	}

	/**
	 * Holds the last link routed by the nested client, which is the number to dial after a
	 * permission grant.
	 */
	private String url;

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		switch (requestCode) {
			// Code 100 matches the request made in checkPermissions. A single denied result is
			// enough to skip the dial.
			case 100: {

				boolean someDenied = false;
				for (int result : grantResults) {
					if (result == PackageManager.PERMISSION_DENIED) {
						someDenied = true;
						break;
					}
				}
				if (!someDenied) {
					callNumber(url);
				}
			}
			default:
				break;
		}

	}

	private void openWebChromeTab(String url) {
		// The tab colour comes from the app config. The helper calls the fallback, which sends a
		// plain ACTION_VIEW intent, when it uses it instead of a custom tab.
		String tabColor = globalSingleton.getAppConfigModel().getTabColorCode();

		CustomTabActivityHelper.openCustomTab(getActivity(), tabColor, Uri.parse(url),
				new CustomTabActivityHelper.CustomTabFallback() {
					@Override
					public void openUri(Activity activity, Uri uri) {
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						activity.startActivity(intent);
					}
				});
	}


	@Override
	public void onStop() {
		super.onStop();
		if (descriptionWebView != null)
			descriptionWebView.onPause();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (descriptionWebView != null)
			descriptionWebView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (descriptionWebView != null)
			descriptionWebView.onResume();
	}
}
