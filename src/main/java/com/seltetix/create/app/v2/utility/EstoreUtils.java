package com.seltetix.create.app.v2.utility;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.estore.EstoreCategoryListActivity;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * The e-store's cart sums over CreateAppApplication.selected_cart_list, with the shop settings the
 * verify step keeps in EstoreCategoryListActivity. Delivery modes: 1 none, 2 normal, 3 express.
 */
public class EstoreUtils {

    private static final int NO_DELIVERY = 1;
    private static final int EXPRESS_DELIVERY = 3;

    public static String catName;
    public static String categoryId;
    public static EstoreProductModel productDetail;

    private static double mDiscountAmount;
    private static String couponId = "";

    public static DecimalFormat getDecimalFormatter() {
        // Locale.US symbols keep "." as the decimal mark on every device locale, so 5 formats as
        // "5.00" and the text parses back with Double.parseDouble.
        return new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
    }

    /** The customer group price when the product has one, else its price. */
    public static String getActualPrice(EstoreProductModel product) {
        String discounted = product.getCutomerGroupDiscount();
        // An empty or zero group price means the product has none; "0.00" parses to 0.0 and also
        // falls back. A non-numeric value throws NumberFormatException.
        if (!TextUtils.isEmpty(discounted) && Double.parseDouble(discounted) != 0.0) {
            return discounted;
        }
        return product.getPrice();
    }

    public static double getItemPriceWithoutCharges(int position) {
        EstoreProductModel product = CreateAppApplication.selected_cart_list.get(position);
        // Price times quantity with no delivery. For example, "2.50" and quantity 4 give 10.0. The
        // position must be a valid index into the cart.
        return Double.parseDouble(getActualPrice(product)) * product.getSelectedQuantity();
    }

    /** A line's delivery charge; express falls back to the normal charge where a product has none. */
    private static double getItemDeliveryCharges(EstoreProductModel product, boolean isExpress) {
        // An express charge of 0 or less counts as no express price, so the normal charge applies.
        if (isExpress && product.getExpressDeliveryCharges() > 0) {
            return product.getExpressDeliveryCharges();
        }
        return product.getDeliveryCharges();
    }

    public static double getItemTotal(int position, boolean isExpress) {
        EstoreProductModel product = CreateAppApplication.selected_cart_list.get(position);
        return getItemPriceWithoutCharges(position) + getItemDeliveryCharges(product, isExpress);
    }

    public static double getSubTotalAmount() {
        double total = 0;
        for (int i = 0; i < CreateAppApplication.selected_cart_list.size(); i++) {
            total += getItemPriceWithoutCharges(i);
        }
        return total;
    }

    public static double getDiscountedSubTotalAmount() {
        // The discount is a fixed amount held across calls. It is not recomputed when the cart
        // changes, and nothing keeps the result at or above zero.
        return getSubTotalAmount() - mDiscountAmount;
    }

    public static void setDiscountAmount(double discountAmount) {
        mDiscountAmount = discountAmount;
    }

    public static double getmDiscountAmount() {
        return mDiscountAmount;
    }

    public static void setCouponId(String couponId) {
        EstoreUtils.couponId = couponId;
    }

    public static String getCouponId() {
        return couponId;
    }

    /** Tax at the shop's percentage on the subtotal after the coupon. */
    public static double getTotalTaxes() {
        // Tax comes after the discount. For example, a discounted subtotal of 80 with
        // TAX_PERCENTAGE 5 gives 4.0.
        return getDiscountedSubTotalAmount() * EstoreCategoryListActivity.TAX_PERCENTAGE / 100;
    }

    /** Sum of weight times quantity; a product without a weight counts 0. */
    public static double getTotalWeight() {
        double weight = 0;
        for (EstoreProductModel product : CreateAppApplication.selected_cart_list) {
            if (!TextUtils.isEmpty(product.getWeight())) {
                // The weight string must be numeric, or parseDouble throws.
                weight += Double.parseDouble(product.getWeight()) * product.getSelectedQuantity();
            }
        }
        return weight;
    }

    /** The express charges of the lines that offer express delivery. */
    public static double getExpressDeliveryChargesTotal() {
        double total = 0;
        for (EstoreProductModel product : CreateAppApplication.selected_cart_list) {
            total += product.getExpressDeliveryCharges();
        }
        return total;
    }

    /** The per-product delivery charges of the cart in a mode. */
    public static double getProductDeliveryTotal(int mode) {
        // Mode 1 means no delivery and ignores every product charge.
        if (mode == NO_DELIVERY) {
            return 0;
        }
        double total = 0;
        for (EstoreProductModel product : CreateAppApplication.selected_cart_list) {
            // Any mode other than 3 uses the normal charge.
            total += getItemDeliveryCharges(product, mode == EXPRESS_DELIVERY);
        }
        return total;
    }

    /**
     * Subtotal after the coupon, plus tax, plus delivery as the shop's shipping type charges it:
     * per-product charges (type 1), a flat price (type 2), none for free shipping (type 4) or when
     * the cart reaches the free-shipping minimum. Weight shipping (type 3) is added by the caller.
     */
    public static double getCartTotal(int mode) {
        double total = getDiscountedSubTotalAmount() + getTotalTaxes();
        // The minimum is checked against the subtotal after the coupon, so a coupon can take the
        // cart below it. The free total still includes tax.
        if (EstoreCategoryListActivity.IS_FREE != 0
                && getDiscountedSubTotalAmount() >= EstoreCategoryListActivity.MINIMUM_CART_VALUE) {
            return total;
        }
        // Types 3 and 4 add nothing here.
        if (EstoreCategoryListActivity.SHIPPING_TYPE == 1) {
            total += getProductDeliveryTotal(mode);
        } else if (EstoreCategoryListActivity.SHIPPING_TYPE == 2) {
            total += EstoreCategoryListActivity.SHIPPING_PRICE;
        }
        return total;
    }

    public static void setStrikeThroughText(TextView textView, String text) {
        textView.setText(text);
        // OR-ing keeps the paint flags the view already has.
        textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
