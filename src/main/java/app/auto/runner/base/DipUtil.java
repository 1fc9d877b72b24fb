/*
 * Converts dp to whole pixels with a density that stays 1 until initCtx runs.
 */
package app.auto.runner.base;

import android.content.Context;

/**
 * dp to pixels on the density of the context it was given.
 */
public class DipUtil {
    private static float density = 1;

    public static void initCtx(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public static int fromDip(float dip) {
        // Rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5, cast to 28.
        return (int) (dip * density + 0.5f);
    }
}
