/*
 * Reads the gallery list from GlobalSingleton on every count and page request instead of keeping a
 * copy, so pages follow that shared list. Each page is a new ImageView that is added to the
 * container and returned as its own key. isViewFromObject compares that key by identity, and
 * destroyItem removes it.
 */
package com.seltetix.create.app.v2.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.seltetix.create.app.v2.BaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.wrapper.AppGalleryModel;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;

/**
 * Pages of the home image slider: one image per gallery entry. A tap opens the module the image
 * links to.
 */
public class HomeImagePagerAdapter extends PagerAdapter {

    private final Context context;

    public HomeImagePagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return GlobalSingleton.getInstance().getGalleryList().size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        AppGalleryModel image = GlobalSingleton.getInstance().getGalleryList().get(position);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(context).load(image.getImage()).placeholder(R.drawable.default_image).into(imageView);

        // The link fields of the image become a module model stored as the view's tag, and a tap
        // passes the view carrying that tag to the hosting activity.
        AppModuleModel model = new AppModuleModel();
        // Both the identifier and the access value are trimmed, so neither may be null for any
        // gallery entry.
        model.setIdentifier(image.getImageLinkedModuleIdentifier().trim());
        model.setAppAccess(image.getImageLinkedModuleIdentifierAppAccess().trim());
        // The child view id and the e-store category and product ids are copied only when a child
        // id is present; otherwise those fields keep the new model's defaults.
        if (!TextUtils.isEmpty(image.getImageLinkedModuleChildId())) {
            model.setChildViewId(image.getImageLinkedModuleChildId().trim());
            model.setImageLinkedModuleEstoreCategoryId(image.getImageLinkedModuleEstoreCategoryId());
            model.setImageLinkedModuleEstoreProductId(image.getImageLinkedModuleEstoreProductId());
        }
        imageView.setTag(model);
        // The context is cast to BaseActivity on each tap, so the adapter must be created with
        // such an activity, or the tap throws ClassCastException.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) context).moduleItemClick(v);
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
