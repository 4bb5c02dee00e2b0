/*
 * Common parent of the module fragments. onCreate reads the display size, and field initialisers
 * supply the configuration singleton and Glide options that cache every image on disk. Helpers
 * build a loading dialog that cannot be dismissed, start screens with a slide or a scale-up
 * transition, and load the module or app background. Title and button colour are delegated to the
 * hosting ModuleBaseActivity. setScreenTitle checks the host's type first, but setButtonColor
 * casts directly, so setButtonColor needs that host.
 */
package com.seltetix.create.app.v2;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gc.materialdesign.views.GenericProgressDialog;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

/** Base of the module fragments: configuration, screen size, progress dialog and shared helpers. */
public abstract class BaseFragment extends Fragment {

    protected GlobalSingleton globalSingleton = GlobalSingleton.getInstance();
    protected int deviceHeight;
    protected int deviceWidth;
    /**
     * Null until setProgressDialog runs, so call that before showing or dismissing it.
     */
    protected GenericProgressDialog progressBar1;
    /**
     * ALL keeps both the downloaded data and the resized images on disk; shared by the pager image
     * helper.
     */
    protected RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);

    /** The screen title this fragment asks for, or null for the module title. */
    public abstract String getTitle();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        deviceHeight = metrics.heightPixels;
        deviceWidth = metrics.widthPixels;
    }

    /**
     * Neither back nor an outside tap closes it, so whoever shows it must also dismiss it on both
     * success and error.
     */
    protected void setProgressDialog() {
        progressBar1 = new GenericProgressDialog(getActivity());
        progressBar1.setCanceledOnTouchOutside(false);
        progressBar1.setCancelable(false);
        progressBar1.setMessage(getString(R.string.loading));
    }

    protected void setScreenTitle(String title) {
        // On any other host the title is silently left unchanged.
        if (getActivity() instanceof ModuleBaseActivity) {
            ((ModuleBaseActivity) getActivity()).setScreenTitle(title);
        }
    }

    protected void startNewActivity(Intent intent) {
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /** Opens the screen growing out of the tapped view. */
    protected void startNewActivity(Intent intent, View sharedView) {
        // The starting rectangle is the whole view, offset 0,0 and its current width and height,
        // so the new screen grows from the tapped view's bounds. No slide transition is applied
        // here.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(sharedView, 0, 0,
                sharedView.getWidth(), sharedView.getHeight());
        startActivity(intent, options.toBundle());
    }

    /** The module's background image (the app's when the module has none) behind the given view. */
    protected void setBackground(View root, int viewId) {
        final View target = root.findViewById(viewId);
        String imageUrl = "";
        // Keyed by the relation id that myListener set; SplashActivity fills this map by relation
        // id. A missing entry or an empty image both fall back to the global background.
        if (globalSingleton.getAppModuleConfigList().get(GlobalSingleton.currentlyRelationId) != null) {
            imageUrl = globalSingleton.getAppModuleConfigList().get(GlobalSingleton.currentlyRelationId).getBackgroundAndroidImage();
        }
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = globalSingleton.getAppConfigModel().getGlobalBackgroundAndroidImage();
        }
        // With no view or no image URL at all, the current background stays as it is.
        if (target == null || TextUtils.isEmpty(imageUrl)) {
            return;
        }
        // A CustomTarget is used because the image becomes the view's background, not an ImageView
        // source. Glide.with(this) ties the load to this fragment's lifecycle.
        Glide.with(this).load(imageUrl).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                target.setBackground(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    protected void setButtonColor(Button button) {
        ((ModuleBaseActivity) getActivity()).setButtonColor(button);
    }

    /**
     * FIT_XY stretches the image to fill the view, ignoring its aspect ratio. The placeholder
     * shows until the load ends.
     */
    protected void setImageOnPagerImageView(ImageView imageView, String url) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(this).load(url).apply(requestOptions).placeholder(R.drawable.default_image).into(imageView);
    }
}
