/*
 * Renders each entry of the shared CreateAppApplication.selected_cart_list as a cart row, and lets
 * the user change its quantity or remove it. getView reads two settings for every row: the stock
 * answer given through setVerifyModel, and the express choice given through setIsExpress. A
 * quantity confirmed with the keyboard's done action goes to changeQuantity. For a guest (empty
 * app user id) changeQuantity writes the product to the local CartItemTable; for a signed-in user
 * it sends an addToCart request. In both cases it then calls the activity's updateCart(position)
 * and redraws. Removal is handed to the activity's two-argument updateCart.
 */
package com.seltetix.create.app.v2.estore.adapter;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gc.materialdesign.views.GenericProgressDialog;
import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.estore.CartItemTable;
import com.seltetix.create.app.v2.estore.EstoreCategoryListActivity;
import com.seltetix.create.app.v2.estore.ShoppingCartActivity;
import com.seltetix.create.app.v2.estore.model.AddCartRequest;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;
import com.seltetix.create.app.v2.estore.model.EstoreVerifyItemsModel;
import com.seltetix.create.app.v2.restaurant.util.FoodOrderUtil;
import com.seltetix.create.app.v2.utility.EstoreUtils;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

/**
 * The cart lines (CreateAppApplication.selected_cart_list): price, delivery charge, an editable
 * quantity, the line total, the stock state from the verify answer and a remove button.
 */
public class ShoppingCartAdapter extends BaseAdapter {

    private final ShoppingCartActivity activity;
    private final GenericProgressDialog progressDialog;
    private boolean isExpress;
    private EstoreVerifyItemsModel verifyModel;

    public ShoppingCartAdapter(ShoppingCartActivity activity, GenericProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        activity.handleKeyboard();
    }

    /**
     * Only stores the flag; rows pick it up the next time they are drawn, so the caller must
     * trigger a redraw such as notifyDataSetChanged.
     */
    public void setIsExpress(boolean isExpress) {
        this.isExpress = isExpress;
    }

    /**
     * Until this is called, verifyModel stays null and stockText shows no stock line on any row;
     * like setIsExpress, it does not redraw by itself.
     */
    public void setVerifyModel(EstoreVerifyItemsModel verifyModel) {
        this.verifyModel = verifyModel;
    }

    @Override
    public int getCount() {
        // Reads the static cart list live, so any change made to that list elsewhere must be
        // followed by notifyDataSetChanged to keep the list view in step.
        return CreateAppApplication.selected_cart_list.size();
    }

    @Override
    public Object getItem(int position) {
        return CreateAppApplication.selected_cart_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it moves to another product when an earlier line is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row is inflated on every call, so no listener or text
        // from an earlier row can carry over into this one.
        View view = activity.getLayoutInflater().inflate(R.layout.shopping_cart_item, parent, false);
        final EstoreProductModel product = CreateAppApplication.selected_cart_list.get(position);
        String currency = GlobalSingleton.getInstance().getCurrency() + " ";
        Glide.with(activity).load(product.getProductImage()).placeholder(R.drawable.default_image)
                .into((ImageView) view.findViewById(R.id.cart_product_image_view));
        ((TextView) view.findViewById(R.id.cart_product_desc_text_view)).setText(product.getProductName());
        ((TextView) view.findViewById(R.id.price_text_view)).setText(currency + EstoreUtils.getActualPrice(product));
        TextView shippingTextView = (TextView) view.findViewById(R.id.shipping_charges_textview);
        // The charge line appears only when the shipping type is 1; otherwise the row has no
        // charge line at all.
        if (EstoreCategoryListActivity.SHIPPING_TYPE == 1) {
            // Express is shown only if it was chosen and this product has an express charge above
            // zero. For example, with isExpress true, an express charge of 0 and a delivery charge
            // of 5.0, the row shows the normal shipping label with 5.0.
            boolean express = isExpress && product.getExpressDeliveryCharges() > 0;
            shippingTextView.setText(activity.getString(express ? R.string.shopping_cart_express_charges : R.string.shopping_cart_shipping_charges)
                    + " " + currency + EstoreUtils.getDecimalFormatter().format(express ? product.getExpressDeliveryCharges() : product.getDeliveryCharges()));
        } else {
            shippingTextView.setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(R.id.total_price_textview)).setText(currency
                + EstoreUtils.getDecimalFormatter().format(EstoreUtils.getItemPriceWithoutCharges(position)));
        TextView stockTextView = (TextView) view.findViewById(R.id.stock_text_view);
        String stock = stockText(product);
        // A null text means the line can be ordered, so the view is hidden rather than left empty.
        stockTextView.setVisibility(stock == null ? View.GONE : View.VISIBLE);
        stockTextView.setText(stock);

        final EditText quantityEditText = (EditText) view.findViewById(R.id.cart_quantity_edit_text);
        quantityEditText.setText(String.valueOf(product.getSelectedQuantity()));
        // The listener captures the position the row was drawn for, which is the index
        // changeQuantity and updateCart act on.
        quantityEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String text = quantityEditText.getText().toString().trim();
                    // An empty field counts as 1 and anything below 1 is raised to 1. For example,
                    // "" gives 1, "0" gives 1, "-2" gives 1 and "3" gives 3.
                    changeQuantity(position, TextUtils.isEmpty(text) ? 1 : Math.max(1, Integer.parseInt(text)));
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // of done still runs.
                return false;
            }
        });
        view.findViewById(R.id.cart_item_delete_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second argument is true exactly when an app user id is stored, which is the
                // same signed-in test that changeQuantity uses.
                activity.updateCart(position, !TextUtils.isEmpty(ApiParameters.getAppUserId(activity)));
            }
        });
        return view;
    }

    /** "Not available" or "only N left" from the verify answer; null when the line can be ordered. */
    private String stockText(EstoreProductModel product) {
        if (verifyModel == null) {
            return null;
        }
        for (EstoreVerifyItemsModel.Info info : verifyModel.getInfo()) {
            // The answer carries product ids as strings, so each one is parsed to compare with the
            // int id. The loop returns at the first entry for this product that is unavailable or
            // short of stock.
            if (Integer.parseInt(info.getProductId()) == product.getProductId()) {
                if (!info.getAvailable()) {
                    return activity.getString(R.string.product_not_available);
                }
                // For example, with available "2" and 5 selected, this returns the only_left text
                // filled with "2"; with 2 selected, the loop moves on and may end with null.
                if (Integer.parseInt(info.getAvailableQuantity()) < product.getSelectedQuantity()) {
                    return activity.getString(R.string.only_left, info.getAvailableQuantity());
                }
            }
        }
        return null;
    }

    /** Keeps the new quantity where the cart is stored (the guest table or the server cart). */
    private void changeQuantity(int position, int quantity) {
        // The quantity is set on the shared list object first, so the redraw below shows it
        // whichever store path runs.
        EstoreProductModel product = CreateAppApplication.selected_cart_list.get(position);
        product.setSelectedQuantity(quantity);
        if (TextUtils.isEmpty(ApiParameters.getAppUserId(activity))) {
            // A guest's cart lives only in the local table, so the whole product, carrying its new
            // quantity, is written there.
            new CartItemTable().insertData(product);
        } else {
            // Of the item's fields, only the product id and the quantity (as strings) are filled;
            // the rest stay null.
            AddCartRequest request = new AddCartRequest();
            AddCartRequest.Item item = request.new Item();
            item.setProductId(String.valueOf(product.getProductId()));
            item.setSelectedQuantity(String.valueOf(quantity));
            request.setApplicationId(ApiParameters.getAppId(activity));
            request.setAppUserId(ApiParameters.getAppUserId(activity));
            request.setDeviceId(FoodOrderUtil.getInstance().getDeviceId(activity));
            request.setRelationId(GlobalSingleton.currentlyRelationId);
            request.setItem(item);
            // onSuccess ignores the answer, and onError only shows a dialog; the quantity already
            // set on the list object is left as it is.
            ApiClient.ModuleManagement.addToCart(activity, progressDialog, request, new ApiInterface.OnComplete() {
                @Override
                public void onSuccess(Object response) {
                }

                @Override
                public void onError(RestError error) {
                    ApiClient.showErrorDialogWithoutFinish(activity);
                }
            });
        }
        // Runs on both paths right after the store step is started, without waiting for the
        // addToCart callback.
        activity.updateCart(position);
        notifyDataSetChanged();
    }
}
