/*
 * Wraps each backend call of the app as a static method. Each method posts a JSON object to the
 * server_url string resource plus an endpoint name. Gson parses the reply into a model class,
 * which goes to an ApiInterface.OnComplete listener. Every call runs through post, which
 * serializes the body on the calling thread and runs the HTTP exchange on a new thread. It then
 * returns to the main looper to hide the optional progress view and call onSuccess or onError. The
 * nested classes only group endpoints by feature and share the one Gson instance, while the dialog
 * helpers show the generic error or the offline notice and can close the host activity.
 */
package com.seltetix.create.app.v2.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.gc.materialdesign.views.GenericProgressDialog;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.aboutus.model.AboutUsListModel;
import com.seltetix.create.app.v2.appointment.model.OutletListModel;
import com.seltetix.create.app.v2.aroundus.model.AroundUsCategoryListModel;
import com.seltetix.create.app.v2.aroundus.model.AroundUsOutletListModel;
import com.seltetix.create.app.v2.car.model.CarCategoryListModel;
import com.seltetix.create.app.v2.car.model.CarDetailModel;
import com.seltetix.create.app.v2.car.model.CarListModel;
import com.seltetix.create.app.v2.checkin.model.CheckInListModel;
import com.seltetix.create.app.v2.checkin.model.CheckInUserListModel;
import com.seltetix.create.app.v2.constants.DialogFragments;
import com.seltetix.create.app.v2.contactus.model.ContactCategoryListModel;
import com.seltetix.create.app.v2.contactus.model.ContactListModel;
import com.seltetix.create.app.v2.dpex.model.SubscribeStatusModel;
import com.seltetix.create.app.v2.dpex.model.TrackingResponseModel;
import com.seltetix.create.app.v2.essential_numbers.EssentialNumberListModel;
import com.seltetix.create.app.v2.estore.model.AddCartRequest;
import com.seltetix.create.app.v2.estore.model.EstoreImageListModel;
import com.seltetix.create.app.v2.estore.model.EstoreOrderDetailModel;
import com.seltetix.create.app.v2.estore.model.EstoreOrderHistoryModel;
import com.seltetix.create.app.v2.estore.model.EstorePaymentDetailModel;
import com.seltetix.create.app.v2.estore.model.EstoreProductListModel;
import com.seltetix.create.app.v2.estore.model.EstoreVerifyItemsModel;
import com.seltetix.create.app.v2.estore.model.GetCartResponse;
import com.seltetix.create.app.v2.estore.model.WeightShippingModel;
import com.seltetix.create.app.v2.event.model.EventImageListModel;
import com.seltetix.create.app.v2.event.model.EventListModel;
import com.seltetix.create.app.v2.event.model.ModuleViewModel;
import com.seltetix.create.app.v2.fanwall.CommentListModel;
import com.seltetix.create.app.v2.feedback.FeedbackResponseModel;
import com.seltetix.create.app.v2.gallery.model.GalleryCategoryListModel;
import com.seltetix.create.app.v2.gallery.model.GalleryImageListModel;
import com.seltetix.create.app.v2.home.model.AppConfigurationModel;
import com.seltetix.create.app.v2.menu.model.MenuCategoryListModel;
import com.seltetix.create.app.v2.menu.model.MenuProductImageListModel;
import com.seltetix.create.app.v2.menu.model.MenuProductListModel;
import com.seltetix.create.app.v2.message.MessageItemModel;
import com.seltetix.create.app.v2.news.model.NewsCategoryList;
import com.seltetix.create.app.v2.news.model.NewsDetail;
import com.seltetix.create.app.v2.qr.model.QRCodeListModel;
import com.seltetix.create.app.v2.qr.model.QRListModel;
import com.seltetix.create.app.v2.realestate.model.PropertyDetailModel;
import com.seltetix.create.app.v2.realestate.model.RealEstateCategoryListModel;
import com.seltetix.create.app.v2.realestate.model.RealEstatePropertyListModel;
import com.seltetix.create.app.v2.restaurant.model.EstoreAutoFillAddModel;
import com.seltetix.create.app.v2.restaurant.model.FoodAutoFillAddModel;
import com.seltetix.create.app.v2.restaurant.model.FoodAvaialableModel;
import com.seltetix.create.app.v2.restaurant.model.FoodCategoryModel;
import com.seltetix.create.app.v2.restaurant.model.FoodCheckAvailModel;
import com.seltetix.create.app.v2.restaurant.model.FoodCouponModel;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderHistoryModel;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderSettingModel;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderSubmitModel;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderSubmittedModel;
import com.seltetix.create.app.v2.restaurant.model.FoodStoreAvailableModel;
import com.seltetix.create.app.v2.restaurant.model.LocationModel;
import com.seltetix.create.app.v2.restaurant.model.ProductListModel;
import com.seltetix.create.app.v2.settings.model.LoginRegisterModel;
import com.seltetix.create.app.v2.settings.model.PaymentSuccessResponseModel;
import com.seltetix.create.app.v2.settings.model.SuccessResponseModel;
import com.seltetix.create.app.v2.settings.model.UserProfileModel;
import com.seltetix.create.app.v2.social_web_link.SocialLinkListModel;
import com.seltetix.create.app.v2.youtube.model.YouTubeCategoryListModel;
import com.seltetix.create.app.v2.youtube.model.YouTubeVideoListModel;
import com.seltetix.create.app.v2.yt_live_streaming.models.ChannelVideoListModel;
import com.seltetix.create.app.v2.yt_live_streaming.models.YouTubeLiveDataModel;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The app's requests to its backend: each posts one JSON object to the server setting's URL plus
 * the method's name and hands the answer, parsed into the model the caller expects, to the
 * listener on the UI thread. Also the dialogs shown when a request fails or the device is offline.
 */
public class ApiClient {

    /**
     * Shared by every request: post uses it on the calling thread to serialize and on worker
     * threads to parse, and Gson instances are thread-safe. It has default settings, so null
     * fields and null map values are left out of request bodies.
     */
    private static final Gson gson = new Gson();

    /** Shows the generic error; OK closes the screen. */
    public static void showErrorDialog(Activity activity) {
        showErrorDialogOnFragment(activity, true);
    }

    /** Shows the generic error; the screen stays. */
    public static void showErrorDialogWithoutFinish(Activity activity) {
        showErrorDialogOnFragment(activity, false);
    }

    /**
     * Takes its text from api_error_message; finish decides whether OK also closes the activity.
     */
    public static void showErrorDialogOnFragment(Activity activity, boolean finish) {
        showErrorDialogOnFragment(activity, finish, activity.getString(R.string.api_error_message));
    }

    /** Shows the message; OK closes the host activity when finish is true. */
    public static void showErrorDialogOnFragment(final Activity activity, final boolean finish, String message) {
        // The dialog cannot be closed with back or an outside tap, so OK is the only way out and
        // the finish step cannot be skipped.
        new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before finish, so its window is not still
                        // attached when the activity goes away.
                        dialog.dismiss();
                        if (finish) {
                            activity.finish();
                        }
                    }
                }).show();
    }

    /**
     * True when the device is online. Otherwise hides the progress (when given), shows the
     * "check internet" dialog and, when finish is true, closes the screen.
     */
    public static boolean checkInternetConnection(Context context, GenericProgressDialog progress, boolean finish) {
        // getActiveNetworkInfo returns null when no network is active, so the null check comes
        // first. A network that exists but is not yet connected also counts as offline.
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network != null && network.isConnected()) {
            return true;
        }
        // A progress shown by an earlier post would otherwise keep spinning behind the offline
        // dialog.
        if (progress != null) {
            progress.setProgressVisibility(View.INVISIBLE);
        }
        // The fragment gets its arguments in a Bundle, with dialog_number set to 1 for this
        // offline case.
        Bundle arguments = new Bundle();
        arguments.putInt("dialog_number", 1);
        DialogFragments dialog = new DialogFragments();
        dialog.setArguments(arguments);
        // Casts the context to Activity to reach its fragment manager, so callers must pass an
        // Activity and not an application context, or this throws ClassCastException. The fragment
        // is registered under the tag check_internet.
        dialog.show(((Activity) context).getFragmentManager(), "check_internet");
        // With finish true the activity closes right after the dialog is queued. The offline path
        // returns false whether or not it finishes.
        if (finish) {
            ((Activity) context).finish();
        }
        return false;
    }

    /** Pairs of key, value as the JSON body of a request. */
    private static HashMap<String, Object> body(Object... keyValues) {
        // Reads the arguments two at a time as key then value: body("a", 1, "b", 2) gives {a=1,
        // b=2}. With an odd count, the test i + 1 < length drops the last key, so five arguments
        // give two entries. A repeated key keeps the later value, and a key that is not a String
        // throws ClassCastException.
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /**
     * Posts the body as JSON to the endpoint on a background thread and delivers the answer,
     * parsed into the model class, or the error to the listener on the UI thread.
     */
    private static void post(Context context, final GenericProgressDialog progress, String endpoint, Object body,
                             final Class<?> model, final ApiInterface.OnComplete listener) {
        // This runs first and on the calling thread, so a call that passes a progress must come
        // from the UI thread. A null progress skips all progress handling here and in the reply.
        if (progress != null) {
            progress.setProgressVisibility(View.VISIBLE);
        }
        // The endpoint name is appended as it is: for getCarDetail the URL is the server_url text
        // followed directly by getCarDetail. Any separator must therefore be part of the resource.
        final String url = context.getString(R.string.server_url) + endpoint;
        // The body becomes UTF-8 JSON bytes before the thread starts, so later changes to the
        // caller's map or request object do not reach this request.
        final byte[] json = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        // The handler is bound to the main looper, not the caller's, so the listener runs on the
        // UI thread whichever thread called post.
        final Handler handler = new Handler(Looper.getMainLooper());
        // Each request gets its own thread, with no pool or queue, so replies to concurrent
        // requests can reach their listeners in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // error alone decides the outcome. While it stays null the listener gets result,
                // which can itself be null because Gson returns null for an empty body.
                Object result = null;
                RestError error = null;
                try {
                    // openConnection only prepares the connection; it is made when the output
                    // stream is opened below.
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    // setDoOutput(true) allows a request body to be written.
                    connection.setDoOutput(true);
                    // Timeouts are in milliseconds: 15 s to connect and 30 s to wait while
                    // reading. Either expiry throws SocketTimeoutException, an IOException, and
                    // becomes an error with status 0.
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
                    // Declares JSON in UTF-8, matching the bytes made before the thread started.
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    // try-with-resources closes the output stream, which completes the body before
                    // the status is asked for.
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(json);
                    }
                    // Blocks this worker thread until the server's status line arrives.
                    int status = connection.getResponseCode();
                    // Integer division keeps the hundreds digit. 200 and 204 give 2 and are
                    // parsed, while 404 gives 4 and 500 gives 5. Those become a RestError with the
                    // status and no cause, and the reply body is not read.
                    if (status / 100 != 2) {
                        error = new RestError(status, url + " answered " + status, null);
                    } else {
                        try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                            // The reply is parsed straight from the stream into the model class.
                            // JSON that does not fit the model throws JsonParseException, caught
                            // below.
                            result = gson.fromJson(reader, model);
                        }
                    }
                } catch (IOException | JsonParseException e) {
                    // Status 0 marks a failure with no HTTP status to report: connection, timeout,
                    // I/O or bad JSON. The exception's text goes into the message, and the
                    // exception itself is passed along.
                    error = new RestError(0, url + " failed: " + e, e);
                }
                // Final copies let the anonymous Runnable capture values that were assigned inside
                // the try.
                final Object response = result;
                final RestError failure = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The progress is hidden before the listener runs, so a listener that
                        // starts a follow-up request with the same progress can show it again.
                        if (progress != null) {
                            progress.setProgressVisibility(View.INVISIBLE);
                        }
                        // A null failure counts as success even when response is null.
                        if (failure == null) {
                            listener.onSuccess(response);
                        } else {
                            listener.onError(failure);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Endpoints of the content modules, the e-store and the app configuration. Each method is one
     * post with its endpoint name and the model class the reply is read into.
     */
    public static class ModuleManagement {

        /** The app's whole configuration: look, home, modules and what the home screens show. */
        public static void getAppConfiguration(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete listener) {
            // The caller's params map is serialized as the whole body, so it must already hold
            // every key this endpoint needs.
            post(context, progress, "getAppConfiguration", params, AppConfigurationModel.class, listener);
        }

        public static void getAboutUsListing(Context context, GenericProgressDialog progress, String appId, String relationId, ApiInterface.OnComplete listener) {
            // Builds a two-key body from the application and module ids; the listing calls below
            // that take appId and relationId follow the same pattern.
            post(context, progress, "getAboutUsListing", body("application_id", appId, "relation_id", relationId), AboutUsListModel.class, listener);
        }

        /** One item (child view) of a module; its info comes as Gson's LinkedTreeMap. */
        public static void getChildViewMap(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete listener) {
            post(context, progress, "getChildViewMap", params, ModuleViewModel.class, listener);
        }

        public static void getAroundUsCategories(Context context, GenericProgressDialog progress, String appId, String relationId, ApiInterface.OnComplete listener) {
            post(context, progress, "getAroundUsCategories", body("application_id", appId, "relation_id", relationId), AroundUsCategoryListModel.class, listener);
        }

        public static void getAroundUsOutletListing(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete listener) {
            // Calls that take a params map leave all keys, including the ids, to the caller.
            post(context, progress, "getAroundUsOutletListing", params, AroundUsOutletListModel.class, listener);
        }

        public static void getCarCategoryListing(Context context, GenericProgressDialog progress, String appId, String relationId, ApiInterface.OnComplete listener) {
            post(context, progress, "getCarCategoryListing", body("application_id", appId, "relation_id", relationId), CarCategoryListModel.class, listener);
        }

        public static void getCarListing(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete listener) {
            post(context, progress, "getCarListing", params, CarListModel.class, listener);
        }

        public static void getCarDetail(Context context, GenericProgressDialog progress, String carId, ApiInterface.OnComplete listener) {
            // Only the car id is sent, with no application or module id.
            post(context, progress, "getCarDetail", body("car_id", carId), CarDetailModel.class, listener);
        }

        public static void getCheckInList(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete listener) {
            post(context, progress, "getCheckInList", params, CheckInListModel.class, listener);
        }

        public static void checkInUser(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete listener) {
            post(context, progress, "checkInUser", params, CheckInUserListModel.class, listener);
        }

        public static void getContactUsCategoryListing(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete listener) {
            post(context, progress, "getContactUsCategoryListing", params, ContactCategoryListModel.class, listener);
        }

        public static void getContactListing(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete listener) {
            post(context, progress, "getContactListing", params, ContactListModel.class, listener);
        }

        public static void getOutletListing(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete listener) {
            post(context, progress, "getOutletListing", params, OutletListModel.class, listener);
        }

        public static void submitAppointment(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete listener) {
            // This call, submitReservationForm, insertNewsLetter, attendEvent and
            // postFanWallMessage all read their reply into FormResponseModel.
            post(context, progress, "submitAppointment", params, FormResponseModel.class, listener);
        }

        public static void submitReservationForm(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete listener) {
            post(context, progress, "submitReservationForm", params, FormResponseModel.class, listener);
        }

        public static void insertFeedback(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete listener) {
            post(context, progress, "insertFeedback", params, FeedbackResponseModel.class, listener);
        }

        public static void insertNewsLetter(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete listener) {
            post(context, progress, "insertNewsLetter", params, FormResponseModel.class, listener);
        }

        public static void getEssentialNumbers(Context context, GenericProgressDialog progress, String appId, String relationId, ApiInterface.OnComplete listener) {
            post(context, progress, "getEssentialNumbers", body("application_id", appId, "relation_id", relationId), EssentialNumberListModel.class, listener);
        }

        public static void getEventList(Context context, GenericProgressDialog progress, String appId, String relationId, ApiInterface.OnComplete listener) {
            post(context, progress, "getEventList", body("application_id", appId, "relation_id", relationId), EventListModel.class, listener);
        }

        public static void getEventImageList(Context context, GenericProgressDialog progress, String eventId, ApiInterface.OnComplete listener) {
            post(context, progress, "getEventImageList", body("event_id", eventId), EventImageListModel.class, listener);
        }

        public static void attendEvent(Context context, GenericProgressDialog progress, String eventId, String name, String email, String seats, ApiInterface.OnComplete listener) {
            // seats is sent as a JSON string, like the other values here, not as a number.
            post(context, progress, "attendEvent", body("event_id", eventId, "name", name, "email", email, "seats", seats), FormResponseModel.class, listener);
        }

        /** The fan wall posts of the module relationId; params carries application_id. */
        public static void getFanWallMessage(Context context, GenericProgressDialog progress, HashMap<String, String> params, String relationId, ApiInterface.OnComplete listener) {
            // Copies params into a new map, so adding relation_id leaves the caller's map
            // untouched. A relation_id already in params is replaced by the argument.
            HashMap<String, Object> request = new HashMap<String, Object>(params);
            request.put("relation_id", relationId);
            post(context, progress, "getFanWallMessage", request, CommentListModel.class, listener);
        }

        public static void postFanWallMessage(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete listener) {
            post(context, progress, "postFanWallMessage", params, FormResponseModel.class, listener);
        }

        public static void getImageGalleryCategories(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete listener) {
            post(context, progress, "getImageGalleryCategories", params, GalleryCategoryListModel.class, listener);
        }

        public static void getGalleryImages(Context context, GenericProgressDialog progress, String appId, String relationId, String categoryId, ApiInterface.OnComplete listener) {
            // Adds category_id to the usual pair of ids to narrow the images to one category.
            post(context, progress, "getGalleryImages", body("application_id", appId, "relation_id", relationId, "category_id", categoryId), GalleryImageListModel.class, listener);
        }

        public static void getLiveStreamingData(Context context, GenericProgressDialog progress, String appId, String relationId, ApiInterface.OnComplete listener) {
            post(context, progress, "getLiveStreamingData", body("application_id", appId, "relation_id", relationId), YouTubeLiveDataModel.class, listener);
        }

        public static void getMenuList(Context context, GenericProgressDialog progress, String appId, String relationId, ApiInterface.OnComplete listener) {
            post(context, progress, "getMenuList", body("application_id", appId, "relation_id", relationId), MenuCategoryListModel.class, listener);
        }

        public static void getMenuProductList(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete listener) {
            post(context, progress, "getMenuProductList", params, MenuProductListModel.class, listener);
        }

        public static void getMenuGalleryList(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete listener) {
            post(context, progress, "getMenuGalleryList", params, MenuProductImageListModel.class, listener);
        }

        public static void getMessagesListing(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete listener) {
            post(context, progress, "getMessagesListing", params, MessageItemModel.class, listener);
        }

        public static void getQRListing(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete listener) {
            post(context, progress, "getQRListing", params, QRListModel.class, listener);
        }

        public static void applySecretCode(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete listener) {
            post(context, progress, "applySecretCode", params, QRCodeListModel.class, listener);
        }

        public static void getRealEstateCategoryListing(Context context, GenericProgressDialog progress, String appId, String relationId, ApiInterface.OnComplete listener) {
            post(context, progress, "getRealEstateCategoryListing", body("application_id", appId, "relation_id", relationId), RealEstateCategoryListModel.class, listener);
        }

        public static void getRealEstatePropertyListing(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete listener) {
            post(context, progress, "getRealEstatePropertyListing", params, RealEstatePropertyListModel.class, listener);
        }

        public static void getPropertyDescription(Context context, GenericProgressDialog progress, String propertyId, String appId, String relationId, ApiInterface.OnComplete listener) {
            // All three ids are sent to fetch a single property.
            post(context, progress, "getPropertyDescription", body("property_id", propertyId, "application_id", appId, "relation_id", relationId), PropertyDetailModel.class, listener);
        }

        /** The URL of a social or web link module; identifier is the module's kind. */
        public static void getSocialUrl(Context context, GenericProgressDialog progress, String appId, String relationId, String identifier, ApiInterface.OnComplete listener) {
            post(context, progress, "getSocialUrl", body("application_id", appId, "relation_id", relationId, "identifier", identifier), SocialLinkListModel.class, listener);
        }

        public static void getYouTubeCategories(Context context, GenericProgressDialog progress, String appId, String relationId, ApiInterface.OnComplete listener) {
            post(context, progress, "getYouTubeCategories", body("application_id", appId, "relation_id", relationId), YouTubeCategoryListModel.class, listener);
        }

        public static void getYouTubeListing(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete listener) {
            post(context, progress, "getYouTubeListing", params, YouTubeVideoListModel.class, listener);
        }

        public static void getEstoreProductList(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete listener) {
            post(context, progress, "getEstoreProductList", params, EstoreProductListModel.class, listener);
        }

        public static void getEstoreProductImageList(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete listener) {
            post(context, progress, "getEstoreProductImageList", params, EstoreImageListModel.class, listener);
        }

        public static void addToCart(Context context, GenericProgressDialog progress, AddCartRequest request, ApiInterface.OnComplete listener) {
            // The request object is the whole body. Gson writes its fields, so its field names
            // become the JSON keys.
            post(context, progress, "addToCart", request, SuccessResponseModel.class, listener);
        }

        public static void getCartItemsList(Context context, GenericProgressDialog progress, String appId, String appUserId, ApiInterface.OnComplete listener) {
            // The cart is identified by application and app user id, not by a module id.
            post(context, progress, "getCartItemsList", body("application_id", appId, "app_user_id", appUserId), GetCartResponse.class, listener);
        }

        public static void removeCartItem(Context context, GenericProgressDialog progress, String cartId, String appId, String appUserId, ApiInterface.OnComplete listener) {
            // cart_id picks the item to remove; the application and user ids are sent with it.
            post(context, progress, "removeCartItem", body("cart_id", cartId, "application_id", appId, "app_user_id", appUserId), SuccessResponseModel.class, listener);
        }

        /** Prices, stock and store settings for the comma-separated product ids. */
        public static void getEstoreVerifyItems(Context context, GenericProgressDialog progress, String appUserId, String appId, String relationId, String productIds, ApiInterface.OnComplete listener) {
            // productIds goes out as a single JSON string, not an array, so the ids must be joined
            // before the call.
            post(context, progress, "getEstoreVerifyItems", body("app_user_id", appUserId, "application_id", appId, "relation_id", relationId, "product_ids", productIds), EstoreVerifyItemsModel.class, listener);
        }

        public static void getEstoreWeightShipping(Context context, GenericProgressDialog progress, String appId, ApiInterface.OnComplete listener) {
            post(context, progress, "getEstoreWeightShipping", body("application_id", appId), WeightShippingModel.class, listener);
        }

        public static void getMerchantBusinessAccount(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete listener) {
            post(context, progress, "getMerchantBusinessAccount", params, EstorePaymentDetailModel.class, listener);
        }

        public static void getEstoreAutoFillAddress(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete listener) {
            post(context, progress, "getEstoreAutoFillAddress", params, EstoreAutoFillAddModel.class, listener);
        }

        public static void getEstoreProductOrderInfo(Context context, GenericProgressDialog progress, Object request, ApiInterface.OnComplete listener) {
            // Typed as Object, so any map or model can be the body; Gson serializes it by its
            // runtime class.
            post(context, progress, "getEstoreProductOrderInfo", request, EstoreOrderDetailModel.class, listener);
        }

        public static void getEstorePaymentStatus(Context context, GenericProgressDialog progress, String orderId, String appId, String userId, ApiInterface.OnComplete listener) {
            // This call keys the user as user_id, where the cart calls use app_user_id.
            post(context, progress, "getEstorePaymentStatus", body("order_id", orderId, "application_id", appId, "user_id", userId), PaymentSuccessResponseModel.class, listener);
        }

        public static void getEstoreOrderHistory(Context context, GenericProgressDialog progress, String appUserId, String relationId, String deviceId, ApiInterface.OnComplete listener) {
            // The device id is sent together with the user and module ids.
            post(context, progress, "getEstoreOrderHistory", body("app_user_id", appUserId, "relation_id", relationId, "device_id", deviceId), EstoreOrderHistoryModel.class, listener);
        }
    }

    /**
     * News endpoints. Unlike most calls, these take page and appId as int, so Gson writes them as
     * JSON numbers and not strings.
     */
    public static class NewsLayout {

        /** Page (from 1) of the news of a category or feed type. */
        public static void getNewsList(Context context, GenericProgressDialog progress, int page, String category, int appId, ApiInterface.OnComplete listener) {
            // For page 2 of category c in app 7, the body is {page: 2, category: c,
            // application_id: 7}.
            post(context, progress, "getNewsList", body("page", page, "category", category, "application_id", appId), NewsCategoryList.class, listener);
        }

        public static void searchNews(Context context, GenericProgressDialog progress, int page, String keyword, String categoryId, int appId, ApiInterface.OnComplete listener) {
            // Uses the same paging as getNewsList, but the category goes under category_id instead
            // of category.
            post(context, progress, "searchNews", body("page", page, "keyword", keyword, "category_id", categoryId, "application_id", appId), NewsCategoryList.class, listener);
        }

        public static void getNewsDetail(Context context, GenericProgressDialog progress, String newsId, String categoryId, ApiInterface.OnComplete listener) {
            post(context, progress, "getNewsDetail", body("news_id", newsId, "category_id", categoryId), NewsDetail.class, listener);
        }
    }

    /**
     * Food ordering endpoints for a restaurant module, keyed mostly by relation_id.
     */
    public static class RestaurantManagement {

        public static void getFoodCategory(Context context, GenericProgressDialog progress, String relationId, String deviceId, ApiInterface.OnComplete listener) {
            // The device id goes with the module id here and in getOrderHistory.
            post(context, progress, "getFoodCategory", body("relation_id", relationId, "device_id", deviceId), FoodCategoryModel.class, listener);
        }

        public static void getProductList(Context context, GenericProgressDialog progress, String categoryId, ApiInterface.OnComplete listener) {
            post(context, progress, "getProductList", body("category_id", categoryId), ProductListModel.class, listener);
        }

        public static void checkAvailability(Context context, GenericProgressDialog progress, ArrayList<FoodCheckAvailModel> cartList, ApiInterface.OnComplete listener) {
            // The whole cart list is nested under cart_list as a JSON array of each item's
            // serialized fields.
            post(context, progress, "checkAvailability", body("cart_list", cartList), FoodAvaialableModel.class, listener);
        }

        public static void getCouponCode(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete listener) {
            post(context, progress, "getCouponCode", params, FoodCouponModel.class, listener);
        }

        /** Whether the store is open now (time null) or at "H:M" today. */
        public static void getStoreSchedule(Context context, GenericProgressDialog progress, String relationId, String time, ApiInterface.OnComplete listener) {
            // With time null, Gson's default settings leave the time key out of the body entirely,
            // so the server gets no time field rather than a null.
            post(context, progress, "getStoreSchedule", body("relation_id", relationId, "time", time), FoodStoreAvailableModel.class, listener);
        }

        public static void getSettings(Context context, GenericProgressDialog progress, String relationId, ApiInterface.OnComplete listener) {
            post(context, progress, "getSettings", body("relation_id", relationId), FoodOrderSettingModel.class, listener);
        }

        public static void getLocations(Context context, GenericProgressDialog progress, String relationId, ApiInterface.OnComplete listener) {
            post(context, progress, "getLocations", body("relation_id", relationId), LocationModel.class, listener);
        }

        public static void getFoodAutoFillAddress(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete listener) {
            post(context, progress, "getFoodAutoFillAddress", params, FoodAutoFillAddModel.class, listener);
        }

        public static void submitOrder(Context context, GenericProgressDialog progress, FoodOrderSubmitModel order, ApiInterface.OnComplete listener) {
            // The order model is the entire body, serialized field by field.
            post(context, progress, "submitOrder", order, FoodOrderSubmittedModel.class, listener);
        }

        public static void getOrderHistory(Context context, GenericProgressDialog progress, String relationId, String deviceId, ApiInterface.OnComplete listener) {
            post(context, progress, "getOrderHistory", body("relation_id", relationId, "device_id", deviceId), FoodOrderHistoryModel.class, listener);
        }
    }

    /**
     * Account endpoints, each sending the caller's map as it is. register, forgotPassword,
     * changePassword and updateUserDetail read their replies into SuccessResponseModel. login
     * reads into LoginRegisterModel and getUserDetail into UserProfileModel.
     */
    public static class SettingManagement {

        public static void login(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete listener) {
            post(context, progress, "login", params, LoginRegisterModel.class, listener);
        }

        public static void register(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete listener) {
            post(context, progress, "register", params, SuccessResponseModel.class, listener);
        }

        public static void forgotPassword(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete listener) {
            post(context, progress, "forgotPassword", params, SuccessResponseModel.class, listener);
        }

        public static void changePassword(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete listener) {
            post(context, progress, "changePassword", params, SuccessResponseModel.class, listener);
        }

        public static void getUserDetail(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete listener) {
            post(context, progress, "getUserDetail", params, UserProfileModel.class, listener);
        }

        public static void updateUserDetail(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete listener) {
            post(context, progress, "updateUserDetail", params, SuccessResponseModel.class, listener);
        }
    }

    /**
     * Holds the single channel video request; every search parameter comes from the caller's map.
     */
    public static class YoutubeLiveManagement {

        /** A page of a channel's live or completed videos (YouTube Data API search parameters). */
        public static void getChannelVideoList(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete listener) {
            post(context, progress, "getChannelVideoList", params, ChannelVideoListModel.class, listener);
        }
    }

    /**
     * Parcel tracking requests that send the device id, registration id and device type along with
     * the reference or tracking id.
     */
    public static class DpexApiManagement {

        public static void getDpexTrackingResponse(Context context, GenericProgressDialog progress, String referenceNumber, String appId, String deviceId, String registrationId, String deviceType, ApiInterface.OnComplete listener) {
            // A lookup by reference number, with the device and registration fields sent
            // alongside.
            post(context, progress, "getDpexTrackingResponse", body("reference_number", referenceNumber, "application_id", appId, "device_id", deviceId,
                    "registration_id", registrationId, "device_type", deviceType), TrackingResponseModel.class, listener);
        }

        public static void subscribeDpexNotification(Context context, GenericProgressDialog progress, String deviceId, String trackingId, String currentEventId, String registrationId, String deviceType, String appId, ApiInterface.OnComplete listener) {
            // current_event_id is sent with the tracking id, and the reply is read into
            // SubscribeStatusModel.
            post(context, progress, "subscribeDpexNotification", body("device_id", deviceId, "tracking_id", trackingId, "current_event_id", currentEventId,
                    "registration_id", registrationId, "device_type", deviceType, "application_id", appId), SubscribeStatusModel.class, listener);
        }
    }
}
