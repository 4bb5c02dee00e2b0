/*
 * Backend stand-in (stubs/server): DPEX parcel tracking — the status history of each shipment
 * asked for by number, and the devices subscribed to a shipment's updates.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class DpexEndpoints {

    private DpexEndpoints() {
    }

    public static void register(BackendServer server) {
        // Up to five comma-separated numbers; those found are answered, none found is a 404.
        server.on("getDpexTrackingResponse", req -> {
            List<Object> info = new ArrayList<>();
            for (String number : req.required("reference_number").split(",")) {
                JsonObject shipment = req.store.find("dpex_shipments", "tracking_id", number.trim().toUpperCase());
                if (shipment != null) {
                    JsonArray events = shipment.getAsJsonArray("events");
                    JsonObject last = events.get(events.size() - 1).getAsJsonObject();
                    boolean subscribed = req.store.find("dpex_subscriptions", "tracking_id", Store.str(shipment, "tracking_id"),
                            "device_id", req.s("device_id")) != null;
                    info.add(Store.map("tracking_id", Store.str(shipment, "tracking_id"), "status_id", Store.str(last, "status_id"),
                            "current_event_id", Store.str(last, "event_id"), "subscribed", subscribed, "events", events));
                }
            }
            if (info.isEmpty()) {
                throw new BackendServer.Fail(404, "No shipment found for " + req.s("reference_number") + ".");
            }
            return Store.ok(info);
        });
        server.on("subscribeDpexNotification", req -> {
            String trackingId = req.required("tracking_id");
            String deviceId = req.required("device_id");
            if (req.store.find("dpex_shipments", "tracking_id", trackingId) == null) {
                return Store.map("status", false, "message", "Unknown tracking number.");
            }
            if (req.store.find("dpex_subscriptions", "tracking_id", trackingId, "device_id", deviceId) == null) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"tracking_id", "device_id", "current_event_id", "registration_id", "device_type", "application_id"}) {
                    row.addProperty(key, req.s(key));
                }
                req.store.insert("dpex_subscriptions", row);
            }
            return Store.map("status", true, "message", "Subscribed.");
        });
    }
}
