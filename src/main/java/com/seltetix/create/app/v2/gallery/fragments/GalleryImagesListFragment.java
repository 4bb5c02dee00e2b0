/*
 * Takes a category id through its arguments and asks the server for that category's images when
 * the view is built. On success it builds a pager and a grid from the same list. A grid tap moves
 * the pager to that image and starts the zoom viewer. The list reaches the viewer through a static
 * setter on ShowGalleryImageActivity, and only the position goes through the intent. images is the
 * state shared between the load and the tap.
 */
package com.seltetix.create.app.v2.gallery.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.gallery.adapter.CarouselAdapter;
import com.seltetix.create.app.v2.gallery.adapter.CustomGalleryPagerAdapter;
import com.seltetix.create.app.v2.gallery.model.GalleryImageListModel;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.zoomimage.ShowGalleryImageActivity;
import com.seltetix.create.app.v2.zoomimage.ZoomImageModel;
import com.seltetix.create.app.v2.zoomimage.ZoomImageViewFragment;

import java.util.ArrayList;

/**
 * The images of one gallery category: a captioned slider over a grid of thumbnails; a thumbnail
 * opens the full-screen zoom viewer at that image.
 */
public class GalleryImagesListFragment extends BaseFragment implements ApiInterface.OnComplete {

    private static final String CATEGORY_ID_KEY = "category_id";
    private ViewPager pager;
    private GridView grid;
    private TextView emptyTextView;
    private ArrayList<ZoomImageModel> images = new ArrayList<>();

    /**
     * The id travels in the arguments rather than in a field, so it survives the fragment being
     * recreated.
     */
    public static Fragment newInstance(Context context, String categoryId) {
        Bundle bundle = new Bundle();
        bundle.putString(CATEGORY_ID_KEY, categoryId);
        GalleryImagesListFragment fragment = new GalleryImagesListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery_image_list, container, false);
        pager = view.findViewById(R.id.galleryPager);
        grid = view.findViewById(R.id.galleryGrid);
        emptyTextView = view.findViewById(R.id.empty_text_view);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Keeps the slider on the same image as the tapped thumbnail, since both adapters
                // are built from one list in the same order.
                pager.setCurrentItem(position);
                // The list is handed over by a static call before the activity starts; only the
                // position goes into the extras.
                ShowGalleryImageActivity.setImageList(images);
                Intent intent = new Intent(getActivity(), ShowGalleryImageActivity.class);
                Bundle extras = new Bundle();
                extras.putSerializable(ZoomImageViewFragment.KEY_POSITION, position);
                intent.putExtras(extras);
                startNewActivity(intent);
            }
        });
        setProgressDialog();
        // Runs on every onCreateView, so a recreated view fetches the images again.
        ApiClient.ModuleManagement.getGalleryImages(getActivity(), progressBar1, ApiParameters.getAppId(getActivity()),
                GlobalSingleton.currentlyRelationId, getArguments().getString(CATEGORY_ID_KEY), this);
        return view;
    }

    @Override
    public void onSuccess(Object response) {
        progressBar1.setProgressVisibility(View.INVISIBLE);
        GalleryImageListModel model = (GalleryImageListModel) response;
        // Needs status "1" and at least one image; an empty list counts as a failure and takes the
        // empty branch.
        if ("1".equals(model.getStatus()) && model.getInfo().size() > 0) {
            // Replaces the list that the grid click hands to the viewer, so later taps pass the
            // loaded images.
            images = model.getInfo();
            pager.setAdapter(new CustomGalleryPagerAdapter(getActivity(), images));
            // The grid's adapter takes plain URLs, so the image strings are copied out in list
            // order, which keeps grid positions equal to pager positions.
            ArrayList<String> urls = new ArrayList<>();
            for (ZoomImageModel image : images) {
                urls.add(image.getImage());
            }
            CarouselAdapter carouselAdapter = new CarouselAdapter(getActivity());
            carouselAdapter.setData(urls);
            grid.setAdapter(carouselAdapter);
        } else {
            // The grid gets no adapter here, so it shows nothing and has no items to tap.
            pager.setVisibility(View.GONE);
            emptyTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(RestError error) {
        progressBar1.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(getActivity());
    }

    @Override
    public String getTitle() {
        return null;
    }
}
