/*
 * Shows a restaurant menu as a tab strip over a ViewPager of category pages, with a footer holding
 * the cart badge, the cart total and a checkout button. onCreateView reads the category model and
 * start tab from the arguments and binds the views. It then parses the configured tab text colour,
 * builds and styles the tabs in setUpTabs, and fills the footer from the shared FoodOrderUtil cart
 * in setCheckoutView. A local "update_food_badge" broadcast re-runs setCheckoutView, so the footer
 * follows cart changes made elsewhere. The receiver is registered in onCreateView and removed in
 * onDestroy.
 */
package com.seltetix.create.app.v2.restaurant.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.gc.materialdesign.views.PagerSlidingTabStrip;
import com.gc.materialdesign.widgets.SnackBar;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.home.HomeSelectorActivity;
import com.seltetix.create.app.v2.restaurant.activity.FoodCategoryActivity;
import com.seltetix.create.app.v2.restaurant.adapter.PagerAdapter;
import com.seltetix.create.app.v2.restaurant.model.FoodCategoryModel;
import com.seltetix.create.app.v2.restaurant.model.FoodLocalCartModel;
import com.seltetix.create.app.v2.restaurant.model.ProductListInfo;
import com.seltetix.create.app.v2.restaurant.util.FoodOrderUtil;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

public class ProductListFragment extends BaseFragment {

    /**
     * Rebuilt on every setUpTabs call; it receives this fragment so the pages can reach the
     * footer.
     */
    private PagerAdapter mPagerAdapter;
    /**
     * mModel and mPosition are read from the arguments in onCreateView; deviceHeight is static and
     * keeps the value copied by the latest newInstance call.
     */
    private FoodCategoryModel mModel;
    private ViewPager viewPager;
    private PagerSlidingTabStrip mPagerSlidingTabStrip;
    private static float deviceHeight;
    private TextView cartIcon;
    private TextView checkout;
    private TextView totalAmount;
    private TextView totalAmountTV;
    private TextView badgeIcon;
    /**
     * Raw colour string from the app config; mTabTextColor holds the parsed value used for the
     * tabs, the indicator and the footer text.
     */
    private String tabTextColor;
    private int mTabTextColor;
    private LinearLayout footerContainerLayout;
    /**
     * Kept in a field so the snackbar's own OK listener can dismiss it.
     */
    private SnackBar bar;
    private int mPosition;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("update_food_badge")) {
                setCheckoutView();
            }
        }
    };

    /**
     * The model and position go into the arguments bundle, so a fragment the system recreates
     * shows the same categories.
     */
    public static BaseFragment newInstance(Activity activity, FoodCategoryModel model, int position) {
        ProductListFragment fragment = new ProductListFragment();
        Bundle args = new Bundle();
        args.putSerializable("model", model);
        args.putInt("position", position);
        fragment.setArguments(args);
        deviceHeight = HomeSelectorActivity.deviceHeight;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_restaurant_product_list, container, false);
        // Both values must be read before setUpTabs, because the adapter and the first selected
        // tab depend on them.
        mModel = (FoodCategoryModel) getArguments().getSerializable("model");
        mPosition = getArguments().getInt("position");
        super.setBackground(view, R.id.content);

        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        badgeIcon = (TextView) view.findViewById(R.id.badge_icon_text);
        cartIcon = (TextView) view.findViewById(R.id.add_to_cart_textview);
        cartIcon.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
        checkout = (TextView) view.findViewById(R.id.checkout_btn);
        totalAmountTV = (TextView) view.findViewById(R.id.total_cart_amount_label);
        totalAmountTV.setTypeface(TypefaceUtil.getTypeFace());
        totalAmountTV.setText(getString(R.string.total_amount));
        totalAmount = (TextView) view.findViewById(R.id.total_cart_amount);
        totalAmount.setTypeface(TypefaceUtil.getTypeFace());
        mPagerSlidingTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tabStrip);
        footerContainerLayout = (LinearLayout) view.findViewById(R.id.footer_container);
        ((ModuleBaseActivity) getActivity()).setViewColor(footerContainerLayout);

        tabTextColor = globalSingleton.getAppConfigModel().getTabTextColorCode();
        // Color.parseColor accepts forms like #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException on an unknown format.
        mTabTextColor = Color.parseColor(tabTextColor);


        // Order matters: setUpTabs and setTabTextColors use mTabTextColor, and setCheckoutView
        // needs the footer views bound above.
        setUpTabs();
        setTabTextColors();
        setCheckoutView();
        IntentFilter restaurantFilter = new IntentFilter("update_food_badge");
        // Registered after the first setCheckoutView, so the footer is already filled when updates
        // start arriving.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, restaurantFilter);
        return view;
    }

    private void setTabTextColors() {
        checkout.setTextColor(mTabTextColor);
        totalAmountTV.setTextColor(mTabTextColor);
        totalAmount.setTextColor(mTabTextColor);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView; LocalBroadcastManager keeps the receiver
        // until it is removed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
    }

    public void setUpTabs() {

        // Keeps up to three pages on each side of the current one alive, so swiping between nearby
        // categories does not rebuild their lists.
        viewPager.setOffscreenPageLimit(3);
        // Clears page views left from an earlier adapter before the new one is attached.
        viewPager.removeAllViews();
        mPagerAdapter = new PagerAdapter(getChildFragmentManager(), getActivity(), mModel, this);
        viewPager.setAdapter(mPagerAdapter);
        int tabColor = Color.parseColor(globalSingleton.getAppConfigModel().getTabColorCode());
        // Called after setAdapter so the index refers to the new adapter's pages.
        viewPager.setCurrentItem(mPosition);
        mPagerSlidingTabStrip.setTypeface(TypefaceUtil.getTypeFace(), Typeface.NORMAL);
        mPagerSlidingTabStrip.setUnderlineColor(getResources().getColor(R.color.transparent));
        mPagerSlidingTabStrip.setDividerColor(getResources().getColor(R.color.transparent));
        mPagerSlidingTabStrip.setIndicatorColor(mTabTextColor);
        mPagerSlidingTabStrip.setTabTextColor(mTabTextColor);
        mPagerSlidingTabStrip.setSelectedTabTextColor(mTabTextColor);
        mPagerSlidingTabStrip.setBackgroundColor(tabColor);
        // The target size is 3.5% of the stored device height, e.g. 1920 px gives (int) 67.2 = 67,
        // passed to determineTextSize.
        mPagerSlidingTabStrip.setTextSize(ViewUtility.determineTextSize(mPagerSlidingTabStrip.getTypeface(), (int) (deviceHeight * 0.035f)));
        // Attached last so the strip builds its tabs with the styling already set.
        mPagerSlidingTabStrip.setViewPager(viewPager);
    }

    /**
     * Walks every attribute of every cart entry, then rewires the checkout button and refreshes
     * the badge and total.
     */
    public void setCheckoutView() {
        final int itemCount;
        int count = 0;
        // Every attribute adds to the count, but only non-absent ones add quantity × rounded size
        // price to the total. Example: an attribute with quantity 2 and price "4.50" plus an
        // absent attribute with quantity 1 and price "3" gives count 2 and total 9.0.
        final float[] totalBill = {0.0f};
        for (FoodLocalCartModel foodLocalCartModel : FoodOrderUtil.getInstance().restaurantCartMap.values()) {
            for (int k = 0; k < foodLocalCartModel.getAttribute().size(); k++) {
                if (!foodLocalCartModel.getAttribute().get(k).isAbsent()) {
                    // The price is rounded as a string, then parsed; a non-numeric result makes
                    // Float.parseFloat throw NumberFormatException.
                    totalBill[0] += foodLocalCartModel.getAttribute().get(k).getQuantity() * Float.parseFloat(Utility.round(foodLocalCartModel.getAttribute().get(k).getSizePrice()));
                }
                count++;
            }
        }
        // Copied to a final local so the click listener can capture it; a new listener is set on
        // each call, so the button always uses the latest count.
        itemCount = count;
        checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any counted attribute, even an absent one, allows checkout; the cast requires
                // the host to be a FoodCategoryActivity.
                if (itemCount > 0) {
                    ((FoodCategoryActivity) getActivity()).addFragment(R.id.fragment_container, MyOrderFragment.newInstance());
                } else {
                    bar = new SnackBar(getActivity(), getString(R.string.empty_cart), getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            bar.dismiss();
                        }
                    });
                    // The snackbar closes on its own after 10000 ms unless OK is pressed first.
                    bar.setDismissTimer(10000);
                    bar.show();
                }
            }
        });
        badgeIcon.setText(String.valueOf(itemCount));
        // Shown as ": <currency> <rounded total>", e.g. ": $ 9.00" if Utility.round formats to two
        // decimals.
        totalAmount.setText(": " + globalSingleton.getAppConfigModel().getCurrency() + " " + Utility.round(String.valueOf(totalBill[0])));
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.select_order);
    }


}
