/*
 * Reads a whole file into a String in one call.
 */
package app.auto.runner.base.utility;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ReadFileUtil {
    /**
     * The file's text (UTF-8); "" when it cannot be read.
     */
    public static String readsd(Context context, String path) {
        try {
            // All bytes are loaded into memory and decoded as UTF-8, with malformed bytes replaced
            // rather than raising an error; a missing or unreadable file ends in the catch.
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
