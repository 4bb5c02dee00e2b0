/*
 * Shows one about-us entry as HTML in a WebView, with an optional header image that scrolls with a
 * parallax effect. Content comes either from the arguments set by the first newInstance, or from a
 * child-view request when the second newInstance gives a moduleViewId other than empty or "0". In
 * the request case, onSuccess fills the same description and image fields and then calls setData.
 * setData renders the HTML, sends link taps to a custom tab and wires the image to a full-screen
 * gallery, while the lifecycle overrides pause and resume the WebView along with the fragment.
 */
package com.seltetix.create.app.v2.aboutus.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.poliveira.apps.parallaxlistview.ParallaxScrollView;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.aboutus.model.AboutUsDetailModel;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.customTab.CustomTabActivityHelper;
import com.seltetix.create.app.v2.event.model.ModuleViewModel;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.WebViewClient;
import com.seltetix.create.app.v2.zoomimage.ShowGalleryImageActivity;
import com.seltetix.create.app.v2.zoomimage.ZoomImageModel;

import java.util.ArrayList;

public class AboutUsDetailFragment extends BaseFragment implements ApiInterface.OnComplete {


    /**
     * The listing fragment puts the description extra under this key and the detail activity reads
     * it back, so all three must use the same value.
     */
    public static final String ABOUT_US_DESCRIPTION_KEY = "description";
    public static final String ABOUT_US_IMAGE_KEY = "image_path";
    private WebView detailWebView;
    private String description;
    private ImageView aboutUsImageView;
    private String imagePath;
    /**
     * Set directly on the instance by the second newInstance, not through the arguments bundle.
     * Empty or "0" means the content comes from the arguments.
     */
    private String moduleViewId;

    public static Fragment newInstance(Activity context, String description, String imagePath) {
        Bundle bundle = new Bundle();
        bundle.putString(ABOUT_US_DESCRIPTION_KEY, description);
        bundle.putString(ABOUT_US_IMAGE_KEY, imagePath);
        Fragment fragment = new AboutUsDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static Fragment newInstance(Activity context, String moduleViewId) {
        Fragment fragment = new AboutUsDetailFragment();
        ((AboutUsDetailFragment) fragment).moduleViewId = moduleViewId;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_about_us_detail, null);
        // An ad service value of "1" adds an AdMob banner and "3" an InMobi banner; any other
        // value adds neither. The start-ad banner helper runs in every case.
        if (globalSingleton.getAdService().equals("1")) {
            Utility.showAdmobBannerAdInFragment(globalSingleton, view, getActivity());
        } else if (globalSingleton.getAdService().equals("3")) {
            Utility.showInMobiBannerAdInFragment(globalSingleton, view, getActivity());
        }
        Utility.showHideStartAdBanner(globalSingleton, view);
        if (getArguments() != null) {
            description = getArguments().getString(ABOUT_US_DESCRIPTION_KEY);
            imagePath = getArguments().getString(ABOUT_US_IMAGE_KEY);
        }

        // Screen size in pixels, used below to size the header image. For example, a 2000 px tall
        // screen gives a 740 px high image spanning the full screen width.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(displaymetrics);
        deviceWidth = displaymetrics.widthPixels;
        deviceHeight = displaymetrics.heightPixels;

        detailWebView = view.findViewById(R.id.webView1);
        aboutUsImageView = view.findViewById(R.id.loadImage);
        // setData later replaces this client with one that handles link taps.
        detailWebView.setWebViewClient(new WebViewClient(getActivity(), progressBar1));
        // 0 is a fully transparent color, so the layout behind the page shows through.
        detailWebView.setBackgroundColor(0);
        detailWebView.getSettings().setJavaScriptEnabled(true);
        detailWebView.getSettings().setDomStorageEnabled(true);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) aboutUsImageView
                .getLayoutParams();
        params.height = (int) (deviceHeight * .37f);

        params.width = deviceWidth;
        aboutUsImageView.setLayoutParams(params);

        ParallaxScrollView parallaxScrollView = view.findViewById(R.id.aboutUsParallaxScrollView);
        RelativeLayout relativeLayout = view.findViewById(R.id.about_us_detail_relative_layout);
        // A view can have only one parent, so the image is detached from this layout before being
        // handed to the parallax scroll view as its header.
        relativeLayout.removeView(aboutUsImageView);
        parallaxScrollView.setParallaxView(aboutUsImageView);

        // Same test as the list activity: without a real view id the arguments are rendered at
        // once; otherwise the entry is fetched and rendered in onSuccess.
        if (TextUtils.isEmpty(moduleViewId) || moduleViewId.equals("0")) {
            setData();
        } else {
            setProgressDialog();
            getAboutUsDetail();
        }
        return view;
    }

    /**
     * A null description loads an empty page.
     */
    private void setData() {
        detailWebView.loadDataWithBaseURL(null, description == null ? "" : description.trim(),
                "text/html; charset=utf-8", "UTF-8", null);
        // Every link the user follows opens in a custom tab tinted with the configured tab color,
        // or, through the fallback, in whatever app handles ACTION_VIEW for that URL. Returning
        // true keeps the WebView from loading the link itself.
        detailWebView.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
                String colorCode = globalSingleton.getAppConfigModel().getTabColorCode();
                CustomTabActivityHelper.openCustomTab(
                        getActivity(), colorCode,
                        Uri.parse(url), new CustomTabActivityHelper.CustomTabFallback() {

                            @Override
                            public void openUri(Activity activity, Uri uri) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                activity.startActivity(intent);
                            }
                        });
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }
        });

        // A null or empty path hides the header entirely. Otherwise the image is loaded, and
        // tapping it opens the gallery.
        if (TextUtils.isEmpty(imagePath)) {
            aboutUsImageView.setVisibility(View.GONE);
        } else {

            setImageOnPagerImageView(aboutUsImageView, imagePath);
            aboutUsImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(),
                            ShowGalleryImageActivity.class);
                    Bundle bundle = new Bundle();
                    // The gallery gets a one-image list through a static setter and start position
                    // 0, so the tapped image is the one shown.
                    ArrayList<ZoomImageModel> imageModels = new ArrayList<ZoomImageModel>();
                    ZoomImageModel model = new ZoomImageModel();
                    model.setImage(imagePath);
                    imageModels.add(model);
                    ShowGalleryImageActivity.setImageList(imageModels);
                    bundle.putSerializable("position", 0);
                    intent.putExtras(bundle);
                    startNewActivity(intent, aboutUsImageView);
                }
            });
        }
    }

    private void getAboutUsDetail() {
        // Shown before the request; onSuccess and onError both hide it again.
        progressBar1.setProgressVisibility(View.VISIBLE);
        ApiClient.ModuleManagement.getChildViewMap(getActivity(), progressBar1, ApiParameters.getChildViewMap(getActivity(), moduleViewId), this);
    }

    @Override
    public void onSuccess(Object response) {
        progressBar1.setProgressVisibility(View.INVISIBLE);
        if (response != null && response instanceof ModuleViewModel) {

            ModuleViewModel moduleViewModel = (ModuleViewModel) response;

            // info arrives as Gson's untyped map, so it is serialized back to JSON and parsed into
            // AboutUsDetailModel. An info value that is not such a map fails this cast.
            LinkedTreeMap info = (LinkedTreeMap) moduleViewModel.getInfo();
            Gson gson = new Gson();

            AboutUsDetailModel aboutUsDetailModel = gson.fromJson(gson.toJsonTree(info).getAsJsonObject().toString(), AboutUsDetailModel.class);
            // The fetched fields replace any taken from the arguments, and setData renders them. A
            // null model shows the error dialog, while a response of any other type leaves the
            // screen unchanged.
            if (aboutUsDetailModel != null) {
                this.description = aboutUsDetailModel.getDescription();
                this.imagePath = aboutUsDetailModel.getImages();
                setScreenTitle(aboutUsDetailModel.getTitle());
                setData();
            } else
                ApiClient.showErrorDialog(getActivity());
        }
    }

    @Override
    public void onError(RestError e) {
        progressBar1.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(getActivity());
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (detailWebView != null)
            detailWebView.onPause();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (detailWebView != null)
            detailWebView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (detailWebView != null)
            detailWebView.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (detailWebView != null)
            detailWebView.onResume();
    }
}
