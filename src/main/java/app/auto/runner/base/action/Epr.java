/*
 * Keeps one static Context passed in through setCtx, and the last call wins.
 */
package app.auto.runner.base.action;

import android.content.Context;

/**
 * Holds the application context for the framework's actions; the Application sets it.
 */
public class Epr {
    private static Context ctx;

    public static void setCtx(Context context) {
        ctx = context;
    }
}
