/*
 * Copies the display's density dpi and pixel width and height into Cfg's static fields. The values
 * are a snapshot taken when init runs and are not updated afterwards.
 */
package app.auto.runner.base.utility;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Fills Cfg's screen figures from the display of the context.
 */
public class ScreenSchema {
    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Cfg.densityDpi = metrics.densityDpi;
        Cfg.width = metrics.widthPixels;
        Cfg.height = metrics.heightPixels;
    }
}
