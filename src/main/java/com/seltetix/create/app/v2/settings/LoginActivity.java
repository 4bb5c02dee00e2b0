/*
 * Handles e-mail and password sign-in, then merges the user's shopping cart and moves on to the
 * next screen. The login button validates the fields, asks for phone-state permission, reads the
 * device id and posts the credentials, and the activity's own OnComplete callbacks receive the
 * reply. On success the returned user id is stored and the server cart is fetched, then reconciled
 * with the local CartItemTable: products found only locally are sent to the server with
 * add-to-cart calls and removed from the table. The intent extras read in onCreate decide where
 * the activity goes once that sync finishes.
 */
package com.seltetix.create.app.v2.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.constants.Common;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.estore.CartItemTable;
import com.seltetix.create.app.v2.estore.EstoreCategoryListActivity;
import com.seltetix.create.app.v2.estore.model.AddCartRequest;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;
import com.seltetix.create.app.v2.estore.model.GetCartResponse;
import com.seltetix.create.app.v2.restaurant.util.FoodOrderUtil;
import com.seltetix.create.app.v2.settings.model.LoginRegisterModel;
import com.seltetix.create.app.v2.settings.model.SuccessResponseModel;
import com.seltetix.create.app.v2.utility.BroadcastUtils;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.MixPanelAnalytics;
import com.seltetix.create.app.v2.utility.PermissionChecker;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class LoginActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    EditText user_name_edit_text, password_edit_text;
    String app_user_id;
    /**
     * Starts empty and is filled by getDeviceIdAndLogin just before getLogin copies it into the
     * request.
     */
    private String deviceId = "";
    /**
     * Raw server cart entries from the last cart fetch; cartItems holds the product models taken
     * from them, each carrying its entry's cart id.
     */
    private ArrayList<GetCartResponse.Datum> cartItemsList;
    private ArrayList<EstoreProductModel> cartItems;
    /**
     * Set once from intent extras in onCreate and read only after the cart sync, to choose between
     * returning a result, going home or opening another screen.
     */
    private boolean isFromHome, isFromFoodOrder, isFromEstore, isFromLayout5;

    View.OnClickListener register_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent i = new Intent(getApplicationContext(), UserRegistrationActivity.class);
            startActivity(i);
        }
    };

    View.OnClickListener forgot_password_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent i = new Intent(getApplicationContext(), ForgotPasswordActivity.class);
            i.putExtra("title", "forgot");
            startActivity(i);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    };

    /**
     * Validation runs first, so the permission prompt only appears for well-formed input; if
     * permission is denied nothing is sent and the button stays usable.
     */
    View.OnClickListener login_click_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Utility.hideSoftKeypad(LoginActivity.this);
            if (is_valid()) {
                checkPhoneStatePermissions(new PermissionChecker() {
                    @Override
                    public void accept() {
                        getDeviceIdAndLogin();
                    }

                    @Override
                    public void deny() {

                    }
                });
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_login, getString(R.string.loginTitle));
        user_name_edit_text = (EditText) findViewById(R.id.user_name_edit_text);
        password_edit_text = (EditText) findViewById(R.id.password_edit_text);

        Button login_button = (Button) findViewById(R.id.login_button);
        Button forgot_password_button = (Button) findViewById(R.id.fogot_password_button);
        Button register_button = (Button) findViewById(R.id.register_button);

        login_button.setOnClickListener(login_click_listener);
        forgot_password_button.setOnClickListener(forgot_password_listener);
        register_button.setOnClickListener(register_listener);
        // The extras are read on every create, so a missing extra counts as false and falls
        // through to the generic navigation branch.
        isFromHome = getIntent().getBooleanExtra("IS_FROM_HOME_TAG", false);
        isFromLayout5 = getIntent().getBooleanExtra("isFromLayout5", false);
        isFromFoodOrder = getIntent().getBooleanExtra("from_Food_Order", false);
        isFromEstore = getIntent().getBooleanExtra("from_estore", false);
        // Hides the home button when the screen was opened from home, since in that case a
        // successful login already returns there.
        if (isFromHome) {
            homeButton.setVisibility(View.GONE);
        } else {
            homeButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * The device id is read here, inside the permission-granted path, because getLogin sends it as
     * device_id.
     */
    private void getDeviceIdAndLogin() {
        deviceId = Utility.getDeviceId(this);
        getLogin();
    }

    /**
     * All three checks run without stopping early, so every failing field shows its error at once;
     * when the username is both empty and not a valid address, the later setError call replaces
     * the earlier message.
     */
    public boolean is_valid() {
        boolean isvalid = true;

        if (TextUtils.isEmpty(user_name_edit_text.getText().toString().trim())) {
            user_name_edit_text.setError(getString(R.string.usernameRequired));
            isvalid = false;
        }

        if (TextUtils.isEmpty(password_edit_text.getText().toString().trim())) {
            password_edit_text.setError(getString(R.string.passwordRequired));
            isvalid = false;
        }

        if (!Common.isValidEmailAddress(user_name_edit_text.getText().toString().trim())) {
            user_name_edit_text.setError(getString(R.string.validEmailRequired));
            isvalid = false;
        }
        return isvalid;
    }

    /**
     * Username and password are trimmed before sending, matching what is_valid checked.
     */
    private void getLogin() {
        HashMap<String, String> params = new HashMap<>();
        params.put("application_id", ApiParameters.getAppId(this));
        params.put("email", user_name_edit_text.getText().toString().trim());
        params.put("password", password_edit_text.getText().toString().trim());
        params.put("device_id", deviceId);
        params.put("device_type", "Android");
        params.put("registration_id", Utility.GCMIntentRegister());
        params.put("device_token", "");
        params.put("ip", Utility.getIPAddress(true));

        // The fields are disabled only once a request is actually sent; without a connection the
        // request is skipped and the form stays usable.
        if (ApiClient.checkInternetConnection(LoginActivity.this, null, false)) {
            disableViews();
            ApiClient.SettingManagement.login(LoginActivity.this, genericProgressDialog, params, this);
        }
    }

    /**
     * Hides the progress indicator and re-enables the form before parsing, so the user can retry
     * whether the login succeeded, was refused or failed to parse.
     */
    @Override
    public void onSuccess(Object object) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        enableViews();
        if (object != null && object instanceof LoginRegisterModel) {
            try {
                LoginRegisterModel loginRegisterModel = (LoginRegisterModel) object;
                // Status "1" means success; any other status is shown as the server's error text
                // in a dialog that cannot be dismissed by tapping outside, and the activity stays
                // open.
                if (loginRegisterModel.getStatus().equalsIgnoreCase("1")) {
                    MixPanelAnalytics.submitLoginData(user_name_edit_text.getText().toString().trim(), getString(R.string.app_name), new Date().toString(), true, null);

                    //Set identity of mix panel
                    CreateAppApplication.getMixPanelInstance().getPeople().set("$name", user_name_edit_text.getText().toString().trim());
                    // The user id is saved before the cart request is made, and that request
                    // passes ApiParameters.getAppUserId as the user id.
                    app_user_id = loginRegisterModel.getInfo().getAppUserId();
                    SavedPreferences savedPreferences = SavedPreferences.getInstance();
                    savedPreferences.saveStringValue(app_user_id, "app_user_id");
                    savedPreferences.saveStringValue(user_name_edit_text.getText().toString(), "email");

                    getAddedItemInCart();

                } else {
                    String msg = loginRegisterModel.getError();
                    Bundle args = new Bundle();
                    args.putString("message", msg);
                    args.putBoolean("cancelable", false);

                    MixPanelAnalytics.submitLoginData(user_name_edit_text.getText().toString().trim(), getString(R.string.app_name), new Date().toString(), false, msg);

                    GenericDialogFragment.newInstance(args).show(getFragmentManager(), "");
                }
            } catch (Exception ex) {
                ApiClient.showErrorDialogWithoutFinish(this);
            }
        } else {
            ApiClient.showErrorDialogWithoutFinish(this);
        }

    }

    /**
     * Fetches the signed-in user's server cart, merges it with the local table into
     * CreateAppApplication.selected_cart_list, then navigates; it is also called again from
     * callAddToCartApi, which repeats the merge and navigation.
     */
    private void getAddedItemInCart() {
        ApiClient.ModuleManagement.getCartItemsList(this, null, ApiParameters.getAppId(LoginActivity.this), ApiParameters.getAppUserId(LoginActivity.this), new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object object) {
                if (object != null && object instanceof GetCartResponse) {
                    cartItems = new ArrayList<>();
                    try {
                        cartItemsList = ((GetCartResponse) object).getData();
                        if (cartItemsList != null) {
                            // Each server entry's product gets the entry's quantity and cart id,
                            // so cartItems lines up index by index with cartItemsList.
                            for (int i = 0, size = cartItemsList.size(); i < size; i++) {
                                cartItems.add(cartItemsList.get(i).getItems());
                                cartItems.get(i).setSelectedQuantity(cartItemsList.get(i).getItems().getSelectedQuantity());
                                cartItems.get(i).setCartId(cartItemsList.get(i).getCartId());
                            }
                            cartItems.size();
                        } else {
                            //clear cart of prev user
                            CreateAppApplication.selected_cart_list.clear();
                        }
                        CartItemTable cartItemTable = new CartItemTable();
                        ArrayList<EstoreProductModel> arrayList_local = cartItemTable.getDataFromDb();
                        // Four cases follow, chosen by whether the local table is null or empty
                        // and whether the server cart is empty. If the local table is non-null but
                        // empty and the server cart is non-empty, it is treated like a null table
                        // and the server cart is loaded.
                        if (arrayList_local == null && cartItems.size() <= 0) {
                            CreateAppApplication.selected_cart_list.clear();
                        } else if ((arrayList_local == null || arrayList_local.size() <= 0) && cartItems.size() > 0) {
                            CreateAppApplication.selected_cart_list.clear();
                            CreateAppApplication.selected_cart_list = cartItems;
                        } else if (cartItems.size() > 0 && arrayList_local.size() > 0) {
                            //lcl to server and server to lcl
                            ArrayList<EstoreProductModel> list = new ArrayList<>();
                            int local_size = arrayList_local.size();
                            int server_size = cartItems.size();
                            // Each local product is looked up in the server list; it is queued and
                            // posted only when the last server index is reached without a match.
                            // Example: local [A, B], server [A, C]: A matches at m = 0 and breaks;
                            // B misses A, then misses C at m = 1 = server_size - 1, so B is posted
                            // and cartItems becomes [A, C, B].
                            for (int i = 0; i < local_size; i++) {
                                for (int m = 0; m < cartItems.size(); m++) {
                                    if (arrayList_local.get(i).getProductId() == cartItems.get(m).getProductId()) {
                                        break;
                                    } else {
                                        if (m == server_size - 1) {
                                            list.add(arrayList_local.get(i));
                                            addToCartApi(arrayList_local, i);
                                        }
                                    }
                                }
                                // Every local row is deleted after its check, matched or not, so
                                // the local table is emptied by this merge.
                                cartItemTable.deleteItem(arrayList_local.get(i));
                            }
                            cartItems.addAll(list);
                            CreateAppApplication.selected_cart_list.clear();
                            CreateAppApplication.selected_cart_list = cartItems;
                        } else if (arrayList_local.size() > 0 && cartItems.size() <= 0) {
                            // The server cart is empty, so every local item is posted and appended
                            // to selected_cart_list, which is not cleared first in this branch.
                            for (int i = 0, size = arrayList_local.size(); i < size; i++) {
                                addToCartApi(arrayList_local, i);
                                CreateAppApplication.selected_cart_list.add(arrayList_local.get(i));
                                cartItemTable.deleteItem(arrayList_local.get(i));
                            }
                        }
                    } catch (Exception ex) {
                        ApiClient.showErrorDialog(LoginActivity.this);
                    }
                    // Navigation runs even after the catch has shown an error dialog, so a failed
                    // cart sync still leaves the screen. When the login was started from food
                    // order or e-store, the activity reports the login and returns to the caller.
                    if (isFromFoodOrder || isFromEstore) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        if (isFromHome) {
                            navigateToHome();
                            BroadcastUtils.send(LoginActivity.this, "FINISH_HOME_SELECTOR",null);
                        } else if (GlobalSingleton.currentlyClicked.equalsIgnoreCase("setting")) {
                            finish();
                        } else {
                            // The stored module config for the current relation is cloned, so
                            // setting the child view id changes the copy handed to myListener
                            // rather than the stored entry.
                            if (globalSingleton.getAppModuleConfigList().get(globalSingleton.currentlyRelationId) != null) {
                                AppModuleModel appModuleModel = (AppModuleModel) globalSingleton.getAppModuleConfigList().get(globalSingleton.currentlyRelationId).clone();
                                if (!TextUtils.isEmpty(moduleViewId) && !moduleViewId.equals("0")) {
                                    appModuleModel.setChildViewId(moduleViewId);
                                }
                                myListener(appModuleModel, false);
                                finish();
                            } else if (isFromLayout5) {
                                Bundle bundle = getIntent().getExtras();
                                Intent intent = new Intent(LoginActivity.this, EstoreCategoryListActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                finish();
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(RestError restError) {
                ApiClient.showErrorDialog(LoginActivity.this);
            }
        });
    }

    /**
     * Builds an add-to-cart request from the item at pos, turning numeric fields into strings; the
     * device id comes from FoodOrderUtil, not from the deviceId field used for login.
     */
    private void addToCartApi(ArrayList<EstoreProductModel> list, int pos) {
        AddCartRequest addCartRequest = new AddCartRequest();
        AddCartRequest.Item item = addCartRequest.new Item();
        item.setProductName(list.get(pos).getProductName());
        int selectedQuantity = list.get(pos).getSelectedQuantity();
        item.setSelectedQuantity(String.valueOf(selectedQuantity));
        item.setPrice(list.get(pos).getPrice());
        item.setTotalQuantity(list.get(pos).getTotalQuantity());
        item.setAvailableQuantity(String.valueOf(list.get(pos).getAvailableQuantity()));
        item.setCustomerGroupDiscount(list.get(pos).getCutomerGroupDiscount());
        item.setDeliveryCharges(String.valueOf(list.get(pos).getDeliveryCharges()));
        item.setDescription(list.get(pos).getDescription());
        item.setExpressDeliveryCharges(String.valueOf(list.get(pos).getDeliveryCharges()));
        item.setProductCategory(list.get(pos).getProductCategory());
        item.setProductId(String.valueOf(list.get(pos).getProductId()));
        item.setProductImage(list.get(pos).getProductImage());
        item.setWeight(list.get(pos).getWeight());
        item.setSoldQuantity(list.get(pos).getSoldQuantity());
        item.setSortOrder(list.get(pos).getSortOrder());
        addCartRequest.setApplicationId(ApiParameters.getAppId(LoginActivity.this));
        addCartRequest.setAppUserId(ApiParameters.getAppUserId(LoginActivity.this));
        addCartRequest.setDeviceId(FoodOrderUtil.getInstance().getDeviceId(LoginActivity.this));
        // The relation id is whatever module GlobalSingleton last marked as current.
        addCartRequest.setRelationId(GlobalSingleton.currentlyRelationId);
        addCartRequest.setItem(item);
        callAddToCartApi(addCartRequest, list.get(pos));

    }

    /**
     * The reply is cast straight to SuccessResponseModel; a status of "0" triggers
     * getAddedItemInCart, which fetches the cart again and reruns the merge and the navigation.
     */
    private void callAddToCartApi(AddCartRequest addCartRequest, EstoreProductModel addCartList) {
        ApiClient.ModuleManagement.addToCart(LoginActivity.this, null, addCartRequest, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object object) {
                SuccessResponseModel addCartResponse = ((SuccessResponseModel) object);
                if (!addCartResponse.getStatus().equals("1") && addCartResponse.getStatus().equals("0")) {
                    getAddedItemInCart();
                }
            }

            @Override
            public void onError(RestError restError) {
                ApiClient.showErrorDialog(LoginActivity.this);
            }
        });
    }

    /**
     * Undoes what getLogin set up before sending: restores the form and hides the progress
     * indicator, then shows an error without closing the activity.
     */
    @Override
    public void onError(RestError restError) {
        enableViews();
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialogWithoutFinish(this);
    }

    /**
     * Blocks the buttons and both fields while the login request is in flight, so a second request
     * cannot be started; enableViews reverses each of these settings in both login callbacks.
     */
    private void disableViews() {
        findViewById(R.id.login_button).setEnabled(false);
        findViewById(R.id.register_button).setEnabled(false);
        findViewById(R.id.fogot_password_button).setEnabled(false);
        user_name_edit_text.setClickable(false);
        user_name_edit_text.setFocusable(false);
        user_name_edit_text.setFocusableInTouchMode(false);
        password_edit_text.setClickable(false);
        password_edit_text.setFocusable(false);
        password_edit_text.setFocusableInTouchMode(false);
    }

    /**
     * Mirrors disableViews setting for setting; focusable must be restored along with
     * focusable-in-touch-mode so the fields can take typing again.
     */
    private void enableViews() {
        findViewById(R.id.login_button).setEnabled(true);
        findViewById(R.id.register_button).setEnabled(true);
        findViewById(R.id.fogot_password_button).setEnabled(true);
        user_name_edit_text.setClickable(true);
        user_name_edit_text.setFocusable(true);
        user_name_edit_text.setFocusableInTouchMode(true);
        password_edit_text.setClickable(true);
        password_edit_text.setFocusable(true);
        password_edit_text.setFocusableInTouchMode(true);
    }
}
