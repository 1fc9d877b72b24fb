/*
 * Parses JSON text with JSONTokener into plain Java collections and searches the result for a key.
 * extractJsonRightValue converts the parsed value recursively through toJava. findJsonLink runs
 * find over that same converted tree of Maps, Lists and leaf values.
 */
package app.auto.runner.base.intf.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JsonUtil {
    /**
     * A JSON text as plain Java values: objects become Maps (in the text's order), arrays Lists,
     * and the rest Strings, numbers, Booleans or JSONObject.NULL (which shows as null). Text that
     * is not JSON is returned as it is.
     */
    public static Object extractJsonRightValue(String json) {
        try {
            // nextValue reads only the first value, so text after it is ignored. A bare number
            // such as 12 comes back as a number, not as text.
            return toJava(new JSONTokener(json).nextValue());
        } catch (JSONException e) {
            return json;
        }
    }

    static Object toJava(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Each value is converted before it is stored, so objects and arrays become Maps
                // and Lists at every depth.
                map.put(key, toJava(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toJava(array.get(i)));
            }
            return list;
        }
        // Strings, numbers, Booleans and JSONObject.NULL pass through unchanged.
        return value;
    }

    /**
     * The first value found under field, searching the whole tree depth first; null when none.
     */
    public static Object findJsonLink(String field, String json) {
        return find(field, extractJsonRightValue(json));
    }

    private static Object find(String field, Object node) {
        if (node instanceof Map) {
            // A map's own key is checked before any descent. {"x":{"id":1},"id":3} gives 3, while
            // {"x":{"id":1},"y":{"id":2}} gives 1, the first in key order. A key holding JSON null
            // returns JSONObject.NULL, which is not Java null, so the search stops there.
            if (((Map) node).containsKey(field)) {
                return ((Map) node).get(field);
            }
            // A map without the key is searched through its values, which fall into the Iterable
            // branch below.
            node = ((Map) node).values();
        }
        if (node instanceof Iterable) {
            for (Object child : (Iterable) node) {
                Object found = find(field, child);
                if (found != null) {
                    return found;
                }
            }
        }
        // Leaf values yield null, and so does a whole text that was not JSON, since it stays a
        // String.
        return null;
    }
}
