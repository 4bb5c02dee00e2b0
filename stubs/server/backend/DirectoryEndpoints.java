/*
 * Backend stand-in (stubs/server): the directory-style modules — contact us (and the outlets that
 * take appointments and reservations), about us, around us, car, real estate and menu. Every list
 * is the rows of the app's module instance (application_id, relation_id) filtered by the request.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class DirectoryEndpoints {

    private DirectoryEndpoints() {
    }

    public static void register(BackendServer server) {
        server.on("getContactUsCategoryListing", req -> Store.ok(module(req, "contactus_categories")));
        server.on("getContactListing", req -> Store.ok(module(req, "contactus_contacts", "category_id", req.required("category_id"))));
        server.on("getOutletListing", req -> Store.ok(outlets(req)));
        server.on("getAboutUsListing", req -> Store.ok(module(req, "aboutus_entries")));
        server.on("getAroundUsCategories", req -> Store.ok(module(req, "aroundus_categories")));
        server.on("getAroundUsOutletListing", req -> Store.ok(module(req, "aroundus_outlets", "category_id", req.required("category_id"))));
        server.on("getCarCategoryListing", req -> Store.ok(module(req, "car_categories")));
        server.on("getCarListing", req -> Store.ok(module(req, "car_listing", "category_id", req.required("category_id"))));
        server.on("getCarDetail", req -> {
            JsonObject car = req.store.find("car_listing", "car_id", req.required("car_id"));
            return car == null ? notFound("Car") : Store.ok(List.of(car));
        });
        server.on("getRealEstateCategoryListing", req -> Store.ok(module(req, "realestate_categories")));
        server.on("getRealEstatePropertyListing", req -> Store.ok(module(req, "realestate_properties", "category_id", req.required("category_id"))));
        server.on("getPropertyDescription", req -> {
            List<JsonObject> rows = module(req, "realestate_properties", "real_estate_id", req.required("property_id"));
            return rows.isEmpty() ? notFound("Property") : Store.ok(rows.get(0));
        });
        server.on("getMenuList", req -> Store.ok(module(req, "menu_categories")));
        server.on("getMenuProductList", req -> Store.ok(module(req, "menu_products", "menu_id", req.required("menu_id"))));
        server.on("getMenuGalleryList", req -> {
            List<JsonObject> rows = module(req, "menu_products", "id", req.required("product_id"));
            return rows.isEmpty() ? notFound("Product") : Store.ok(rows.get(0).getAsJsonArray("gallery"));
        });
    }

    /** The rows of a table that belong to the requested app and module instance, filtered further. */
    private static List<JsonObject> module(Request req, String table, String... fieldValues) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : req.store.where(table, fieldValues)) {
            if (Store.str(row, "application_id").equals(req.required("application_id"))
                    && Store.str(row, "relation_id").equals(req.s("relation_id"))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The app's contact-us outlets that take the requested type ("appointment", "reservation"). */
    private static List<JsonObject> outlets(Request req) {
        return req.store.where("contactus_contacts", "application_id", req.required("application_id"), req.required("type"), "1");
    }


    private static Object notFound(String what) {
        return Store.map("status", "0", "message", what + " not found.");
    }
}
