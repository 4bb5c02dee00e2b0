/*
 * Backend stand-in (stubs/server): the sample app's data, loaded from the data file and held in
 * memory. Every write goes into the same tree, so what one request stores the next one reads.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store {

    public static final int PAGE_SIZE = 10;

    private final JsonObject data;
    private int nextId = 1000;

    Store(JsonObject data) {
        this.data = data;
    }

    /** The array stored under a top-level key; created empty when the file has none. */
    public JsonArray table(String key) {
        if (!data.has(key) || !data.get(key).isJsonArray()) {
            data.add(key, new JsonArray());
        }
        return data.getAsJsonArray(key);
    }

    /** The rows of a table whose fields equal the given values (pairs of field, value); "" matches all. */
    public List<JsonObject> where(String key, String... fieldValues) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : table(key)) {
            JsonObject row = e.getAsJsonObject();
            boolean match = true;
            for (int k = 0; k + 1 < fieldValues.length; k += 2) {
                String wanted = fieldValues[k + 1];
                if (wanted != null && !wanted.isEmpty() && !wanted.equals(str(row, fieldValues[k]))) {
                    match = false;
                }
            }
            if (match) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The first row that matches, or null. */
    public JsonObject find(String key, String... fieldValues) {
        List<JsonObject> rows = where(key, fieldValues);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Appends a row to a table, giving it a new "id" when it has none; returns the row. */
    public JsonObject insert(String key, JsonObject row) {
        if (!row.has("id")) {
            row.addProperty("id", String.valueOf(newId()));
        }
        table(key).add(row);
        return row;
    }

    public int newId() {
        return nextId++;
    }

    /** Page n (1-based) of PAGE_SIZE rows; n below 1 is the first page. */
    public static <T> List<T> page(List<T> rows, int n) {
        int from = Math.max(0, (Math.max(n, 1) - 1) * PAGE_SIZE);
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)));
    }

    /** A field of a row as a string ("" when absent). */
    public static String str(JsonObject row, String field) {
        JsonElement e = row == null ? null : row.get(field);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** An ordered map of pairs of key, value: the shape of most answers. */
    public static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k + 1 < keyValues.length; k += 2) {
            m.put(String.valueOf(keyValues[k]), keyValues[k + 1]);
        }
        return m;
    }

    /** The usual success answer: {"status":"1","info":info}. */
    public static Map<String, Object> ok(Object info) {
        return map("status", "1", "info", info);
    }
}
