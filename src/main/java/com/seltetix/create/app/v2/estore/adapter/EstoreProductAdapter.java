/*
 * Keeps its own product list, filled through clearlist and addObjects. Each row shows the name,
 * the image and, after the shared currency, the price from EstoreUtils.getActualPrice. Neither
 * mutator notifies the view, so callers call notifyDataSetChanged after changing the list.
 */
package com.seltetix.create.app.v2.estore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;
import com.seltetix.create.app.v2.utility.EstoreUtils;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

import java.util.ArrayList;

/** Rows of a product list: image, name and selling price. */
public class EstoreProductAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Owned by the adapter. addObjects copies the element references in, so later adds or removes
     * on the caller's list do not show here.
     */
    private final ArrayList<EstoreProductModel> products = new ArrayList<>();

    public EstoreProductAdapter(Context context) {
        this.context = context;
    }

    public void clearlist() {
        products.clear();
    }

    public void addObjects(ArrayList<EstoreProductModel> list) {
        // Appends after the current items, so call clearlist first to replace them. A null list
        // throws.
        products.addAll(list);
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.estore_product_item, parent, false);
        }
        EstoreProductModel product = products.get(position);
        ((TextView) convertView.findViewById(R.id.product_name_text_view)).setText(product.getProductName());
        ((TextView) convertView.findViewById(R.id.product_price_text_view)).setText(
                GlobalSingleton.getInstance().getCurrency() + " " + EstoreUtils.getActualPrice(product));
        ImageView imageView = (ImageView) convertView.findViewById(R.id.product_image_view);
        // default_image shows until the load finishes, so a recycled row does not keep the
        // previous product's image.
        Glide.with(context).load(product.getProductImage()).placeholder(R.drawable.default_image).into(imageView);
        return convertView;
    }
}
