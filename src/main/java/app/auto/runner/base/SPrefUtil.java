/*
 * Static wrapper over one SharedPreferences file named "SPrefUtil" on the application context. Any
 * context passed to iniContext therefore opens the same file, and iniContext must run before any
 * get or put.
 */
package app.auto.runner.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value settings on SharedPreferences. The Application initialises it, and screens may do so
 * again with their own context. A key never written reads as "".
 */
public class SPrefUtil {
    private static SharedPreferences preferences;

    public static void iniContext(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("SPrefUtil", Context.MODE_PRIVATE);
    }

    public static Object getValue(String key) {
        // The value is always a String despite the Object return type, so a saved 5 reads back as
        // "5".
        return preferences.getString(key, "");
    }

    /**
     * Stored as the value's string form.
     */
    public static void putValue(String key, Object value) {
        // apply updates memory at once and writes to disk in the background.
        preferences.edit().putString(key, String.valueOf(value)).apply();
    }
}
