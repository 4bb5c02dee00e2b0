/*
 * Draws the dishes of one category from a ProductListModel and builds one size line per attribute
 * inside each row. Each line's count is looked up in FoodOrderUtil's restaurantCartMap by item id,
 * then by size id. The plus and minus buttons call setRestaurantCart and then
 * notifyDataSetChanged, which redraws every row so the counts are read again. After a change, the
 * owning ProductListFragment refreshes its checkout view; when there is none, an update_food_badge
 * broadcast is sent instead.
 */
package com.seltetix.create.app.v2.restaurant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.restaurant.fragment.ProductListFragment;
import com.seltetix.create.app.v2.restaurant.model.FoodLocalCartModel;
import com.seltetix.create.app.v2.restaurant.model.ProductListInfo;
import com.seltetix.create.app.v2.restaurant.model.ProductListModel;
import com.seltetix.create.app.v2.restaurant.util.FoodOrderUtil;
import com.seltetix.create.app.v2.utility.BroadcastUtils;
import com.seltetix.create.app.v2.utility.TypefaceUtil;

/**
 * Dish rows of one category: name, veg mark and one line per size with its price and the cart
 * count between "-" and "+". Counts are read from the shared cart each time a row is drawn.
 */
public class ProductViewAdapter extends GenericBaseAdapter {

    /**
     * May be null. changeCart checks this to choose between refreshing the checkout view and
     * sending the broadcast.
     */
    private final ProductListFragment productListFragment;
    private final ProductListModel model;
    /**
     * Passed to the cart with each change, so the cart entry records which category the dish came
     * from.
     */
    private final String categoryId;

    public ProductViewAdapter(Context context, ProductListFragment productListFragment, ProductListModel model, String categoryId) {
        super(context);
        this.productListFragment = productListFragment;
        this.model = model;
        this.categoryId = categoryId;
    }

    @Override
    public int getCount() {
        // No model yet when the list is reset before its first answer.
        return model == null ? 0 : model.getInfo().size();
    }

    @Override
    public Object getItem(int i) {
        return model.getInfo().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.food_product_item, parent, false);
        }
        final ProductListInfo product = model.getInfo().get(i);
        TextView name = (TextView) convertView.findViewById(R.id.item_name);
        name.setTypeface(TypefaceUtil.getTypeFace());
        name.setText(product.getItemName());
        ((ImageView) convertView.findViewById(R.id.veg_non_veg)).setImageResource("veg".equalsIgnoreCase(product.getFoodType()) ? R.drawable.veg : R.drawable.non_veg);
        LinearLayout sizes = (LinearLayout) convertView.findViewById(R.id.sizes_container);
        // Recycled rows still hold the size lines of the dish drawn before, so they are cleared
        // first; otherwise lines would pile up.
        sizes.removeAllViews();
        // A dish with no attribute list shows no size lines, and so no plus or minus buttons.
        if (product.getAttribute() != null) {
            for (final ProductListInfo.Attribute attribute : product.getAttribute()) {
                View line = layoutInflater.inflate(R.layout.food_product_size_item, sizes, false);
                ((TextView) line.findViewById(R.id.size_name)).setText(attribute.getSizeName());
                ((TextView) line.findViewById(R.id.size_price)).setText(globalSingleton.getAppConfigModel().getCurrency() + " " + attribute.getSizePrice());
                // Captured when the line is drawn. The click handlers compare against this value,
                // which stays current because every cart change redraws the rows.
                final int quantity = cartQuantity(product.getItemId(), attribute.getSizeId());
                ((TextView) line.findViewById(R.id.qty)).setText(String.valueOf(quantity));
                line.findViewById(R.id.btn_plus).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getMaxOrder must be integer text or parseInt throws. A max of 0 or less
                        // means no limit. With a max of 5, a count of 5 shows the limit toast and
                        // a count of 4 adds one.
                        int max = Integer.parseInt(product.getMaxOrder());
                        if (max > 0 && quantity >= max) {
                            Toast.makeText(context, R.string.product_limit, Toast.LENGTH_SHORT).show();
                        } else {
                            // Plus passes 1 and minus passes 0; setRestaurantCart decides what
                            // each value does to the cart.
                            changeCart(product, attribute, 1);
                        }
                    }
                });
                line.findViewById(R.id.btn_minus).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeCart(product, attribute, 0);
                    }
                });
                sizes.addView(line);
            }
        }
        return convertView;
    }

    /**
     * Returns 0 when the dish has no cart entry or its entry lacks this size; otherwise returns
     * the stored quantity.
     */
    private int cartQuantity(String itemId, String sizeId) {
        FoodLocalCartModel cartModel = FoodOrderUtil.getInstance().restaurantCartMap.get(itemId);
        ProductListInfo.Attribute inCart = cartModel == null ? null : cartModel.getAttributeById(sizeId);
        return inCart == null ? 0 : inCart.getQuantity();
    }

    private void changeCart(ProductListInfo product, ProductListInfo.Attribute attribute, int quantity) {
        FoodOrderUtil.getInstance().setRestaurantCart(context, product.getItemId(), categoryId, product.getItemName(), product.getFoodType(), product.getMaxOrder(), attribute, quantity);
        // Redraws all rows so every line rereads its count from the cart.
        notifyDataSetChanged();
        if (productListFragment != null) {
            productListFragment.setCheckoutView();
        } else {
            BroadcastUtils.send(context, "update_food_badge", null);
        }
    }
}
