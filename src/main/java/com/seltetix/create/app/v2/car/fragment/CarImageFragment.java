/*
 * Builds one page of an image pager. The page shows a looping loader animation, then loads the
 * image at its index from a shared list with Glide, falling back to a default image. Tapping the
 * page opens the full-screen gallery at the same index. The list and index are stored only in this
 * instance's fields and are not put in the argument bundle.
 */
package com.seltetix.create.app.v2.car.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.zoomimage.ShowGalleryImageActivity;
import com.seltetix.create.app.v2.zoomimage.ZoomImageModel;

import java.util.ArrayList;

public class CarImageFragment extends BaseFragment {
    private ArrayList<ZoomImageModel> imageModelArrayList;
    private int position;

    /**
     * Keeps a reference to the caller's list and the page index on the new fragment; the list is
     * not copied, so later changes to it show up here.
     */
    public static CarImageFragment newInstance(String text, ArrayList<ZoomImageModel> imageModelArrayList, int pos) {

        CarImageFragment f = new CarImageFragment();
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < 20; ++i) {
            builder.append(text).append(" ");
        }

        builder.deleteCharAt(builder.length() - 1);

        f.imageModelArrayList = imageModelArrayList;
        f.position = pos;
        return f;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The wrapper fills its parent and centres the image; the wrapper, not the image, receives
        // the tap.
        LinearLayout linear = new LinearLayout(getActivity());
        linear.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        linear.setGravity(Gravity.CENTER);

        ImageView imageView = new ImageView(getActivity());
        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams)imageView.getLayoutParams();
        imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT,1));

        // The loader animation is set first so it shows until Glide replaces the drawable. The
        // cast requires this resource to be an AnimationDrawable. setVisible(true, true) restarts
        // it from the first frame, and start runs only if it is not already running.
        imageView.setImageResource(R.drawable.pager_loader_animation);
        AnimationDrawable frameAnimation = (AnimationDrawable) imageView.getDrawable();
        frameAnimation.setVisible(true, true);
        if(!frameAnimation.isRunning())
            frameAnimation.start();

        // position must be a valid index into the list; a missing list or an empty image URL shows
        // the default image without a load.
        if(imageModelArrayList != null && !imageModelArrayList.get(position).getImage().isEmpty()) {
            // Loads the URL with the inherited requestOptions and shows the default image while
            // loading.
            Glide
                    .with(this)
                    .load(imageModelArrayList.get(position).getImage())
                    .apply(requestOptions)
                    .placeholder(R.drawable.default_image)
                    .into(imageView);
        }else{
            imageView.setImageResource(R.drawable.default_image);
        }

        // The tap handler is attached only when a list exists, so the gallery is never opened
        // without one.
        if(imageModelArrayList != null) linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToZoomImageScreen(v,position);
            }
        });

        linear.addView(imageView);

        return linear;
    }

    /**
     * Hands the whole list to the gallery through its static setter before starting it. The tapped
     * index travels in the bundle as a Serializable, so the int is boxed to an Integer.
     */
    private void navigateToZoomImageScreen(View v, int clickImagePosition){
        Intent zoomActivity = new Intent(getActivity(), ShowGalleryImageActivity.class);
        Bundle bundle = new Bundle();
        ShowGalleryImageActivity.setImageList(imageModelArrayList);
        bundle.putSerializable("position", clickImagePosition);
        zoomActivity.putExtras(bundle);
        startNewActivity(zoomActivity, v);
    }

    @Override
    public String getTitle() {
        return null;
    }
}
