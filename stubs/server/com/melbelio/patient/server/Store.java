// Part of the backend stand-in for tests and the start: its in-memory tables, seeded from stubs/server/seed.json.
package com.melbelio.patient.server;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tables by name, each a list of JSON rows. seed.json is one object whose keys are table names and whose
 * values are arrays of rows (keys with other values are notes). Rows are compared by the string form of a field, so 5 and "5" match.
 */
public class Store {

    private static final String SEED = "stubs/server/seed.json";

    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    private final Map<String, Integer> lastIds = new HashMap<>();
    /** Uploaded image bytes by image id. */
    public final Map<Integer, byte[]> images = new HashMap<>();

    /** The rows of a table (created empty when new); callers may change it. */
    public synchronized List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The first row whose {@code key} equals {@code value}, or null. */
    public JSONObject find(String table, String key, Object value) {
        List<JSONObject> rows = where(table, key, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public List<JSONObject> where(String table, String key, Object value) {
        String v = String.valueOf(value);
        return filter(table, row -> row.has(key) && v.equals(row.optString(key)));
    }

    public synchronized List<JSONObject> filter(String table, Predicate<JSONObject> test) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : table(table)) {
            if (test.test(row)) {
                out.add(row);
            }
        }
        return out;
    }

    /** Gives the row the next id in {@code idKey}, appends it and returns it. */
    public synchronized JSONObject add(String table, String idKey, JSONObject row) {
        try {
            row.put(idKey, nextId(table, idKey));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        table(table).add(row);
        return row;
    }

    /** One more than the highest id handed out or found in {@code idKey} of the table. */
    public synchronized int nextId(String table, String idKey) {
        Integer last = lastIds.get(table);
        if (last == null) {
            last = 0;
            for (JSONObject row : table(table)) {
                last = Math.max(last, row.optInt(idKey));
            }
        }
        lastIds.put(table, last + 1);
        return last + 1;
    }

    /** Removes the rows whose {@code key} equals {@code value}; returns how many. */
    public synchronized int remove(String table, String key, Object value) {
        List<JSONObject> gone = where(table, key, value);
        table(table).removeAll(gone);
        return gone.size();
    }

    /** Replaces everything with the tables of {@code seed}. */
    public synchronized void load(String seed) {
        tables.clear();
        lastIds.clear();
        images.clear();
        try {
            JSONObject root = new JSONObject(seed);
            for (Iterator<String> it = root.keys(); it.hasNext(); ) {
                String name = it.next();
                JSONArray rows = root.optJSONArray(name); // other keys, such as "_about", are notes
                for (int i = 0; rows != null && i < rows.length(); i++) {
                    table(name).add(rows.getJSONObject(i));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException("bad " + SEED, e);
        }
    }

    /** seed.json from the working directory (the project folder), else from a folder above this class. */
    public static String readSeed() {
        File file = new File(SEED);
        try {
            URL here = Store.class.getResource("Store.class");
            if (here != null && "file".equals(here.getProtocol())) {
                for (File dir = new File(here.toURI()); !file.isFile() && dir != null; dir = dir.getParentFile()) {
                    file = new File(dir, SEED);
                }
            }
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("cannot read " + SEED, e);
        }
    }
}
