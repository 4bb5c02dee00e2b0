/*
 * Backend stand-in (stubs/server): the app configuration that the start-up screen loads, and the
 * app users (register, login, forgotten and changed password, profile), kept in memory. Data keys:
 * app_applications, app_configs, app_home_configs, app_home_buttons, app_modules, app_gallery,
 * app_beacon_devices, app_users, app_password_mails (written).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class CoreEndpoints {

    private CoreEndpoints() {
    }

    public static void register(BackendServer server) {
        server.on("getAppConfiguration", CoreEndpoints::appConfiguration);
        server.on("login", CoreEndpoints::login);
        server.on("register", CoreEndpoints::registerUser);
        server.on("forgotPassword", CoreEndpoints::forgotPassword);
        server.on("changePassword", CoreEndpoints::changePassword);
        server.on("getUserDetail", CoreEndpoints::userDetail);
        server.on("updateUserDetail", CoreEndpoints::updateUserDetail);
    }

    /** Everything the app needs before its home opens, for the app of the given application id. */
    private static Object appConfiguration(Request req) {
        Store store = req.store;
        String appId = req.required("application_id");
        JsonObject app = store.find("app_applications", "application_id", appId);
        if (app == null) {
            throw new BackendServer.Fail(404, "Unknown application " + appId);
        }
        JsonObject config = strip(store.find("app_configs", "application_id", appId));
        JsonArray buttons = new JsonArray();
        for (JsonObject b : store.where("app_home_buttons", "application_id", appId)) {
            buttons.add(strip(b));
        }
        config.add("appHomeButtonConfig", buttons);

        List<JsonObject> modules = store.where("app_modules", "application_id", appId);
        modules.sort(Comparator.comparingInt(m -> Integer.parseInt(Store.str(m, "sortOrder"))));
        JsonArray moduleList = new JsonArray();
        boolean anyPrivate = isHomePrivate(app);
        boolean ownSettings = false;
        for (JsonObject m : modules) {
            moduleList.add(strip(m));
            anyPrivate |= "Private".equalsIgnoreCase(Store.str(m, "appAccess"));
            ownSettings |= "setting".equals(Store.str(m, "identifier"));
        }
        JsonArray gallery = new JsonArray();
        for (JsonObject g : store.where("app_gallery", "application_id", appId)) {
            gallery.add(strip(g));
        }
        return Store.map("status", "1",
                "layoutId", Store.str(app, "layout_id"),
                "adService", Store.str(app, "ad_service"),
                // The home screens add a settings (sign-in) entry for apps with private parts,
                // unless the module list has one of its own.
                "isPrivate", anyPrivate && !ownSettings,
                "isHomePrivate", isHomePrivate(app),
                "otherCategory", Store.str(app, "other_category"),
                "appConfig", config,
                "appHome", strip(store.find("app_home_configs", "application_id", appId)),
                "appModules", moduleList,
                "gallery", gallery,
                "newsModel", MediaEndpoints.newsModel(store),
                "estoreCategoryList", EstoreEndpoints.categories(store, appId),
                "estoreProductList", EstoreEndpoints.featuredProducts(store, appId),
                "merchantDetail", Store.map("email", Store.str(app, "merchant_email")),
                "beaconDetail", Store.map("devices", beacons(store, modules)));
    }

    private static boolean isHomePrivate(JsonObject app) {
        return "Private".equalsIgnoreCase(Store.str(app, "home_access"));
    }

    /** The configured beacons of the app's beacon modules. */
    private static List<JsonObject> beacons(Store store, List<JsonObject> modules) {
        List<JsonObject> devices = new ArrayList<>();
        for (JsonObject m : modules) {
            if ("beacons".equals(Store.str(m, "identifier"))) {
                devices.addAll(store.where("app_beacon_devices", "relationId", Store.str(m, "relationId")));
            }
        }
        return devices;
    }

    /** A copy of a row without its application_id (the key the app's models do not have). */
    private static JsonObject strip(JsonObject row) {
        JsonObject copy = new JsonObject();
        if (row != null) {
            for (Map.Entry<String, JsonElement> e : row.entrySet()) {
                if (!e.getKey().equals("application_id")) {
                    copy.add(e.getKey(), e.getValue());
                }
            }
        }
        return copy;
    }

    private static Map<String, Object> failure(String error) {
        return Store.map("status", "0", "error", error);
    }

    private static Map<String, Object> success(String message) {
        return Store.map("status", "1", "success", message);
    }

    private static JsonObject userByEmail(Store store, String appId, String email) {
        for (JsonObject user : store.where("app_users", "application_id", appId)) {
            if (Store.str(user, "email").equalsIgnoreCase(email.trim())) {
                return user;
            }
        }
        return null;
    }

    private static Object login(Request req) {
        JsonObject user = userByEmail(req.store, req.s("application_id"), req.s("email"));
        if (user == null) {
            return failure("No account is registered with this email");
        }
        if (!Store.str(user, "password").equals(req.s("password"))) {
            return failure("The password is incorrect");
        }
        user.addProperty("device_id", req.s("device_id"));
        user.addProperty("device_type", req.s("device_type"));
        return Store.ok(Store.map("app_user_id", Store.str(user, "id")));
    }

    private static Object registerUser(Request req) {
        for (String key : new String[] {"name", "contact_number", "email", "password"}) {
            if (req.s(key).trim().isEmpty()) {
                return failure(key.replace('_', ' ') + " is required");
            }
        }
        String appId = req.s("application_id");
        if (userByEmail(req.store, appId, req.s("email")) != null) {
            return failure("This email is already registered");
        }
        JsonObject user = new JsonObject();
        user.addProperty("application_id", appId);
        for (String key : new String[] {"name", "contact_number", "email", "password"}) {
            user.addProperty(key, req.s(key).trim());
        }
        user.addProperty("device_id", req.s("register_device_id"));
        user.addProperty("device_type", req.s("register_device_type"));
        req.store.insert("app_users", user);
        return success("Your account has been created. You can log in now.");
    }

    private static Object forgotPassword(Request req) {
        JsonObject user = userByEmail(req.store, req.s("application_id"), req.s("email"));
        if (user == null) {
            return failure("No account is registered with this email");
        }
        JsonObject mail = new JsonObject();
        mail.addProperty("app_user_id", Store.str(user, "id"));
        mail.addProperty("email", Store.str(user, "email"));
        req.store.insert("app_password_mails", mail);
        return success("Your password has been sent to " + Store.str(user, "email"));
    }

    private static Object changePassword(Request req) {
        JsonObject user = req.store.find("app_users", "id", req.required("app_user_id"));
        if (user == null) {
            return failure("Unknown user");
        }
        if (!Store.str(user, "password").equals(req.s("old_password"))) {
            return failure("The old password is incorrect");
        }
        if (req.s("new_password").trim().isEmpty()) {
            return failure("new password is required");
        }
        user.addProperty("password", req.s("new_password"));
        return success("Your password has been changed");
    }

    private static Object userDetail(Request req) {
        JsonObject user = req.store.find("app_users", "id", req.required("app_user_id"));
        if (user == null) {
            return failure("Unknown user");
        }
        return Store.ok(Store.map("name", Store.str(user, "name"),
                "contact_number", Store.str(user, "contact_number"), "email", Store.str(user, "email")));
    }

    private static Object updateUserDetail(Request req) {
        JsonObject user = req.store.find("app_users", "id", req.required("app_user_id"));
        if (user == null) {
            return failure("Unknown user");
        }
        JsonObject other = userByEmail(req.store, Store.str(user, "application_id"), req.s("email"));
        if (other != null && other != user) {
            return failure("This email is already registered");
        }
        for (String key : new String[] {"name", "contact_number", "email"}) {
            if (req.s(key).trim().isEmpty()) {
                return failure(key.replace('_', ' ') + " is required");
            }
            user.addProperty(key, req.s(key).trim());
        }
        return success("Your profile has been updated");
    }
}
