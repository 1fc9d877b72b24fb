/*
 * Treats a path as an image by the text after its last dot, matched against a fixed list.
 */
package app.auto.runner.base.utility;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Tells image files by their extension.
 */
public class ImageFileUtil {
    private static final List<String> EXTENSIONS = Arrays.asList("jpg", "jpeg", "png", "bmp", "gif", "webp");

    public static boolean isImage(String path) {
        int dot = path == null ? -1 : path.lastIndexOf('.');
        // "photo.JPG" passes because the extension is lowercased with Locale.ROOT. A null path, a
        // path with no dot, or one ending in a dot gives false.
        return dot >= 0 && EXTENSIONS.contains(path.substring(dot + 1).toLowerCase(Locale.ROOT));
    }
}
