/*
 * Backend stand-in (stubs/server): the endpoints of the messages inbox, essential numbers and the
 * social / web link modules. Data keys: misc_messages, misc_essential_numbers, misc_social_links.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class MiscEndpoints {

    private MiscEndpoints() {
    }

    public static void register(BackendServer server) {
        server.on("getMessagesListing", MiscEndpoints::messages);
        server.on("getEssentialNumbers", req -> Store.ok(req.store.where("misc_essential_numbers",
                "application_id", req.required("application_id"), "relation_id", req.required("relation_id"))));
        server.on("getSocialUrl", MiscEndpoints::socialUrl);
    }

    /** The messages sent to the app, newest first. */
    private static Object messages(Request req) {
        List<JsonObject> rows = req.store.where("misc_messages", "application_id", req.required("application_id"));
        rows.sort(Comparator.comparing((JsonObject m) -> Store.str(m, "creation_date")).reversed());
        return Store.ok(rows);
    }

    /** The link of one social / web link module, chosen by its relation id and identifier. */
    private static Object socialUrl(Request req) {
        JsonObject link = req.store.find("misc_social_links", "application_id", req.required("application_id"),
                "relation_id", req.required("relation_id"), "identifier", req.required("identifier"));
        List<Object> info = new ArrayList<>();
        if (link != null) {
            info.add(Store.map("url", Store.str(link, "url")));
        }
        return Store.ok(info);
    }
}
