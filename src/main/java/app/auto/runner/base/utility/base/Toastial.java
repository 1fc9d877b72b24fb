/*
 * Shows a short toast on Init.bigContext, which must be set first; like any Toast call, it needs a
 * thread with a Looper.
 */
package app.auto.runner.base.utility.base;

import android.widget.Toast;

import app.auto.runner.base.framework.Init;

/**
 * A short toast on the application's context.
 */
public class Toastial {
    public static void quick(String text) {
        Toast.makeText(Init.bigContext, text, Toast.LENGTH_SHORT).show();
    }
}
