/*
 * Shows one product's description from values passed in the launching Intent: it reads the id,
 * image, price, title and description extras, puts the title in the action bar and adds a
 * description fragment built from all five.
 */
package com.seltetix.create.app.v2.menu;

import android.content.Intent;
import android.os.Bundle;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.menu.fragment.MenuDescriptionFragment;

public class MenuProductDescActivity extends ModuleBaseActivity {

    /**
     * Extra keys that a launcher must use; each is read with getStringExtra, so a missing extra
     * arrives as null.
     */
    public static final String PRODUCT_ID_KEY = "product_id";
    public static final String PRODUCT_PRICE_KEY = "product_price";
    public static final String PRODUCT_IMAGE_KEY = "product_image";
    public static final String PRODUCT_TITLE_KEY = "product_title";
    public static final String PRODUCT_DESCRIPTION_KEY = "product_desc";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String prodId = intent.getStringExtra(PRODUCT_ID_KEY);
        String productImage = intent.getStringExtra(PRODUCT_IMAGE_KEY);
        String productPrice = intent.getStringExtra(PRODUCT_PRICE_KEY);
        String productTitle = intent.getStringExtra(PRODUCT_TITLE_KEY);
        String productDesc = intent.getStringExtra(PRODUCT_DESCRIPTION_KEY);

        setActionBar(false,R.layout.activity_about_us_container_layout,productTitle);

        addFragment(R.id.fragment_container, MenuDescriptionFragment.newInstance(MenuProductDescActivity.this,prodId, productImage, productPrice, productTitle, productDesc));
    }

    @Override
    public void onBackPressed() {
        // Slide animations are set after finish to replace the default close transition.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}
