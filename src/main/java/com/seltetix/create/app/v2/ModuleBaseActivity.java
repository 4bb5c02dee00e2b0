/*
 * Base activity for module screens that sets up a custom action bar, themes it from the app
 * configuration, and keeps the global current relation id in step with whichever module screen is
 * in front. onCreate tints the status bar, reads the "module_view_id" extra and saves
 * GlobalSingleton.currentlyRelationId; onStart writes the saved id back. Subclasses call one of
 * the action bar setup methods instead of setContentView, because each one builds the toolbar,
 * calls setContentView itself and then looks up the title, back, home, header image and header
 * color views. Colors, heights and images come from globalSingleton's app and module config.
 * Static references to a FoodCategoryActivity decide which entries the food-order popup menu
 * offers.
 */
package com.seltetix.create.app.v2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gc.materialdesign.views.GenericProgressDialog;
import com.handlerexploit.prime.utils.ImageManager;
import com.seltetix.create.app.v2.estore.EstoreOrderHistoryActivity;
import com.seltetix.create.app.v2.estore.ShoppingCartActivity;
import com.seltetix.create.app.v2.news.NewsCallback;
import com.seltetix.create.app.v2.restaurant.activity.FoodCategoryActivity;
import com.seltetix.create.app.v2.restaurant.fragment.FoodOrderHistoryFragment;
import com.seltetix.create.app.v2.settings.SettingsActivity;
import com.seltetix.create.app.v2.utility.DialogUtils;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.PermissionChecker;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;

import java.util.ArrayList;

/**
 * The two static FoodCategoryActivity fields and cartBadgeIconLayout are shared by every instance,
 * so whichever screen set them last decides what the others see.
 */
@SuppressLint("Registered")
public class ModuleBaseActivity extends BaseActivity {

    public TextView backButton;
    public TextView homeButton;
    /**
     * Holds the "module_view_id" intent extra, or an empty string when the intent carries no
     * extras; filled in by getChildViewId during onCreate.
     */
    protected String moduleViewId;
    protected ImageView actionBarImageView;
    private TextView titleTextView;
    protected ImageView actionBarColorView;
    protected GenericProgressDialog genericProgressDialog;
    /**
     * Copy of GlobalSingleton.currentlyRelationId taken in onCreate and written back in onStart,
     * so the global points at this screen's module again when the user returns to it.
     */
    private String currentlyRelationId = "";
    /**
     * Assigned in onCreate; the title fallbacks read its "identifier" value.
     */
    public SavedPreferences sp;
    /**
     * Set only by the estore action bar, where it shows the cart item count.
     */
    protected TextView badgeIconText;
    /**
     * Static, so each estore action bar that is built replaces the layout held here for all
     * instances.
     */
    public static FrameLayout cartBadgeIconLayout;
    /**
     * Set only by the notepad action bar; no click listener is attached to it here.
     */
    protected TextView notePadButton;

    /**
     * Non-null enables the order history entry in the food-order menu and is the activity that
     * orderHistoryBtnClickcListener adds the history fragment to.
     */
    private static FoodCategoryActivity foodCategoryActivity;
    /**
     * Non-null keeps the home entry in the food-order menu even when listTasks returns false.
     */
    private static FoodCategoryActivity foodCategoryActivityHome;
    /**
     * Callback stored by checkPhoneStatePermissions and answered later from
     * onRequestPermissionsResult for request code 103.
     */
    private PermissionChecker permissionChecker;

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists from API 21, so older devices keep the theme's status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            final Window window = getWindow();
            // The status bar color only takes effect once the translucent flag is cleared and the
            // window draws the system bar background itself.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // A missing or unparsable header color throws here and leaves the default status bar
            // color in place.
            try {
                window.setStatusBarColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalHeaderBackgroundColor()));
            } catch (Exception ignored) {
            }
        }
        // Order matters: the preferences and the module view id must be ready before subclasses
        // build their views, and the relation id is captured now so onStart can restore it.
        sp = SavedPreferences.getInstance();
        getChildViewId();
        currentlyRelationId = GlobalSingleton.currentlyRelationId;
    }

    /**
     * Stores the callback before the check so a result arriving later can still reach it. When the
     * utility reports the permissions as already available, accept runs at once; request code 103
     * matches the case handled in onRequestPermissionsResult.
     */
    public void checkPhoneStatePermissions(PermissionChecker permissionChecker) {
        this.permissionChecker=permissionChecker;
        if (Utility.checkPermissionsInActivity(103, ModuleBaseActivity.this)) {
            permissionChecker.accept();
        }
    }

    /**
     * isGrant becomes true as soon as any result is PERMISSION_DENIED. An empty grantResults array
     * leaves it false, so accept is called.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean isGrant = false;
        for (int i : grantResults) {
            if (i == PackageManager.PERMISSION_DENIED) {
                isGrant = true;
                break;
            }
        }
        switch (requestCode) {
            case 103: {
                // All results granted (or none returned): report acceptance.
                if (!isGrant) {
                    permissionChecker.accept();
                } else if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
                    DialogUtils.getConfirmationDialogWithConfirmAndCancelCallBack(ModuleBaseActivity.this, "Phone state permission is required", new DialogUtils.SuccessAndCancelCallBack() {
                        @Override
                        public void onClickOk() {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // A "package" URI built from this app's package name makes the details
                            // screen open for this app.
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onClickCancel() {
                            finish();
                        }
                    });
                } else {
                    // Denied but a rationale can still be shown, so the caller decides what to do
                    // through deny.
                    permissionChecker.deny();
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the foreground, not only the first start, so other modules
        // opened from here cannot leave the global id pointing at themselves.
        GlobalSingleton.currentlyRelationId = currentlyRelationId;
    }

    /**
     * The intent extras are null when the launching intent carried none, and the empty string
     * keeps moduleViewId non-null for callers.
     */
    public void getChildViewId() {
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            moduleViewId = extras.getString("module_view_id");
        } else {
            moduleViewId = "";
        }
    }

    /**
     * When the activity is showing, the fragment replaces the container's content and goes on the
     * back stack under its class name, and any pending resume listener is cleared. Otherwise a
     * listener is registered that repeats this call with the same fragment and container, and the
     * pair is also passed to setFragment. A null fragment or a container id of 0 or less does
     * nothing while the activity is showing.
     */
    public void addFragment(final int fragmentContainerId, final Fragment fragment) {
        if (isActivityShowed()) {
            if (fragment != null && fragmentContainerId > 0) {
                final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(fragmentContainerId, fragment);
                transaction.addToBackStack(fragment.getClass().getName());
                transaction.commit();
                setAppResumeCallbackListener(null);
            }
        } else {
            setAppResumeCallbackListener(new AppResumeCallbackListener() {
                @Override
                public void addNewFragment(final Fragment fragment, final int containerId) {
                    addFragment(containerId, fragment);
                }
            });
            setFragment(fragment, fragmentContainerId);
        }
    }

    /**
     * Standard bar: back and home buttons, title, header image and color.
     */
    protected void setActionBar(final boolean showBack, final int contentView, final String title) {
        setBaseActionBar(showBack, contentView, title, R.layout.action_bar_layout);
    }

    /**
     * setBaseActionBar has no inflate branch for the checkout layout, so this inflates the
     * standard bar layout; the only difference is that the back button is hidden at the end.
     */
    protected void setActionBarThankyou(final boolean showBack, final int contentView, final String title) {
        setBaseActionBar(showBack, contentView, title, R.layout.action_bar_layout_checkout);
    }

    /**
     * Adds a menu button with a popup, a cart badge and a cart button to the bar.
     */
    protected void setActionBarEstore(final boolean showBack, final int contentView, final String title) {
        setBaseActionBar(showBack, contentView, title, R.layout.estore_action_bar_layout);
    }

    /**
     * Notepad bar: shows the Btn3 view as notePadButton and wires no home button.
     */
    protected void setActionBarNotepad(final boolean showBack, final int contentView, final String title) {
        setBaseActionBar(showBack, contentView, title, R.layout.notepad_action_bar_layout);
    }

    /**
     * Builds the custom bar, then calls setContentView, then looks up the bar's views and themes
     * them. Callers must not call setContentView themselves, since this replaces the content view.
     */
    @SuppressLint({"CutPasteId", "RestrictedApi"})
    private void setBaseActionBar(final boolean showBack, final int contentView, final String title, final int type) {
        TextView button1;

        getSupportActionBar().setDisplayShowHomeEnabled(false); // Disables showing the home button
        getSupportActionBar().setDisplayShowCustomEnabled(true); // Enable showing the custom ActionBar
        getSupportActionBar().setDisplayShowTitleEnabled(false); // Hide title from the default ActionBar
        final View actionBarLayout;
        // Estore bar: Btn3 opens a popup with order history, home and account entries.
        if (type == R.layout.estore_action_bar_layout) {
            actionBarLayout = getLayoutInflater().inflate(R.layout.estore_action_bar_layout, null);
            // getting view by id
            button1 = actionBarLayout.findViewById(R.id.Btn3);
            button1.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
            try {
                button1.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            {
                button1.setVisibility(View.VISIBLE);
                button1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Hides the soft keyboard first so the popup is not placed behind it.
                        InputMethodManager imm = (InputMethodManager) ModuleBaseActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(button1.getWindowToken(), 0);
                        PopupMenu popupMenu = new PopupMenu(getApplicationContext(), button1);
                        MenuInflater optionMenuInflater = popupMenu.getMenuInflater();
                        Menu addMenu = popupMenu.getMenu();
                        optionMenuInflater.inflate(R.menu.food_order_menu, addMenu);
                        try {
                            listTasks();
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        // On the order history screen itself, the order history entry is removed
                        // so it cannot open a second copy.
                        if(ModuleBaseActivity.this instanceof EstoreOrderHistoryActivity){
                            addMenu.removeItem(R.id.order_history);
                        }
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {
                                int itemId = item.getItemId();
                                if (itemId == R.id.order_history) {
                                    estoreOrderHistoryBtnClickcListener();
                                    return true;
                                } else if (itemId == R.id.home) {
                                    navigateToHome();
                                    return true;
                                } else if (itemId == R.id.my_account) {
                                    // The account entry opens SettingsActivity with the same
                                    // right-to-left slide used elsewhere in this class.
                                    Intent intent = new Intent(ModuleBaseActivity.this, SettingsActivity.class);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                    return true;
                                } else {
                                    return false;
                                }
                            }
                        });
                        popupMenu.show();
                    }
                });
            }
        } else if (type == R.layout.notepad_action_bar_layout) {
            actionBarLayout = getLayoutInflater().inflate(R.layout.notepad_action_bar_layout, null);
        } else {
            actionBarLayout = getLayoutInflater().inflate(R.layout.action_bar_layout, null);
        }
        // After setCustomView the layout sits inside the AppCompat Toolbar, which is why its
        // parent can be cast to Toolbar.
        getSupportActionBar().setCustomView(actionBarLayout);
        final Toolbar parent = (Toolbar) actionBarLayout.getParent();
        // Zeroing the Toolbar padding and content insets lets the custom layout span the full
        // width, with no start gap.
        parent.setPadding(0, 0, 0, 0);
        parent.setContentInsetsAbsolute(0, 0);
        // Views looked up after this point are searched in the whole window, which contains both
        // the content layout and the custom bar.
        setContentView(contentView);
        titleTextView = findViewById(R.id.mytext);
        // A marquee only scrolls when the view is single-line and selected; a repeat limit of -1
        // scrolls forever.
        titleTextView.setEllipsize(TruncateAt.MARQUEE);
        titleTextView.setSelected(true);
        titleTextView.setSingleLine(true);
        titleTextView.setMarqueeRepeatLimit(-1);
        backButton = findViewById(R.id.back_button);
        actionBarImageView = findViewById(R.id.ActionBarImage);
        actionBarColorView = findViewById(R.id.ActionBarColor);
        // Estore bar: shows the cart size on the badge, for example 3 selected items gives "3",
        // and hides the badge when the cart is empty. The cart layout is always made visible and
        // opens ShoppingCartActivity.
        if (type == R.layout.estore_action_bar_layout) {
            badgeIconText = findViewById(R.id.badge_icon_text);
            cartBadgeIconLayout = findViewById(R.id.add_to_cart_layout);
            backButton.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
            // The home button gets its icon font here but no click listener in the estore branch.
            homeButton = findViewById(R.id.home);
            homeButton.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
            if (CreateAppApplication.selected_cart_list.size() > 0) {
                badgeIconText.setVisibility(View.VISIBLE);
                badgeIconText.setText(CreateAppApplication.selected_cart_list.size() + "");
            } else {
                badgeIconText.setVisibility(View.GONE);
            }
            cartBadgeIconLayout.setVisibility(View.VISIBLE);
            cartBadgeIconLayout.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    Intent shoppingCartActivity = new Intent(getApplicationContext(), ShoppingCartActivity.class);
                    startActivity(shoppingCartActivity);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });
        } else if (type == R.layout.notepad_action_bar_layout) {
            notePadButton = findViewById(R.id.Btn3);
            notePadButton.setVisibility(View.VISIBLE);
            notePadButton.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
        } else {
            // For the web view layout the home button is wired to navigateToHome but starts
            // hidden; any other content layout shows it.
            if (contentView == R.layout.sss_webview_layout) {
                homeButton = findViewById(R.id.home);
                homeButton.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
                homeButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        navigateToHome();
                    }
                });
                homeButton.setVisibility(View.GONE);
            } else {
                homeButton = findViewById(R.id.home);
                homeButton.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
                homeButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        navigateToHome();
                    }
                });
                homeButton.setVisibility(View.VISIBLE);
            }
        }
        // homeButton is assigned in every branch except notepad, so on the notepad bar only the
        // back button is tinted.
        try {
            backButton.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
            homeButton.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        } catch (Exception ignored) {
        }
        // showBack only controls whether the progress dialog's spinner is shown. The back button
        // stays visible on every bar except checkout.
        setProgressDialog(showBack);
        // setTitleParams must run before setScreenTitle so the font and color are set before the
        // text. setTitleBackground depends on the header views found above.
        setBackground();
        setTitleParams();
        setScreenTitle(title);
        setTitleBackground();
        backButton.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
        // The back button hides the keypad before going back, because onBackPressed finishes the
        // activity.
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Utility.hideSoftKeypad(ModuleBaseActivity.this);
                onBackPressed();
            }
        });
        if(type==R.layout.action_bar_layout_checkout){
            backButton.setVisibility(View.GONE);
        }
    }

    /**
     * Food-order bar: builds its own title, menu, back button, progress dialog and header instead
     * of using setBaseActionBar, and does not assign titleTextView, so later setScreenTitle calls
     * have no effect on this title.
     */
    @SuppressLint("ResourceAsColor")
    public void setFoodOrderModuleActionBar(final boolean showBack, final int contentView, final String title) {
        getSupportActionBar().setDisplayShowHomeEnabled(true); // Enables showing the home button
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        final View actionBarLayout = getLayoutInflater().inflate(R.layout.food_order_action_bar_layout, null);
        getSupportActionBar().setCustomView(actionBarLayout);
        final Toolbar parent = (Toolbar) actionBarLayout.getParent();
        // With showBack the back button is made visible here. The listener set below on the same
        // view id replaces this one and also hides the keyboard.
        if (showBack) {
            final TextView button3 = actionBarLayout.findViewById(R.id.back_button);
            button3.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
            button3.setVisibility(View.VISIBLE);
            button3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    onBackPressed();
                }
            });
        }

        parent.setPadding(0, 0, 0, 0);
        parent.setContentInsetsAbsolute(0, 0);

        setContentView(contentView);
        final TextView actionBarTitleTextView = findViewById(R.id.mytext);

        // Btn3 opens a popup menu whose entries depend on the static food activity references and
        // on the task depth.
        final TextView button1 = findViewById(R.id.Btn3);
        button1.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
        {
            button1.setVisibility(View.VISIBLE);
            button1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    InputMethodManager imm = (InputMethodManager) ModuleBaseActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(button1.getWindowToken(), 0);
                    PopupMenu popupMenu = new PopupMenu(getApplicationContext(), button1);
                    MenuInflater optionMenuInflater = popupMenu.getMenuInflater();
                    Menu addMenu = popupMenu.getMenu();
                    optionMenuInflater.inflate(R.menu.food_order_menu, addMenu);
                    try {
                        // The home entry stays when listTasks finds enough activities in the task
                        // or a home FoodCategoryActivity is registered. For example, with a
                        // non-empty app_id string and two activities in the task, listTasks is
                        // true and home stays.
                        if (!(listTasks()||ModuleBaseActivity.foodCategoryActivityHome != null)) {
                            addMenu.removeItem(R.id.home);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Without a registered FoodCategoryActivity there is nowhere to show the
                    // history fragment, so the entry is removed.
                    if (ModuleBaseActivity.foodCategoryActivity == null) {
                        addMenu.removeItem(R.id.order_history);
                    }
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            int itemId = item.getItemId();
                            if (itemId == R.id.order_history) {
                                // Re-checked at click time because the static reference can be
                                // cleared while the menu is open.
                                if (ModuleBaseActivity.foodCategoryActivity != null) {
                                    orderHistoryBtnClickcListener();
                                }
                                return true;
                            } else if (itemId == R.id.home) {
                                navigateToHome();
                                return true;
                            } else if (itemId == R.id.my_account) {
                                Intent intent = new Intent(ModuleBaseActivity.this, SettingsActivity.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                return true;
                            } else {
                                return false;
                            }
                        }
                    });
                    popupMenu.show();
                }
            });
        }
        // A non-empty title is parsed as HTML, so markup and entities such as "&amp;" are
        // rendered. Otherwise the current module's configured title is tried, tried once more, and
        // then the saved "identifier" preference is shown.
        if (!TextUtils.isEmpty(title)) {
            actionBarTitleTextView.setText(Html.fromHtml(title));
        } else {
            try {
                actionBarTitleTextView.setText(this.globalSingleton.getAppModuleConfigList().get(GlobalSingleton.currentlyRelationId).getTitle());
            } catch (final Exception ignored1) {
                ignored1.printStackTrace();
                try {
                    actionBarTitleTextView.setText(this.globalSingleton.getAppModuleConfigList().get(GlobalSingleton.currentlyRelationId).getTitle());
                } catch (Exception e) {
                    actionBarTitleTextView.setText(sp.getStringValue("identifier"));
                }
            }
        }
        actionBarTitleTextView.setTypeface(TypefaceUtil.getTypeFace());
        // Same setup as setProgressDialog: a non-cancelable loading dialog whose spinner shows
        // only when showBack is true.
        genericProgressDialog = new GenericProgressDialog(this);
        genericProgressDialog.setCanceledOnTouchOutside(false);
        genericProgressDialog.setCancelable(false);
        genericProgressDialog.setMessage(getString(R.string.loading));
        if (showBack) {
            genericProgressDialog.setProgressVisibility(View.VISIBLE);
        } else {
            genericProgressDialog.setProgressVisibility(View.GONE);
        }
        try {
            String color = this.globalSingleton.getAppConfigModel().getGlobalHeaderTextColor();
            // expand the short form #RGB to #RRGGBB
            if (color.length() == 4) {
                // Example: "#f0a" becomes "#ff00aa"; a parse failure sets the title to black.
                color = String.valueOf(color.charAt(0)) + String.valueOf(color.charAt(1)) + String.valueOf(color.charAt(1)) + String.valueOf(color.charAt(2)) + String.valueOf(color.charAt(2)) + String.valueOf(color.charAt(3)) + String.valueOf(color.charAt(3));
            }
            actionBarTitleTextView.setTextColor(Color.parseColor(color));
        } catch (final Exception e) {
            actionBarTitleTextView.setTextColor(Color.BLACK);
            e.printStackTrace();
        }

        final ImageView ActionBarImage = findViewById(R.id.ActionBarImage);
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) ActionBarImage.getLayoutParams();
        // The header image is 10 percent of the inherited deviceHeight, for example 192 px on a
        // 1920 px tall screen.
        lp1.height = (int) (0.10f * deviceHeight);
        ActionBarImage.setLayoutParams(lp1);
        // The header image loads asynchronously, and the bitmap is stretched with FIT_XY once it
        // arrives.
        ImageManager.getInstance(this).get(this.globalSingleton.getAppConfigModel().getGlobalHeaderBackgroundImage(), new ImageManager.OnImageReceivedListener() {
            @Override
            public void onImageReceived(final String url, final Bitmap loadedImage) {
                ActionBarImage.setImageBitmap(loadedImage);
                ActionBarImage.setScaleType(ScaleType.FIT_XY);
            }
        });
        try {
            final ImageView ActionBarColor = findViewById(R.id.ActionBarColor);
            RelativeLayout.LayoutParams obj = (RelativeLayout.LayoutParams) ActionBarColor.getLayoutParams();
            obj.height = (int) (0.10f * deviceHeight);
            ActionBarColor.setLayoutParams(obj);
            ActionBarColor.setBackgroundColor(Color.parseColor(this.globalSingleton.getAppConfigModel().getGlobalHeaderBackgroundColor()));
            // The opacity config is parsed as a float view alpha, for example "0.8". A bad color
            // or opacity is printed and the rest of this block is skipped.
            ActionBarColor.setAlpha(Float.parseFloat(this.globalSingleton.getAppConfigModel().getGlobalHeaderColorOpacity()));
        } catch (final Exception e) {
            System.out.println(e.getMessage());
        }
        this.setBackground();
        final TextView button3 = findViewById(R.id.back_button);
        button3.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
        button3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) ModuleBaseActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(button3.getWindowToken(), 0);
                onBackPressed();
            }
        });
        // Both the back and menu buttons take the navigation bar color; an invalid color leaves
        // their default color.
        try {
            button3.setTextColor(Color.parseColor(this.globalSingleton.getAppConfigModel().getNavigationBarColor()));
            button1.setTextColor(Color.parseColor(this.globalSingleton.getAppConfigModel().getNavigationBarColor()));
        } catch (Exception ignored) {
        }

    }

    /**
     * Opens the estore order history screen with the default transition.
     */
    public void estoreOrderHistoryBtnClickcListener() {
        Intent estoreHistoryListActivity = new Intent(this, EstoreOrderHistoryActivity.class);
        startActivity(estoreHistoryListActivity);
    }
    /**
     * News bar: the back button is always shown, and showBack decides whether the search button
     * appears. Its title view is titletxt rather than the mytext view the other bars use.
     */
    protected void setActionBarNewsMenu(final boolean showBack, final int contentView, final String title, final NewsCallback newsCallback) {
        final TextView button1;
        getSupportActionBar().setDisplayShowHomeEnabled(false); // Disables showing the home button
        getSupportActionBar().setDisplayShowCustomEnabled(true); // Enable showing the custom ActionBar
        getSupportActionBar().setDisplayShowTitleEnabled(false); // Hide title from the default ActionBar
        final View actionBarLayout = getLayoutInflater().inflate(R.layout.newsmenuactionbar, null);
        getSupportActionBar().setCustomView(actionBarLayout);
        final Toolbar parent = (Toolbar) actionBarLayout.getParent();
        titleTextView = findViewById(R.id.titletxt);
        actionBarImageView = findViewById(R.id.ActionBarImage);
        actionBarColorView = findViewById(R.id.ActionBarColor);
        // The two gravity constants occupy different bits, so their sum is the same as
        // Gravity.CENTER.
        titleTextView.setGravity(Gravity.CENTER_HORIZONTAL + Gravity.CENTER_VERTICAL);
        titleTextView.setEllipsize(TruncateAt.MARQUEE);
        titleTextView.setSelected(true);
        titleTextView.setSingleLine(true);
        titleTextView.setMarqueeRepeatLimit(-1);
        final TextView button3 = actionBarLayout.findViewById(R.id.back_button);
        button3.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
        button3.setVisibility(View.VISIBLE);
        try {
            button3.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        } catch (Exception ignored) {
        }
        button3.setOnClickListener(new OnClickListener() {
            public void onClick(final View view) {
                onBackPressed();
            }
        });
        if (showBack) {
            button1 = findViewById(R.id.search);
            button1.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
            button1.setVisibility(View.VISIBLE);
            try {
                button1.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
            } catch (Exception ignored) {
            }
            button1.setOnClickListener(new OnClickListener() {
                public void onClick(final View view) {
                    // With a null callback the search button does nothing when tapped.
                    if (newsCallback != null)
                        newsCallback.searchCallback();
                }
            });
        }
        parent.setPadding(0, 0, 0, 0);
        parent.setContentInsetsAbsolute(0, 0);

        // The content view is set after the bar is attached; the title and background helpers run
        // afterwards and depend on the views found above.
        setContentView(contentView);
        setTitleParams();
        setScreenTitle(title);
        setTitleBackground();
        setBackground();
        homeButton = findViewById(R.id.home);
        homeButton.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
        try {
            homeButton.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        } catch (Exception e) {
        }
        homeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                navigateToHome();
            }
        });
    }

    /**
     * Adds the history fragment to the registered FoodCategoryActivity's fragment_container, not
     * to this activity. Callers must ensure foodCategoryActivity is non-null, as the food-order
     * menu does.
     */
    public void orderHistoryBtnClickcListener() {
        FoodOrderHistoryFragment newFragment = (FoodOrderHistoryFragment) FoodOrderHistoryFragment.newInstance();
        foodCategoryActivity.addFragment(R.id.fragment_container, newFragment);
    }

    /**
     * Reports whether the top task holds more activities than a threshold: 2 when the app_id
     * string resource is empty, otherwise 1. For example, 2 activities with a non-empty app_id
     * gives true. getRunningTasks(1) yields at most the single most recent task.
     */
    private boolean listTasks()
            throws PackageManager.NameNotFoundException {
        ActivityManager mActivityManager =
                (ActivityManager) getSystemService(ACTIVITY_SERVICE);

        // Get running tasks
        ActivityManager.RunningTaskInfo task =
                mActivityManager.getRunningTasks(1).iterator().next();

        if (TextUtils.isEmpty(getString(R.string.app_id)))
            return task.numActivities > 2;
        else
            return task.numActivities > 1;
    }

    /**
     * Applies the tab text color (short "#RGB" form expanded, black on failure) and the tab
     * background color, and sets the height to 6 percent of deviceHeight, for example 115 px for
     * 1920. RelativeLayout params are tried first; if the cast or color parse throws, LinearLayout
     * params are used.
     */
    public void setButtonColor(Button button) {
        button.setTypeface(TypefaceUtil.getTypeFace());
        String opacityValue = this.globalSingleton.getAppConfigModel().getTabColorOpacity();
        try {
            String textColor = this.globalSingleton.getAppConfigModel().getTabTextColorCode();
            if (textColor.length() == 4) {
                textColor = String.valueOf(textColor.charAt(0)) + String.valueOf(textColor.charAt(1)) + String.valueOf(textColor.charAt(1)) + String.valueOf(textColor.charAt(2)) + String.valueOf(textColor.charAt(2)) + String.valueOf(textColor.charAt(3)) + String.valueOf(textColor.charAt(3));
            }
            System.out.println("tab text text:" + textColor);
            button.setTextColor(Color.parseColor(textColor));
        } catch (final Exception e) {
            button.setTextColor(Color.BLACK);
            e.printStackTrace();
        }
        try {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) button.getLayoutParams();
            lp.height = (int) (0.06f * this.deviceHeight);
            button.setLayoutParams(lp);
            button.setBackgroundColor(Color.parseColor(this.globalSingleton.getAppConfigModel().getTabColorCode()));
        } catch (Exception e) {
            LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) button.getLayoutParams();
            lp1.height = (int) (0.06f * deviceHeight);
            button.setLayoutParams(lp1);
            button.setBackgroundColor(Color.parseColor(this.globalSingleton.getAppConfigModel().getTabColorCode()));
        }

    }

    /**
     * Does nothing when no title view has been found. For an empty title it tries the module title
     * for the current relation id, then the module keyed by the trimmed "identifier" preference,
     * then that identifier upper-cased, so " news " is shown as "NEWS".
     */
    protected void setScreenTitle(final String title) {
        if (titleTextView != null) {
            if (!TextUtils.isEmpty(title)) {
                titleTextView.setText(title);
            } else {
                try {
                    titleTextView.setText(this.globalSingleton.getAppModuleConfigList().get(GlobalSingleton.currentlyRelationId).getTitle());
                } catch (final Exception ignored) {
                    ignored.printStackTrace();
                    try {
                        titleTextView.setText(this.globalSingleton.getAppModuleConfigList().get(sp.getStringValue("identifier")
                                .trim()).getTitle());
                    } catch (final Exception ignored1) {
                        if (!TextUtils.isEmpty(sp.getStringValue("identifier")))
                            titleTextView.setText(sp.getStringValue("identifier").trim().toUpperCase());
                    }

                }
            }
        }
    }

    /**
     * Creates a new dialog on every call and replaces the previous reference; it can be dismissed
     * only by code.
     */
    protected void setProgressDialog(final boolean showBack) {
        genericProgressDialog = new GenericProgressDialog(this);
        genericProgressDialog.setCanceledOnTouchOutside(false);
        genericProgressDialog.setCancelable(false);
        genericProgressDialog.setMessage(getString(R.string.loading));
        if (showBack) {
            genericProgressDialog.setProgressVisibility(View.VISIBLE);
        } else {
            genericProgressDialog.setProgressVisibility(View.GONE);
        }
    }

    /**
     * titleTextView must already be set, because the font call sits outside the try block.
     */
    @SuppressLint({"ResourceAsColor", "SetJavaScriptEnabled"})
    private void setTitleParams() {
        titleTextView.setTypeface(TypefaceUtil.getTypeFace());
        try {
            String color = globalSingleton.getAppConfigModel().getGlobalHeaderTextColor();
            if (color.length() == 4) {
                color = String.valueOf(color.charAt(0)) + String.valueOf(color.charAt(1)) + String.valueOf(color.charAt(1)) + String.valueOf(color.charAt(2)) + String.valueOf(color.charAt(2)) + String.valueOf(color.charAt(3)) + String.valueOf(color.charAt(3));
            }
            titleTextView.setTextColor(Color.parseColor(color));
        } catch (final Exception e) {
            titleTextView.setTextColor(Color.BLACK);
            e.printStackTrace();
        }
    }

    /**
     * actionBarImageView must be non-null with RelativeLayout params, since that cast is not
     * caught. The image is cached on disk in both original and transformed form and shows a
     * placeholder until it loads.
     */
    private void setTitleBackground() {
        final RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) actionBarImageView.getLayoutParams();
        lp1.height = (int) (0.10f * deviceHeight);
        actionBarImageView.setLayoutParams(lp1);
        final RequestOptions requestOptions = new RequestOptions();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        actionBarImageView.setScaleType(ScaleType.FIT_XY);
        Glide.with(this).load(globalSingleton.getAppConfigModel().getGlobalHeaderBackgroundImage()).apply(requestOptions).placeholder(R.drawable.default_image).into(actionBarImageView);
        try {
            final RelativeLayout.LayoutParams obj = (RelativeLayout.LayoutParams) actionBarColorView
                    .getLayoutParams();
            // A bad header color or opacity throws here and is ignored, leaving the color layer
            // unstyled.
            obj.height = (int) (0.10f * deviceHeight);
            actionBarColorView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalHeaderBackgroundColor()));
            actionBarColorView.setAlpha(Float.parseFloat(globalSingleton.getAppConfigModel().getGlobalHeaderColorOpacity()));
        } catch (final Exception ignored) {
        }
    }

    /**
     * Uses the current module's Android background image, and falls back to the global one when
     * the lookup throws or gives an empty URL.
     */
    private void setBackground() {
        String imageUrl = "";
        try {
            imageUrl = globalSingleton.getAppModuleConfigList().get(GlobalSingleton.currentlyRelationId).getBackgroundAndroidImage();
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(imageUrl))
            imageUrl = globalSingleton.getAppConfigModel().getGlobalBackgroundAndroidImage();
        // White is applied first so the content area has a plain background while the image loads
        // or if loading fails.
        getWindow().getDecorView().findViewById(android.R.id.content).setBackgroundColor(Color.WHITE);
        Glide.with(this).load(imageUrl).into(new CustomTarget<Drawable>() {

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onResourceReady(@NonNull final Drawable resource, @Nullable final Transition<? super Drawable> transition) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the UI thread before the image is set as the content background.
                        getWindow().getDecorView().findViewById(android.R.id.content).setBackground(resource);
                    }
                });
            }

            @Override
            public void onLoadCleared(@Nullable final Drawable placeholder) {
            }

        });
    }

    /**
     * Tab styling for a TextView: text color as in setButtonColor, and height set to 10 percent of
     * deviceHeight with the tab background color. An opacity of "0" applies the
     * default_alpha_value integer resource to the background drawable's 0 to 255 alpha. Any other
     * value is parsed as a float view alpha, for example "0.5".
     */
    public void setTextViewColor(final TextView background) {
        final String opacityValue = this.globalSingleton.getAppConfigModel().getTabColorOpacity();
        try {
            String textColor = this.globalSingleton.getAppConfigModel().getTabTextColorCode();
            if (textColor.length() == 4) {
                textColor = String.valueOf(textColor.charAt(0)) + String.valueOf(textColor.charAt(1)) + String.valueOf(textColor.charAt(1)) + String.valueOf(textColor.charAt(2)) + String.valueOf(textColor.charAt(2)) + String.valueOf(textColor.charAt(3)) + String.valueOf(textColor.charAt(3));
            }
            background.setTextColor(Color.parseColor(textColor));
        } catch (final Exception e) {
            background.setTextColor(Color.BLACK);
        }
        try {
            final RelativeLayout.LayoutParams obj = (RelativeLayout.LayoutParams) background.getLayoutParams();
            obj.height = (int) (0.10f * deviceHeight);
            background.setLayoutParams(obj);
            background.setBackgroundColor(Color.parseColor(this.globalSingleton.getAppConfigModel().getTabColorCode()));
            if (opacityValue.equals("0")) {
                background.getBackground().setAlpha(getResources().getInteger(R.integer.default_alpha_value));
            } else {
                background.setAlpha(Float.parseFloat(this.globalSingleton.getAppConfigModel().getTabColorOpacity()));
            }
        } catch (final Exception ignored) {
            final LinearLayout.LayoutParams obj1 = (LinearLayout.LayoutParams) background.getLayoutParams();
            obj1.height = (int) (0.10f * this.deviceHeight);
            background.setLayoutParams(obj1);
            background.setBackgroundColor(Color.parseColor(this.globalSingleton.getAppConfigModel().getTabColorCode()));
            if (opacityValue.equals("0")) {
                background.getBackground().setAlpha(getResources().getInteger(R.integer.default_alpha_value));
            } else {
                background.setAlpha(Float.parseFloat(this.globalSingleton.getAppConfigModel().getTabColorOpacity()));
            }
        }
    }

    /**
     * Only ViewGroups are styled; any other view is left unchanged. LinearLayout params are tried
     * before RelativeLayout here. Every TextView among its descendants, Buttons included since
     * Button extends TextView, then gets the tab text color.
     */
    public void setViewColor(final View background) {
        final String opacityValue = this.globalSingleton.getAppConfigModel().getTabColorOpacity();
        if (background instanceof ViewGroup) {
            try {
                final LinearLayout.LayoutParams obj = (LinearLayout.LayoutParams) background.getLayoutParams();
                obj.height = (int) (0.10f * this.deviceHeight);
                background.setLayoutParams(obj);
                background.setBackgroundColor(Color.parseColor(this.globalSingleton.getAppConfigModel().getTabColorCode()));
            } catch (final Exception ignored) {
                final RelativeLayout.LayoutParams obj1 = (RelativeLayout.LayoutParams) background.getLayoutParams();
                obj1.height = (int) (0.10f * this.deviceHeight);
                background.setLayoutParams(obj1);
                background.setBackgroundColor(Color.parseColor(this.globalSingleton.getAppConfigModel().getTabColorCode()));
            }

            for (final View v : getAllChildren(background)) {
                if (v instanceof TextView) {
                    final TextView textView = (TextView) v;
                    try {
                        String textColor = this.globalSingleton.getAppConfigModel().getTabTextColorCode();
                        if (textColor.length() == 4) {
                            textColor = String.valueOf(textColor.charAt(0)) + String.valueOf(textColor.charAt(1)) + String.valueOf(textColor.charAt(1)) + String.valueOf(textColor.charAt(2)) + String.valueOf(textColor.charAt(2)) + String.valueOf(textColor.charAt(3)) + String.valueOf(textColor.charAt(3));
                        }
                        System.out.println("tab text text:" + textColor);
                        textView.setTextColor(Color.parseColor(textColor));
                    } catch (final Exception e) {
                        textView.setTextColor(Color.BLACK);
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * A non-group view yields a list holding only itself. A group yields, for each child, the
     * group followed by that child's subtree. For example, a group L with text views a and b gives
     * [L, a, L, b], and an empty group gives an empty list.
     */
    private ArrayList<View> getAllChildren(final View v) {
        if (!(v instanceof ViewGroup)) {
            final ArrayList<View> viewArrayList = new ArrayList<View>();
            viewArrayList.add(v);
            return viewArrayList;
        }

        final ArrayList<View> result = new ArrayList<View>();

        final ViewGroup vg = (ViewGroup) v;
        for (int i = 0; i < vg.getChildCount(); i++) {

            final View child = vg.getChildAt(i);

            final ArrayList<View> viewArrayList = new ArrayList<View>();
            viewArrayList.add(v);
            viewArrayList.addAll(getAllChildren(child));
            result.addAll(viewArrayList);

        }
        return result;
    }

    /**
     * Static setter shared by all instances; passing null removes the order history entry from
     * food-order menus built afterwards.
     */
    public static void setFoodOrderHistoryVisibility(final FoodCategoryActivity foodCategoryActivity) {
        ModuleBaseActivity.foodCategoryActivity = foodCategoryActivity;
    }

    /**
     * Static setter; passing null makes the food-order home entry depend only on listTasks.
     */
    public static void setFoodOrderHomeVisibility(final FoodCategoryActivity foodCategoryActivityHome) {
        ModuleBaseActivity.foodCategoryActivityHome = foodCategoryActivityHome;

    }

    /**
     * Always finishes the activity with a left-to-right slide. super is not called, so back stack
     * entries added by addFragment are not popped first.
     */
    @Override
    public void onBackPressed() {
        this.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }




}
