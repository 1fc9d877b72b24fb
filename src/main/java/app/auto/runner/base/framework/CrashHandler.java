/*
 * Holds two error services. init installs the single instance as the process's default
 * uncaught-exception handler and keeps the handler it replaced. Each uncaught exception is logged
 * with the package name, then passed to that earlier handler. errorDialog logs text or a stack
 * trace, then posts a dialog to the main thread. The dialog shows on ActivityStack.publicactivity,
 * which Base keeps pointed at the front activity.
 */
package app.auto.runner.base.framework;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.auto.runner.base.ActivityStack;

/**
 * Default handler for uncaught exceptions, and the error dialog that the framework shows on the
 * activity in front.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler previous;
    private Context context;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Becomes the default handler; the handler it replaces still gets every exception.
     */
    public void init(Context context) {
        // Keeping the application context avoids holding on to whichever activity called init.
        this.context = context.getApplicationContext();
        // The identity check makes a second init leave the chain alone; otherwise previous would
        // become this handler and each exception would call back into itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Before init, context is null and the logged message is empty.
        Log.e("CrashHandler", context == null ? "" : context.getPackageName(), throwable);
        // When there was no earlier handler, the exception is only logged here.
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }

    public static void errorDialog(Exception e) {
        errorDialog(Log.getStackTraceString(e));
    }

    /**
     * Shows the text in a dialog on the activity in front, from any thread; without one it is only
     * logged.
     */
    public static void errorDialog(final String error) {
        Log.e("CrashHandler", error);
        // Posting to the main looper lets any thread call this, since dialogs are built on the UI
        // thread. publicactivity is read when the post runs, not at call time.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // An absent or finishing activity skips the dialog, so the text then exists only
                // in the log.
                if (ActivityStack.publicactivity != null && !ActivityStack.publicactivity.isFinishing()) {
                    new AlertDialog.Builder(ActivityStack.publicactivity).setMessage(error)
                            .setCancelable(true).setPositiveButton(android.R.string.ok, null).show();
                }
            }
        });
    }
}
