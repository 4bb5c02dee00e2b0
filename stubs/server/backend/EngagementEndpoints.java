/*
 * Backend stand-in (stubs/server): the engagement modules. Check-ins and loyalty / QR stamps are
 * counted per device; fan-wall posts, feedback, reservations, appointments and newsletter
 * sign-ups are stored. Data keys: engage_checkins, engage_rewards (loyalty and QR cards),
 * engage_fanwall, engage_newsletter; written: engage_checkin_counts, engage_stamps,
 * engage_feedback, engage_reservations, engage_appointments. Outlets are the contact-us entries.
 * Result codes of a check-in or stamp: 201 no more allowed (card full), 202 redeemed, 203 not
 * allowed now (redeem before the card is full); otherwise the device's new count.
 */
package backend;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class EngagementEndpoints {

    private EngagementEndpoints() {
    }

    public static void register(BackendServer server) {
        server.on("getCheckInList", req -> Store.ok(withCounters(req, "engage_checkins", "engage_checkin_counts")));
        server.on("checkInUser", EngagementEndpoints::checkInUser);
        server.on("getQRListing", req -> Store.ok(withCounters(req, "engage_rewards", "engage_stamps")));
        server.on("applySecretCode", EngagementEndpoints::applySecretCode);
        server.on("postFanWallMessage", EngagementEndpoints::postFanWallMessage);
        server.on("getFanWallMessage", EngagementEndpoints::fanWallMessages);
        server.on("insertFeedback", EngagementEndpoints::insertFeedback);
        server.on("submitReservationForm", EngagementEndpoints::submitReservation);
        server.on("submitAppointment", EngagementEndpoints::submitAppointment);
        server.on("insertNewsLetter", EngagementEndpoints::insertNewsLetter);
    }

    /** The module's rows, each with this device's count. */
    private static List<JsonObject> withCounters(Request req, String table, String counts) {
        String device = req.required("device_id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : req.store.where(table, "application_id", req.required("application_id"),
                "relation_id", req.s("relation_id"))) {
            rows.add(forDevice(req.store, table, row, device));
        }
        return rows;
    }

    /**
     * A copy of a check-in offer or reward row with the device's count as "counter"; rows of other
     * tables as they are (for the child view of a module, getChildViewMap).
     */
    public static JsonObject forDevice(Store store, String table, JsonObject row, String device) {
        String counts = table.equals("engage_checkins") ? "engage_checkin_counts" : table.equals("engage_rewards") ? "engage_stamps" : null;
        if (counts == null) {
            return row;
        }
        JsonObject count = device.isEmpty() ? null : store.find(counts, "item_id", Store.str(row, "id"), "device_id", device);
        JsonObject copy = row.deepCopy();
        copy.addProperty("counter", count == null ? 0 : count.get("counter").getAsInt());
        return copy;
    }

    /** The count row of an item and a device, created at 0. */
    private static JsonObject count(Store store, String counts, String itemId, String device) {
        JsonObject row = store.find(counts, "item_id", itemId, "device_id", device);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("item_id", itemId);
            row.addProperty("device_id", device);
            row.addProperty("counter", 0);
            store.insert(counts, row);
        }
        return row;
    }

    /** Type "0" adds one to the count unless the card is full (201); "1" redeems a full card (202, else 203). */
    private static String stamp(JsonObject count, int limit, String type) {
        int n = count.get("counter").getAsInt();
        if (type.equals("0")) {
            if (n >= limit) {
                return "201";
            }
            count.addProperty("counter", n + 1);
            return String.valueOf(n + 1);
        }
        if (!type.equals("1")) {
            throw new BackendServer.Fail(400, "Unknown type " + type);
        }
        if (n != limit) {
            return "203";
        }
        count.addProperty("counter", 0);
        return "202";
    }

    private static JsonObject item(Request req, String table, String id) {
        JsonObject row = req.store.find(table, "id", id, "application_id", req.required("application_id"));
        if (row == null) {
            throw new BackendServer.Fail(404, "Unknown item " + id);
        }
        return row;
    }

    private static Object checkInUser(Request req) {
        JsonObject offer = item(req, "engage_checkins", req.required("item_id"));
        JsonObject count = count(req.store, "engage_checkin_counts", Store.str(offer, "id"), req.required("device_id"));
        return Store.ok(Store.map("check_in_counter",
                stamp(count, Integer.parseInt(Store.str(offer, "check_in_limit")), req.required("flag"))));
    }

    private static Object applySecretCode(Request req) {
        JsonObject reward = item(req, "engage_rewards", req.required("id"));
        JsonObject count = count(req.store, "engage_stamps", Store.str(reward, "id"), req.required("device_id"));
        String result = stamp(count, Integer.parseInt(Store.str(reward, "max_num")), req.required("type"));
        return Store.ok(Store.map("secret_code", Store.str(reward, "secret_code"), "promo_image", Store.str(reward, "promo_image"),
                "max_num", Store.str(reward, "max_num"), "reward_description", Store.str(reward, "reward_description"),
                "counter", result));
    }

    /** A form answer the app shows: status "0" with the reason as message and error. */
    private static Map<String, Object> refuse(String reason) {
        return Store.map("status", "0", "message", reason, "error", reason);
    }

    /** The first of the fields that is empty, or null. */
    private static String missing(Request req, String... fields) {
        for (String field : fields) {
            if (req.s(field).trim().isEmpty()) {
                return field;
            }
        }
        return null;
    }

    /** Stores the request's fields as a row of the table. */
    private static JsonObject store(Request req, String table, String... fields) {
        JsonObject row = new JsonObject();
        for (String field : fields) {
            row.addProperty(field, req.s(field).trim());
        }
        return req.store.insert(table, row);
    }

    private static Object postFanWallMessage(Request req) {
        String empty = missing(req, "application_id", "relation_id", "name", "message");
        if (empty != null) {
            return refuse(empty + " is required");
        }
        store(req, "engage_fanwall", "application_id", "relation_id", "name", "message", "date", "image_link", "app_user_id");
        return Store.map("status", "1", "message", "Posted");
    }

    /** The wall's posts, newest first. */
    private static Object fanWallMessages(Request req) {
        List<JsonObject> posts = req.store.where("engage_fanwall", "application_id", req.required("application_id"),
                "relation_id", req.required("relation_id"));
        posts.sort(Comparator.comparing((JsonObject p) -> Store.str(p, "date"))
                .thenComparingInt(p -> Integer.parseInt(Store.str(p, "id"))).reversed());
        return Store.ok(posts);
    }

    private static Object insertFeedback(Request req) {
        String empty = missing(req, "application_id", "name", "email", "phone", "date", "smiley");
        if (empty != null) {
            return refuse(empty + " is required");
        }
        if (!List.of("Happy", "Neutral", "Sad").contains(req.s("smiley"))) {
            return refuse("Unknown smiley " + req.s("smiley"));
        }
        store(req, "engage_feedback", "application_id", "relation_id", "name", "date", "email", "phone", "smiley", "comment");
        return Store.map("status", "1");
    }

    /** The app's outlet of that id which takes the kind of booking ("reservation", "appointment"). */
    private static boolean isOutlet(Request req, String id, String kind) {
        return req.store.find("contactus_contacts", "id", id, "application_id", req.s("application_id"), kind, "1") != null;
    }

    /** The date and time in the pattern, when they parse and lie ahead. */
    private static boolean isAhead(String value, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setLenient(false);
        try {
            return format.parse(value).after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    private static Object submitReservation(Request req) {
        String empty = missing(req, "application_id", "name", "email", "contact_number", "contactus_id", "num_of_persons", "date", "time");
        if (empty != null) {
            return refuse(empty + " is required");
        }
        if (req.i("num_of_persons") < 1) {
            return refuse("The number of people must be at least 1.");
        }
        if (!isOutlet(req, req.s("contactus_id"), "reservation")) {
            return refuse("This outlet does not take reservations.");
        }
        if (!isAhead(req.s("date") + " " + req.s("time"), "yyyy-MM-dd HH:mm")) {
            return refuse("Please choose a date and time in the future.");
        }
        store(req, "engage_reservations", "application_id", "name", "email", "contact_number", "type", "contactus_id",
                "num_of_persons", "date", "time");
        return Store.map("status", "1", "message", "Reservation received");
    }

    private static Object submitAppointment(Request req) {
        String empty = missing(req, "application_id", "name", "email", "contact", "date_of_visit", "appointment_time");
        if (empty != null) {
            return refuse(empty + " is required");
        }
        if (!req.s("contactus_id").isEmpty() && !isOutlet(req, req.s("contactus_id"), "appointment")) {
            return refuse("This outlet does not take appointments.");
        }
        if (!isAhead(req.s("date_of_visit") + " " + req.s("appointment_time"), "dd-MM-yyyy hh:mm a")) {
            return refuse("Please choose a date and time in the future.");
        }
        store(req, "engage_appointments", "application_id", "relation_id", "contactus_id", "type", "date_of_visit",
                "appointment_time", "subject", "name", "email", "contact", "remarks");
        return Store.map("status", "1", "message", "Appointment request received");
    }

    private static Object insertNewsLetter(Request req) {
        String empty = missing(req, "application_id", "name", "email");
        if (empty != null) {
            return refuse(empty + " is required");
        }
        String email = req.s("email").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return refuse("Please enter a valid email.");
        }
        for (JsonObject row : req.store.where("engage_newsletter", "application_id", req.s("application_id"))) {
            if (Store.str(row, "email").equalsIgnoreCase(email)) {
                return refuse(email + " is already subscribed.");
            }
        }
        store(req, "engage_newsletter", "application_id", "relation_id", "name", "email");
        return Store.map("status", "1", "message", "Thank you, " + req.s("name").trim() + ", you are subscribed.");
    }
}
