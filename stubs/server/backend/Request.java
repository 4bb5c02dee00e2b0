/*
 * Backend stand-in (stubs/server): one request to an endpoint: its JSON body and the store.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class Request {

    public final JsonObject body;
    public final Store store;

    Request(JsonObject body, Store store) {
        this.body = body;
        this.store = store;
    }

    /** The value of a field as a string ("" when absent or null). */
    public String s(String key) {
        JsonElement e = body.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The value of a field as an int (0 when absent or not a number). */
    public int i(String key) {
        try {
            return (int) Double.parseDouble(s(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The value of a field that must be there: a 400 answer when it is empty. */
    public String required(String key) {
        String value = s(key);
        if (value.trim().isEmpty()) {
            throw new BackendServer.Fail(400, key + " is required");
        }
        return value;
    }
}
