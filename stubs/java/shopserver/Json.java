/*
 * Helpers the server's handlers share. obj builds a record from alternating key/value arguments
 * and drops any pair whose value is null. It converts values through el, which takes only strings,
 * numbers, booleans and existing Gson elements. The readers s, d and i give null or the given
 * default when a value is missing, null or unparsable. page and more cut a list into 1-based
 * pages.
 */
package shopserver;

// Part of the stand-in for the shop's HTTP server: small helpers over Gson's tree model. Records
// are JsonObjects; keys starting with "_" are the server's own and never leave it.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class Json {
    private Json() {
    }

    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) o.add((String) keysAndValues[i], el(keysAndValues[i + 1]));
        }
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        throw new IllegalArgumentException(v.getClass().getName());
    }

    /** A copy without the server's own "_" keys, at any depth. */
    static JsonElement pub(JsonElement e) {
        if (e instanceof JsonObject) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> en : ((JsonObject) e).entrySet()) {
                if (!en.getKey().startsWith("_")) out.add(en.getKey(), pub(en.getValue()));
            }
            return out;
        }
        if (e instanceof JsonArray) {
            JsonArray out = new JsonArray();
            for (JsonElement x : (JsonArray) e) out.add(pub(x));
            return out;
        }
        return e;
    }

    static JsonArray pub(Collection<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (JsonObject o : list) out.add(pub(o));
        return out;
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static double d(JsonObject o, String key, double def) {
        String v = s(o, key);
        try {
            return v == null || v.isEmpty() ? def : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static int i(JsonObject o, String key, int def) {
        return (int) d(o, key, def);
    }

    static List<JsonObject> objects(JsonElement array) {
        List<JsonObject> out = new ArrayList<>();
        if (array instanceof JsonArray) {
            for (JsonElement e : (JsonArray) array) {
                if (e instanceof JsonObject) out.add((JsonObject) e);
            }
        }
        return out;
    }

    static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today(int plusDays) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + plusDays * 86400000L));
    }

    /** Page pageNo (1-based; 0 or less is the first) of size items. */
    static <T> List<T> page(List<T> all, int pageNo, int size) {
        int from = (Math.max(pageNo, 1) - 1) * size;
        if (size <= 0 || from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static boolean more(List<?> all, int pageNo, int size) {
        return size > 0 && Math.max(pageNo, 1) * size < all.size();
    }
}
