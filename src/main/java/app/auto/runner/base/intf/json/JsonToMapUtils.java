/*
 * Converts between JSON text and Maps with org.json. Parsing goes through JsonUtil's conversion to
 * plain Java values, and serialising goes through JSONObject.
 */
package app.auto.runner.base.intf.json;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class JsonToMapUtils {
    /**
     * A JSON object text as a Map of plain Java values (see JsonUtil); an empty Map when the text
     * is not a JSON object.
     */
    public static Map<String, Object> parseJsonToMap(String json) {
        Object value = json == null ? null : JsonUtil.extractJsonRightValue(json);
        // A JSON array, a bare value, text that fails to parse, or null input all end as a new
        // empty map; for example, "[1]" gives {}.
        return value instanceof Map ? (Map<String, Object>) value : new LinkedHashMap<>();
    }

    public static String mapToJson(Map map) {
        return new JSONObject(map).toString();
    }

    /**
     * Maps, collections, arrays, Strings, numbers and Booleans as JSON.
     */
    public static String entityToJson(Object entity) {
        Object json = JSONObject.wrap(entity);
        // wrap returns a String unchanged, so it is quoted here to form valid JSON: abc becomes
        // "abc", while maps, lists and numbers print through their own toString.
        return json instanceof String ? JSONObject.quote((String) json) : String.valueOf(json);
    }
}
