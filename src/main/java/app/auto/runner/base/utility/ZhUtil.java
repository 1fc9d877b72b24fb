/*
 * Filters text down to its Han-script characters.
 */
package app.auto.runner.base.utility;

public class ZhUtil {
    /**
     * The Chinese characters of the text, in order; "" when it has none.
     */
    public static String catZh(Object text) {
        StringBuilder zh = new StringBuilder();
        // Any object is turned into text first, so null becomes "null" and yields "", and "ab中c文"
        // yields "中文".
        for (char c : String.valueOf(text).toCharArray()) {
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                zh.append(c);
            }
        }
        return zh.toString();
    }
}
