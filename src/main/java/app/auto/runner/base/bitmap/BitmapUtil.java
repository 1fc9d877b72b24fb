/*
 * Writes a Bitmap to a file as PNG through a stream that try-with-resources closes on every path.
 */
package app.auto.runner.base.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {
    /**
     * Writes the bitmap to file as PNG; false when it cannot.
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored, and the result is compress's own
            // success flag.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }
}
