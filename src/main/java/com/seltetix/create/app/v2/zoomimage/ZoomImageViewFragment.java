/*
 * Displays one gallery page: the image and optional caption at the stored position in
 * ShowGalleryImageActivity's static list, inside a pinch-zoomable view. onCreateView only finds
 * the views, and onActivityCreated fills them, so the views exist before any data is bound. The
 * image is fetched as a bitmap with Glide; the progress bar is hidden once the load succeeds or
 * fails, and the bitmap is set on the view from the listener.
 */
package com.seltetix.create.app.v2.zoomimage;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.internal.zzahn;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.utility.ViewUtility;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.util.ArrayList;

public class ZoomImageViewFragment extends BaseFragment {

	private ImageViewTouch mainImage;
	private TextView captionTitleTV;
	private ProgressBar imageProgressBar;

	public static final String KEY_POSITION = "position";
	public static final String KEY_MEDIA = "media";

	/**
	 * Only the position goes into the arguments; the page reads its image from
	 * ShowGalleryImageActivity.imageArrayList by that index.
	 */
	public static Fragment newInstance(ArrayList<ZoomImageModel> data, int position) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(KEY_POSITION, position);
		ZoomImageViewFragment fragment = new ZoomImageViewFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_zoom_image, null);
		mainImage = (ImageViewTouch) view.findViewById(R.id.loadImage);
		captionTitleTV = (TextView) view.findViewById(R.id.captionTitleTV);
		imageProgressBar = (ProgressBar) view.findViewById(R.id.imageProgressBar);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Reads the shared static list, which can be empty after a restore, so a position that
			// is not a valid index into it shows no image.
			ArrayList<ZoomImageModel> list = ShowGalleryImageActivity.imageArrayList;
			// putSerializable boxed the int as an Integer, so it is unboxed here.
			final int position = (int) bundle.getSerializable(KEY_POSITION);
			if (list == null || position < 0 || position >= list.size()) {
				imageProgressBar.setVisibility(View.GONE);
				return;
			}
			String caption = list.get(position).getCaption();
			if (caption != null && !TextUtils.isEmpty(caption)) {
				captionTitleTV.setText(caption);
				// COMPLEX_UNIT_PX makes the size a pixel value, fitted like the tab text to 3.5%
				// of screen height, for example 67 px on a 1920 px screen.
				captionTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(captionTitleTV.getTypeface(), (int) (deviceHeight * 0.035F)));
				captionTitleTV.setVisibility(View.VISIBLE);
			} else {
				captionTitleTV.setVisibility(View.GONE);
			}
			final String url = list.get(position).getImage();
			// submit() starts the load without a view target, so the listener is the only code
			// that shows the bitmap.
			Glide.with(this)
					.asBitmap()
					.load(url)
					.addListener(new com.bumptech.glide.request.RequestListener<Bitmap>() {
						@Override
						public boolean onLoadFailed(@Nullable GlideException e, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFirstResource) {
							imageProgressBar.setVisibility(View.GONE);
							// Returning false lets Glide carry on with its normal failure handling
							// after the spinner is hidden.
							return false;
						}

						@Override
						public boolean onResourceReady(final Bitmap bitmap, Object model, Target<Bitmap> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
							// The view updates are posted through zzahn.runOnUiThread rather than
							// made in the callback directly.
							zzahn.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									imageProgressBar.setVisibility(View.GONE);
									if (bitmap != null) {
										mainImage.setImageBitmap(bitmap);
										// Set after the bitmap so the whole image starts fitted to
										// the screen before the user zooms.
										mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
									}
								}
							});
							// Returning false tells Glide the resource was not consumed here, so
							// its usual completion still runs.
							return false;
						}
					})
					.apply(requestOptions)
					.submit();

		}
	}

	@Override
	public String getTitle() {
		// Supplies no title to BaseFragment.
		return null;
	}
}
