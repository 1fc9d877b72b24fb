/*
 * Formats a date with one of a fixed set of patterns chosen by index.
 */
package com.bj.MicroIMG.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /**
     * Patterns by index; 6 names photos, e.g. 20261216_093005.
     */
    private static final String[] PATTERNS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "HH:mm:ss", "HH:mm", "yyyyMMdd",
            "yyyyMMdd_HHmmss"};

    public static String timeToString(Date date, int index) {
        // An index outside 0..6 throws ArrayIndexOutOfBoundsException. Locale.ROOT keeps the
        // digits ASCII, and a new format per call avoids sharing a SimpleDateFormat, which is not
        // thread-safe.
        return new SimpleDateFormat(PATTERNS[index], Locale.ROOT).format(date);
    }
}
