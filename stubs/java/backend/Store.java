/*
 * Part of the stand-in backend (see Server): its data, collections of JSON objects held in
 * memory, loaded from stubs/backend/seed.json and changed by the handlers.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The seed file is one object whose keys name the collections ("users", "companies", ...), each
 * an array of objects; a value "today" is the day it is loaded (yyyy-MM-dd). Values are compared
 * as strings. Handlers run under the class lock (Server.serve); tests read through {@link #json},
 * which crosses class loaders as text.
 */
public final class Store {
    private static final Map<String, List<JSONObject>> DATA = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private Store() {
    }

    /** Replaces all data with the seed file's. */
    public static synchronized void load(File seed) throws IOException, JSONException {
        JSONObject root = new JSONObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)
                .replace("\"today\"", "\"" + LocalDate.now() + "\""));
        DATA.clear();
        for (Iterator<String> names = root.keys(); names.hasNext(); ) {
            String name = names.next();
            JSONArray items = root.getJSONArray(name);
            for (int i = 0; i < items.length(); i++) {
                all(name).add(items.getJSONObject(i));
            }
        }
    }

    /** The live list of a collection, created empty when new. */
    public static synchronized List<JSONObject> all(String collection) {
        return DATA.computeIfAbsent(collection, k -> new ArrayList<>());
    }

    /** The first item whose key equals value, or null. */
    public static synchronized JSONObject find(String collection, String key, Object value) {
        List<JSONObject> found = where(collection, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    public static synchronized List<JSONObject> where(String collection, String key, Object value) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject item : all(collection)) {
            if (item.has(key) && item.optString(key).equals(String.valueOf(value))) {
                found.add(item);
            }
        }
        return found;
    }

    public static synchronized JSONObject add(String collection, JSONObject item) {
        all(collection).add(item);
        return item;
    }

    public static synchronized void remove(String collection, JSONObject item) {
        all(collection).remove(item);
    }

    /** One more than the highest numeric id under key, as a string. */
    public static synchronized String nextId(String collection, String key) {
        long max = 0;
        for (JSONObject item : all(collection)) {
            try {
                max = Math.max(max, Long.parseLong(item.optString(key)));
            } catch (NumberFormatException ignored) {
                // ids that aren't numbers don't count
            }
        }
        return String.valueOf(max + 1);
    }

    /** A random hex string of 2 * bytes characters, for agents and other keys. */
    public static String key(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    /** A random number of the given count of digits, as text. */
    public static String digits(int count) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < count; i++) {
            s.append(RANDOM.nextInt(10));
        }
        return s.toString();
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** An object from name, value pairs. */
    public static JSONObject obj(Object... pairs) {
        try {
            JSONObject o = new JSONObject();
            for (int i = 0; i < pairs.length; i += 2) {
                o.put((String) pairs[i], pairs[i + 1]);
            }
            return o;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** For tests: the first matching item as JSON text, or null. */
    public static synchronized String json(String collection, String key, String value) {
        JSONObject item = find(collection, key, value);
        return item == null ? null : item.toString();
    }
}
