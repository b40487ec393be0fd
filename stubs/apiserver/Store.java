// Stand-in for the app's backend API: its records, kept in memory, seeded from a JSON file.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Tables of JSON records by name ("users", "accounts", "rooms", "gifts", ...) and named settings
 * ("initInfo", ...). The seed is one JSON object: each array in it is a table, each object a setting.
 * What requests create or change stays here for the server's life.
 */
public final class Store {
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, JsonObject> settings = new LinkedHashMap<>();

    public static Store load(Path seed) throws IOException {
        return parse(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8));
    }

    public static Store parse(String seedJson) {
        Store store = new Store();
        for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(seedJson).getAsJsonObject().entrySet()) {
            if (entry.getValue().isJsonArray()) {
                for (JsonElement row : entry.getValue().getAsJsonArray()) {
                    store.insert(entry.getKey(), row.getAsJsonObject());
                }
            } else if (entry.getValue().isJsonObject()) {
                store.settings.put(entry.getKey(), entry.getValue().getAsJsonObject());
            }
        }
        return store;
    }

    /** A copy of the table's rows in insertion order (the rows themselves are live). */
    public synchronized List<JsonObject> all(String table) {
        return new ArrayList<>(tables.getOrDefault(table, new ArrayList<>()));
    }

    public synchronized List<JsonObject> where(String table, Predicate<JsonObject> test) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : tables.getOrDefault(table, new ArrayList<>())) {
            if (test.test(row)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The first row whose field, read as text, equals value; null if none. */
    public synchronized JsonObject find(String table, String field, Object value) {
        String wanted = String.valueOf(value);
        for (JsonObject row : tables.getOrDefault(table, new ArrayList<>())) {
            if (row.has(field) && !row.get(field).isJsonNull() && wanted.equals(row.get(field).getAsString())) {
                return row;
            }
        }
        return null;
    }

    public synchronized JsonObject insert(String table, JsonObject row) {
        tables.computeIfAbsent(table, t -> new ArrayList<>()).add(row);
        return row;
    }

    public synchronized boolean remove(String table, JsonObject row) {
        return tables.getOrDefault(table, new ArrayList<>()).remove(row);
    }

    /** One more than the largest number in the field across the table (start when it is empty). */
    public synchronized long nextId(String table, String field, long start) {
        long next = start;
        for (JsonObject row : tables.getOrDefault(table, new ArrayList<>())) {
            if (row.has(field) && !row.get(field).isJsonNull()) {
                next = Math.max(next, row.get(field).getAsLong() + 1);
            }
        }
        return next;
    }

    /** A named setting from the seed; an empty object if the seed has none. */
    public synchronized JsonObject setting(String name) {
        return settings.computeIfAbsent(name, n -> new JsonObject());
    }

    /** The rows as a JSON array (what list endpoints answer). */
    public static JsonArray array(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        rows.forEach(array::add);
        return array;
    }
}
