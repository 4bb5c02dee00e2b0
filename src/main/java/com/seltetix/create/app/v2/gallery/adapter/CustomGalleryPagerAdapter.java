/*
 * Pages through ZoomImageModel items. Each page inflates a layout, loads its image with Glide and
 * shows a styled caption overlay when the caption has text. instantiateItem adds the inflated root
 * to the container and returns it as the page key. isViewFromObject and destroyItem cast that key
 * to RelativeLayout, so the layout root must be a RelativeLayout.
 */
package com.seltetix.create.app.v2.gallery.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.seltetix.create.app.v2.GenericPagerAdapter;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.seltetix.create.app.v2.zoomimage.ZoomImageModel;

import java.util.ArrayList;

public class CustomGalleryPagerAdapter extends GenericPagerAdapter {

    private ArrayList<ZoomImageModel> imageList;

    public CustomGalleryPagerAdapter(Context context, ArrayList<ZoomImageModel> imageList) {
        super(context);
        this.imageList = imageList;
    }

    @Override
    public int getCount() {
        // Reads the size of the list passed to the constructor, so any later change to that list
        // changes the page count.
        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == ((RelativeLayout) obj);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // attachToRoot is false because the view is added to the container explicitly before it is
        // returned.
        View itemView = layoutInflater.inflate(R.layout.mf, container, false);
        ImageView imageView = itemView.findViewById(R.id.content);

        RequestOptions options = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL);
        Glide.with(context)
                .load(imageList.get(position).getImage())
                .apply(options)
                .placeholder(R.drawable.default_image)
                .into(imageView);
        TextView caption = itemView.findViewById(R.id.captiontext);
        String textCaption = imageList.get(position).getCaption();
        // A null or empty caption hides the text view with GONE. A caption of only spaces passes
        // this check and is shown as an empty bar.
        if (textCaption != null && !textCaption.equals("")) {
            caption.setVisibility(View.VISIBLE);
            caption.setText(imageList.get(position).getCaption().trim());
            caption.setBackgroundColor(context.getResources().getColor(R.color.gray));//setting the background color
            // The alpha is set on the background drawable after the colour is applied, so only the
            // bar turns translucent and the text does not.
            caption.getBackground().setAlpha(context.getResources().getInteger(R.integer.alpha_value));
            caption.setTextColor(context.getResources().getColor(R.color.white));// setting text color to white
            caption.setSelected(true);
            caption.setEnabled(true);
            caption.setFocusable(false);
            caption.setTypeface(TypefaceUtil.getTypeFace());
            // The target text height is 4% of deviceHeight, for example 2000 px gives 80 px. That
            // value and the typeface go to determineTextSize, and the result is applied in pixel
            // units.
            caption.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(caption.getTypeface(), (int) (deviceHeight * 0.040000003f)));
        } else {
            caption.setText("");
            caption.setVisibility(View.GONE);
        }

        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }
}
