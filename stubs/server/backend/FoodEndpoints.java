/*
 * Backend stand-in (stubs/server): food ordering — categories and dishes, ordering settings, the
 * store's opening schedule, availability of cart dishes, coupons (food and e-store), pickup and
 * delivery locations, orders with their totals worked out here, order history per device and the
 * last delivery address of an app user.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class FoodEndpoints {

    private FoodEndpoints() {
    }

    public static void register(BackendServer server) {
        server.on("getFoodCategory", req -> {
            List<JsonObject> rows = req.store.where("food_categories", "relation_id", req.required("relation_id"));
            return Store.ok(Store.map("category", rows));
        });
        server.on("getProductList", req -> {
            List<JsonObject> dishes = new ArrayList<>();
            for (JsonObject row : req.store.where("food_products", "category_id", req.required("category_id"))) {
                if (row.get("available").getAsBoolean()) {
                    JsonObject dish = row.deepCopy();
                    JsonArray sizes = new JsonArray();
                    for (JsonElement size : row.getAsJsonArray("attribute")) {
                        if (size.getAsJsonObject().get("available").getAsBoolean()) {
                            sizes.add(size);
                        }
                    }
                    dish.add("attribute", sizes);
                    dishes.add(dish);
                }
            }
            return Store.ok(dishes);
        });
        server.on("checkAvailability", FoodEndpoints::availability);
        server.on("getStoreSchedule", req -> {
            String relationId = req.required("relation_id");
            JsonObject settings = settings(req, relationId);
            return Store.ok(Store.map("is_store_available", isOpen(req, relationId, req.s("time")),
                    "is_coupon", Store.str(settings, "is_coupon").equals("1")));
        });
        server.on("getSettings", req -> Store.ok(settings(req, req.required("relation_id"))));
        server.on("getCouponCode", FoodEndpoints::coupon);
        server.on("getLocations", req -> Store.ok(req.store.where("food_locations", "relation_id", req.required("relation_id"))));
        server.on("getFoodAutoFillAddress", req -> {
            List<JsonObject> orders = req.store.where("food_orders", "relation_id", req.required("relation_id"),
                    "app_user_id", req.required("app_user_id"));
            if (orders.isEmpty()) {
                return Store.map("status", "0", "info", null);
            }
            JsonObject user = orders.get(orders.size() - 1).getAsJsonObject("user");
            return Store.ok(Store.map("name", Store.str(user, "name"), "mobile", Store.str(user, "mobile_no"),
                    "address", Store.str(user, "address"), "pincode", Store.str(user, "pin_code"),
                    "city_name", Store.str(user, "city_name"), "location_name", Store.str(user, "location_name")));
        });
        server.on("submitOrder", FoodEndpoints::submit);
        server.on("getOrderHistory", req -> {
            List<JsonObject> orders = req.store.where("food_orders", "relation_id", req.required("relation_id"),
                    "device_id", req.required("device_id"));
            Collections.reverse(orders);
            return Store.ok(orders);
        });
    }

    private static JsonObject settings(Request req, String relationId) {
        JsonObject settings = req.store.find("food_settings", "relation_id", relationId);
        if (settings == null) {
            throw new BackendServer.Fail(404, "No food ordering settings for this module.");
        }
        return settings;
    }

    /** Open when the time (now, or "H:M" today) lies within one of today's opening hours. */
    private static boolean isOpen(Request req, String relationId, String asked) {
        LocalDateTime now = LocalDateTime.now();
        LocalTime time = now.toLocalTime();
        if (!asked.isEmpty()) {
            String[] hm = asked.split(":");
            time = LocalTime.of(Integer.parseInt(hm[0].trim()), Integer.parseInt(hm[1].trim()));
        }
        String day = now.getDayOfWeek().name().toLowerCase(Locale.ROOT);
        for (JsonObject slot : req.store.where("food_schedule", "relation_id", relationId, "day", day)) {
            if (!time.isBefore(LocalTime.parse(Store.str(slot, "open_time")))
                    && !time.isAfter(LocalTime.parse(Store.str(slot, "close_time")))) {
                return true;
            }
        }
        return false;
    }

    /** Per cart dish and size: whether it is still on offer. The body is the list the app sends. */
    private static Object availability(Request req) {
        List<Object> info = new ArrayList<>();
        for (JsonElement e : cartItems(req)) {
            JsonObject item = e.getAsJsonObject();
            JsonObject dish = req.store.find("food_products", "item_id", Store.str(item, "item_id"));
            boolean dishAvailable = dish != null && dish.get("available").getAsBoolean();
            List<Object> sizes = new ArrayList<>();
            for (JsonElement s : item.getAsJsonArray("attribute")) {
                String sizeId = Store.str(s.getAsJsonObject(), "size_id");
                JsonObject size = dish == null ? null : size(dish, sizeId);
                sizes.add(Store.map("size_id", sizeId, "available", dishAvailable && size != null && size.get("available").getAsBoolean()));
            }
            info.add(Store.map("item_id", Store.str(item, "item_id"), "available", dishAvailable, "attribute", sizes));
        }
        return Store.ok(info);
    }

    private static JsonArray cartItems(Request req) {
        for (String key : req.body.keySet()) {
            JsonElement value = req.body.get(key);
            if (value.isJsonArray()) {
                return value.getAsJsonArray();
            }
            if (value.isJsonPrimitive() && value.getAsString().trim().startsWith("[")) {
                return JsonParser.parseString(value.getAsString()).getAsJsonArray();
            }
        }
        throw new BackendServer.Fail(400, "The cart is empty.");
    }

    private static JsonObject size(JsonObject dish, String sizeId) {
        for (JsonElement s : dish.getAsJsonArray("attribute")) {
            if (Store.str(s.getAsJsonObject(), "size_id").equals(sizeId)) {
                return s.getAsJsonObject();
            }
        }
        return null;
    }

    /** A coupon of the module: status "1" with its terms, or "0" with the reason it does not apply. */
    private static Object coupon(Request req) {
        String code = req.s("coupon_code").trim();
        JsonObject coupon = req.store.find("coupons", "relation_id", req.required("relation_id"), "code", code);
        if (code.isEmpty() || coupon == null) {
            return couponError("Invalid coupon code.");
        }
        if (req.s("is_estore").equals("1") && req.s("email").trim().isEmpty()) {
            return couponError("Please register/login to avail this coupon discount.");
        }
        if (amount(req.s("sub_total")) < amount(Store.str(coupon, "minimum_amount"))) {
            return couponError("This coupon needs an order of at least " + Store.str(coupon, "minimum_amount") + ".");
        }
        JsonArray categories = coupon.has("category_ids") ? coupon.getAsJsonArray("category_ids") : new JsonArray();
        if (categories.size() > 0 && Collections.disjoint(jsonStrings(categories), categoryIds(req.s("category_ids")))) {
            return couponError("This coupon is not valid for the items in your cart.");
        }
        return Store.ok(Store.map("coupon_id", Store.str(coupon, "coupon_id"), "discount_type", Store.str(coupon, "discount_type"),
                "discount_amount", Store.str(coupon, "discount_amount"),
                "max_discount_available", Store.str(coupon, "max_discount_available").isEmpty() ? null : Store.str(coupon, "max_discount_available")));
    }

    private static Object couponError(String error) {
        return Store.map("status", "0", "error", error, "info", null);
    }

    /** Category ids sent as a JSON array or as a comma-separated list. */
    private static List<String> categoryIds(String value) {
        if (value.trim().startsWith("[")) {
            return jsonStrings(JsonParser.parseString(value).getAsJsonArray());
        }
        List<String> ids = new ArrayList<>();
        for (String id : value.split(",")) {
            ids.add(id.trim());
        }
        return ids;
    }

    private static List<String> jsonStrings(JsonArray array) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : array) {
            out.add(e.getAsString());
        }
        return out;
    }

    private static double amount(String value) {
        return value == null || value.trim().isEmpty() ? 0 : Double.parseDouble(value.trim());
    }

    /**
     * Stores the order as pending with a new number. The amounts are worked out here from the
     * dishes' prices, the coupon and the module's settings, the same way the app shows them.
     */
    private static Object submit(Request req) {
        String relationId = req.required("relation_id");
        req.required("device_id");
        JsonObject settings = settings(req, relationId);
        JsonObject user = req.body.getAsJsonObject("user");
        for (String field : new String[]{"name", "mobile_no", "email"}) {
            if (Store.str(user, field).trim().isEmpty()) {
                throw new BackendServer.Fail(400, field + " is required");
            }
        }
        if (!isOpen(req, relationId, "")) {
            throw new BackendServer.Fail(409, "The store is closed now.");
        }
        JsonArray lines = req.body.getAsJsonArray("order_details");
        if (lines == null || lines.size() == 0) {
            throw new BackendServer.Fail(400, "The order has no items.");
        }
        double subTotal = 0;
        JsonArray orders = new JsonArray();
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            JsonObject dish = req.store.find("food_products", "item_id", Store.str(line, "item_id"));
            JsonObject size = dish == null ? null : size(dish, Store.str(line, "size_id"));
            if (size == null || !dish.get("available").getAsBoolean() || !size.get("available").getAsBoolean()) {
                throw new BackendServer.Fail(409, Store.str(line, "item_name") + " is no longer available.");
            }
            int quantity = line.get("quantity").getAsInt();
            subTotal += quantity * amount(Store.str(size, "size_price"));
            JsonObject order = new JsonObject();
            order.addProperty("item_name", Store.str(dish, "item_name") + " (" + Store.str(size, "size_name") + ")");
            order.addProperty("quantity", String.valueOf(quantity));
            order.addProperty("size_price", Store.str(size, "size_price"));
            orders.add(order);
        }
        double discount = 0;
        JsonObject coupon = req.store.find("coupons", "relation_id", relationId, "coupon_id", req.s("coupon_id"));
        if (!req.s("coupon_id").isEmpty() && coupon != null) {
            discount = Store.str(coupon, "discount_type").equals("1")
                    ? subTotal * amount(Store.str(coupon, "discount_amount")) / 100 : amount(Store.str(coupon, "discount_amount"));
            if (!Store.str(coupon, "max_discount_available").isEmpty()) {
                discount = Math.min(discount, amount(Store.str(coupon, "max_discount_available")));
            }
        }
        double net = subTotal - discount;
        double taxTotal = 0;
        JsonArray taxes = new JsonArray();
        for (JsonElement t : settings.getAsJsonArray("taxes")) {
            double rate = amount(Store.str(t.getAsJsonObject(), "tax_price"));
            JsonObject tax = new JsonObject();
            tax.addProperty("tax_name", Store.str(t.getAsJsonObject(), "tax_name"));
            tax.addProperty("tax_percent", Store.str(t.getAsJsonObject(), "tax_price"));
            tax.addProperty("tax_total", money(net * rate / 100));
            taxes.add(tax);
            taxTotal += net * rate / 100;
        }
        double total = net + taxTotal;
        double delivery = 0;
        if (!req.body.get("self_pickup").getAsBoolean() && total < amount(Store.str(settings, "free_delivery_amount"))) {
            delivery = amount(Store.str(settings, "delivery_charges"));
        }
        total += delivery;
        if (total < amount(Store.str(settings, "minimum_delivery_amount"))) {
            throw new BackendServer.Fail(400, "The minimum order amount is " + Store.str(settings, "minimum_delivery_amount") + ".");
        }
        String number = "FO" + req.store.newId();
        JsonObject row = new JsonObject();
        row.addProperty("order_number", number);
        row.addProperty("relation_id", relationId);
        row.addProperty("device_id", req.s("device_id"));
        row.addProperty("app_user_id", req.s("app_user_id"));
        row.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        row.addProperty("booking_status", "0");
        row.addProperty("payment_by", req.s("payment_by"));
        row.addProperty("self_pickup", req.s("self_pickup"));
        row.add("pickup_details", req.body.get("pickup_details"));
        row.add("user", user);
        row.addProperty("coupon_id", coupon == null ? "" : req.s("coupon_id"));
        row.addProperty("coupon_reedem_email_id", req.s("coupon_reedem_email_id"));
        row.addProperty("sub_total", money(subTotal));
        row.addProperty("discount", money(discount));
        row.add("taxes", taxes);
        row.addProperty("delivery_charges", money(delivery));
        row.addProperty("total_price", money(total));
        row.addProperty("currency_code", Store.str(settings, "currency_code"));
        row.add("orders", orders);
        req.store.insert("food_orders", row);
        return Store.map("status", "1", "message", "Order placed.",
                "info", Store.map("order_number", number, "message", "Thank you, your order is pending confirmation."));
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
