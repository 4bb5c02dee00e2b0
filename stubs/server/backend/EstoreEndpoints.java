/*
 * Backend stand-in (stubs/server): the e-store — categories, products (by category, pages of 10,
 * search) and their images, the signed-in user's cart, the verify step (prices and stock from the
 * data), the store's settings and weight-tier shipping, the merchant account, orders priced here
 * with their numbers and history, the payment status (unpaid until a test marks the order paid)
 * and the address of the user's last order.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class EstoreEndpoints {

    private EstoreEndpoints() {
    }

    public static void register(BackendServer server) {
        server.on("getEstoreProductList", EstoreEndpoints::productList);
        server.on("getEstoreProductImageList", req -> {
            JsonObject product = product(req.store, req.required("product_id"));
            return Store.ok(product == null || !product.has("images") ? new JsonArray() : product.get("images"));
        });
        server.on("getCartItemsList", EstoreEndpoints::cart);
        server.on("addToCart", EstoreEndpoints::addToCart);
        server.on("removeCartItem", req -> {
            JsonObject line = req.store.find("estore_carts", "cart_id", req.required("cart_id"), "app_user_id", req.required("app_user_id"));
            if (line == null) {
                throw new BackendServer.Fail(404, "No such cart item");
            }
            req.store.table("estore_carts").remove(line);
            return Store.map("status", "1", "success", "Removed from cart");
        });
        server.on("getEstoreVerifyItems", EstoreEndpoints::verify);
        server.on("getEstoreWeightShipping", req -> {
            JsonObject shipping = req.store.find("estore_weight_shipping", "application_id", req.required("application_id"));
            return Store.ok(shipping == null ? Store.map() : shipping);
        });
        server.on("getMerchantBusinessAccount", req -> Store.ok(settings(req.store, req.required("application_id"), req.s("relation_id")).get("merchant")));
        server.on("getEstoreProductOrderInfo", EstoreEndpoints::placeOrder);
        server.on("getEstorePaymentStatus", req -> {
            JsonObject order = req.store.find("estore_orders", "order_id", req.required("order_id"));
            if (order == null) {
                throw new BackendServer.Fail(404, "No such order");
            }
            return Store.map("success", "success", "info", Store.map("payment_status", Store.str(order, "payment_status")));
        });
        server.on("getEstoreOrderHistory", EstoreEndpoints::history);
        server.on("getEstoreAutoFillAddress", req -> {
            List<JsonObject> orders = req.store.where("estore_orders", "application_id", req.required("application_id"),
                    "app_user_id", req.required("app_user_id"));
            JsonObject last = orders.isEmpty() ? null : orders.get(orders.size() - 1);
            return Store.ok(last == null ? Store.map() : Store.map("shipping_detail", last.get("shipping_detail"),
                    "billing_detail", last.get("billing_detail")));
        });
    }

    /** The payment gateway's part, for tests only: the order's online payment went through. */
    public static void markPaid(BackendServer server, String orderId) {
        synchronized (server.store) {
            server.store.find("estore_orders", "order_id", orderId).addProperty("payment_status", "success");
        }
    }

    /** The app's store categories as a tree (sub-categories under "subinfo"), for the configuration. */
    public static JsonArray categories(Store store, String appId) {
        return children(store, appId, "");
    }

    /** The app's featured products, for the configuration. */
    public static JsonArray featuredProducts(Store store, String appId) {
        JsonArray products = new JsonArray();
        for (JsonObject p : store.where("estore_products", "application_id", appId, "featured", "1")) {
            products.add(p);
        }
        return products;
    }

    private static JsonArray children(Store store, String appId, String parentId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : store.where("estore_categories", "application_id", appId)) {
            if (Store.str(c, "parent_id").equals(parentId)) {
                rows.add(c);
            }
        }
        rows.sort(Comparator.comparingInt(c -> c.get("sort_order").getAsInt()));
        JsonArray tree = new JsonArray();
        for (JsonObject c : rows) {
            JsonObject copy = c.deepCopy();
            copy.add("subinfo", children(store, appId, Store.str(c, "category_id")));
            tree.add(copy);
        }
        return tree;
    }

    /** Products of a category (all when none is given) whose name holds the search text, a page of 10. */
    private static Object productList(Request req) {
        String search = req.s("search").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : req.store.where("estore_products", "application_id", req.required("application_id"),
                "product_category", req.s("category_id"))) {
            if (Store.str(p, "product_name").toLowerCase(Locale.ROOT).contains(search)) {
                rows.add(p);
            }
        }
        rows.sort(Comparator.comparingInt(p -> p.get("sort_order").getAsInt()));
        return Store.ok(Store.page(rows, req.i("page")));
    }

    private static JsonObject product(Store store, String productId) {
        return store.find("estore_products", "product_id", productId);
    }

    /** The store settings of the app's e-store module. */
    private static JsonObject settings(Store store, String appId, String relationId) {
        JsonObject settings = store.find("estore_settings", "application_id", appId, "relation_id", relationId);
        if (settings == null) {
            throw new BackendServer.Fail(404, "No e-store for this app");
        }
        return settings;
    }

    /** The user's cart lines, each with the product as it is now; data is null for an empty cart. */
    private static Object cart(Request req) {
        JsonArray data = new JsonArray();
        for (JsonObject line : req.store.where("estore_carts", "application_id", req.required("application_id"),
                "app_user_id", req.required("app_user_id"))) {
            JsonObject item = product(req.store, Store.str(line, "product_id")).deepCopy();
            item.remove("images");
            item.addProperty("selected_quantity", line.get("selected_quantity").getAsInt());
            item.addProperty("cart_id", Store.str(line, "cart_id"));
            JsonObject datum = obj("cart_id", Store.str(line, "cart_id"));
            datum.add("items", item);
            data.add(datum);
        }
        return Store.map("status", "1", "data", data.size() == 0 ? null : data);
    }

    /** Puts a product into the user's cart ("1"); for a product already there it sets the quantity ("0"). */
    private static Object addToCart(Request req) {
        String appId = req.required("application_id");
        String userId = req.required("app_user_id");
        JsonObject item = req.body.getAsJsonObject("item");
        String productId = item == null ? "" : Store.str(item, "product_id");
        if (product(req.store, productId) == null) {
            throw new BackendServer.Fail(404, "No such product");
        }
        int quantity = Math.max(1, (int) amount(Store.str(item, "selected_quantity")));
        JsonObject line = req.store.find("estore_carts", "application_id", appId, "app_user_id", userId, "product_id", productId);
        if (line != null) {
            line.addProperty("selected_quantity", quantity);
            return Store.map("status", "0", "error", "The product is already in the cart; its quantity is updated.");
        }
        line = new JsonObject();
        line.addProperty("cart_id", String.valueOf(req.store.newId()));
        line.addProperty("application_id", appId);
        line.addProperty("app_user_id", userId);
        line.addProperty("relation_id", req.s("relation_id"));
        line.addProperty("product_id", productId);
        line.addProperty("selected_quantity", quantity);
        req.store.insert("estore_carts", line);
        return Store.map("status", "1", "success", "Added to cart");
    }

    /** Current price, stock and charges of the asked products, and the store's checkout settings. */
    private static Object verify(Request req) {
        JsonObject settings = settings(req.store, req.required("application_id"), req.s("relation_id"));
        JsonArray info = new JsonArray();
        for (String id : req.s("product_ids").split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            JsonObject p = product(req.store, id.trim());
            int stock = p == null ? 0 : p.get("available_quantity").getAsInt();
            JsonObject row = new JsonObject();
            row.addProperty("product_id", id.trim());
            row.addProperty("available", stock > 0);
            row.addProperty("available_quantity", String.valueOf(stock));
            if (p != null) {
                for (String field : new String[]{"price", "cutomer_group_discount", "delivery_charges", "express_delivery_charges",
                        "description", "product_image", "product_category", "product_name"}) {
                    row.add(field, p.get(field));
                }
            }
            info.add(row);
        }
        JsonObject estoreSettings = new JsonObject();
        for (String field : new String[]{"shipping_type", "shipping_price", "is_free", "minimum_cart_value", "gst_percentage",
                "handling_fee", "weight_type", "cod_remark", "payment_method", "bank_detail"}) {
            estoreSettings.add(field, settings.get(field));
        }
        return Store.map("status", "1", "info", info, "coupon", settings.get("coupon").getAsBoolean(),
                "currency", Store.str(settings, "currency"), "estore_settings", estoreSettings);
    }

    /**
     * Places the order as unpaid and pending, with a new number. The amounts are worked out here from
     * the products' prices, the coupon, the tax and the store's shipping rules, as the app shows them;
     * the stock is taken and the user's cart emptied.
     */
    private static Object placeOrder(Request req) {
        String appId = req.required("application_id");
        JsonObject settings = settings(req.store, appId, req.s("relation_id"));
        String[] ids = req.required("product_id").split(",");
        String[] quantities = req.required("quantity").split(",");
        if (ids.length != quantities.length) {
            throw new BackendServer.Fail(400, "product_id and quantity do not match");
        }
        List<JsonObject> products = new ArrayList<>();
        JsonArray items = new JsonArray();
        double subTotal = 0;
        double productDelivery = 0;
        double weight = 0;
        boolean express = "express".equals(req.s("delivery_type"));
        for (int i = 0; i < ids.length; i++) {
            JsonObject p = product(req.store, ids[i].trim());
            int quantity = Integer.parseInt(quantities[i].trim());
            if (p == null || quantity > p.get("available_quantity").getAsInt()) {
                return Store.map("status", "0", "message", "Some products are no longer available.");
            }
            products.add(p);
            double price = amount(Store.str(p, "cutomer_group_discount")) != 0
                    ? amount(Store.str(p, "cutomer_group_discount")) : amount(Store.str(p, "price"));
            subTotal += price * quantity;
            productDelivery += amount(Store.str(p, express ? "express_delivery_charges" : "delivery_charges"));
            weight += amount(Store.str(p, "weight")) * quantity;
            items.add(obj("product_name", Store.str(p, "product_name"), "quantity", String.valueOf(quantity), "price", money(price)));
        }
        double discount = amount(req.s("discount")) > 0 ? couponDiscount(req.store, req.s("coupon_id"), req.s("relation_id"), subTotal) : 0;
        double discounted = subTotal - discount;
        double tax = discounted * amount(Store.str(settings, "gst_percentage")) / 100;
        double delivery = 0;
        boolean free = !Store.str(settings, "is_free").equals("0") && discounted >= amount(Store.str(settings, "minimum_cart_value"));
        if (!free) {
            switch (Store.str(settings, "shipping_type")) {
                case "1":
                    delivery = productDelivery;
                    break;
                case "2":
                    delivery = amount(Store.str(settings, "shipping_price"));
                    break;
                case "3":
                    JsonObject shipping = req.body.getAsJsonObject("shipping_detail");
                    delivery = weightPrice(req.store, appId, shipping == null ? "" : Store.str(shipping, "country_code"), weight)
                            + amount(Store.str(settings, "handling_fee"));
                    break;
                default:
                    break;
            }
        }
        for (int i = 0; i < products.size(); i++) {
            JsonObject p = products.get(i);
            int quantity = Integer.parseInt(quantities[i].trim());
            p.addProperty("available_quantity", p.get("available_quantity").getAsInt() - quantity);
            p.addProperty("sold_quantity", String.valueOf((int) amount(Store.str(p, "sold_quantity")) + quantity));
        }
        String orderId = String.valueOf(req.store.newId());
        JsonObject order = req.body.deepCopy();
        order.addProperty("order_id", orderId);
        order.addProperty("order_date", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
        order.addProperty("status", "pending");
        order.addProperty("payment_status", "pending");
        order.add("items", items);
        order.addProperty("sub_total", money(subTotal));
        order.addProperty("discount", money(discount));
        order.addProperty("tax", money(tax));
        order.addProperty("delivery", money(delivery));
        order.addProperty("grand_total", money(discounted + tax + delivery));
        req.store.insert("estore_orders", order);
        String userId = req.s("app_user_id");
        if (!userId.isEmpty()) {
            Iterator<JsonElement> lines = req.store.table("estore_carts").iterator();
            while (lines.hasNext()) {
                JsonObject line = lines.next().getAsJsonObject();
                if (Store.str(line, "app_user_id").equals(userId) && Store.str(line, "application_id").equals(appId)) {
                    lines.remove();
                }
            }
        }
        return Store.map("status", "1", "message", "Order placed", "info", Store.map("order_id", orderId));
    }

    /** The coupon's discount on the subtotal, as the cart works it out (fixed or percent, capped). */
    private static double couponDiscount(Store store, String couponId, String relationId, double subTotal) {
        JsonObject coupon = store.find("coupons", "coupon_id", couponId, "relation_id", relationId);
        if (coupon == null) {
            return 0;
        }
        double value = amount(Store.str(coupon, "discount_amount"));
        double discount = Store.str(coupon, "discount_type").equals("1") ? subTotal * value / 100 : value;
        String cap = Store.str(coupon, "max_discount_available");
        return cap.isEmpty() ? discount : Math.min(discount, amount(cap));
    }

    /** The charge of the highest weight tier at or below the weight: the country's tiers, else the default ones. */
    private static double weightPrice(Store store, String appId, String countryCode, double weight) {
        JsonObject shipping = store.find("estore_weight_shipping", "application_id", appId);
        JsonArray tiers = shipping.getAsJsonArray("default_shipping");
        for (JsonElement rate : shipping.getAsJsonArray("rate_shipping")) {
            if (Store.str(rate.getAsJsonObject(), "country_code").equals(countryCode)) {
                tiers = rate.getAsJsonObject().getAsJsonArray("weight_list");
                break;
            }
        }
        double price = 0;
        double best = -1;
        for (JsonElement tier : tiers) {
            double over = amount(Store.str(tier.getAsJsonObject(), "weight_over"));
            if (over <= weight && over > best) {
                best = over;
                price = amount(Store.str(tier.getAsJsonObject(), "shipping_charges"));
            }
        }
        return price;
    }

    /** Orders of the user, or of the device for a guest, newest first. */
    private static Object history(Request req) {
        String userId = req.s("app_user_id");
        List<JsonObject> orders = userId.isEmpty()
                ? req.store.where("estore_orders", "relation_id", req.s("relation_id"), "device_id", req.required("device_id"), "app_user_id", "")
                : req.store.where("estore_orders", "relation_id", req.s("relation_id"), "app_user_id", userId);
        List<JsonObject> info = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject o = orders.get(i);
            if (userId.isEmpty() && !Store.str(o, "app_user_id").isEmpty()) {
                continue;
            }
            JsonObject row = obj("order_id", Store.str(o, "order_id"), "order_date", Store.str(o, "order_date"),
                    "status", Store.str(o, "status"), "grand_total", Store.str(o, "grand_total"));
            row.add("items", o.get("items"));
            info.add(row);
        }
        return Store.ok(info);
    }

    /** A JSON object of pairs of field, text. */
    private static JsonObject obj(String... fieldValues) {
        JsonObject o = new JsonObject();
        for (int k = 0; k + 1 < fieldValues.length; k += 2) {
            o.addProperty(fieldValues[k], fieldValues[k + 1]);
        }
        return o;
    }

    private static double amount(String value) {
        return value == null || value.trim().isEmpty() ? 0 : Double.parseDouble(value.trim());
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
