/*
 * Runs a callback on the main thread by posting an empty message to a new main-looper Handler,
 * either at once or after a delay given in milliseconds.
 */
package app.auto.runner.base.utility;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.auto.runner.base.intf.FunCallback;

public class HandlerUtil {

    public static void sendEmptymessage(final Activity aty, final FunCallback cb) {


        new Handler(Looper.getMainLooper(),new Handler.Callback() {

            public boolean handleMessage(Message msg) {

                // Runs setParam, then simpleRun, then onCallback, all with the activity; the
                // delayed variant below skips onCallback.
                cb.setParam(aty);
                cb.simpleRun(aty);
                cb.onCallback(aty,null);
                // Returning false lets Handler.handleMessage run as well, which does nothing for a
                // plain Handler.
                return false;
            }
        }).sendEmptyMessage(0);
    }
    public static void sendEmptymessageDelayed(final Activity aty, long delayed, final FunCallback cb) {


        new Handler(Looper.getMainLooper(),new Handler.Callback() {

            public boolean handleMessage(Message msg) {

                cb.setParam(aty);
                cb.simpleRun(aty);
                return false;
            }
        }).sendEmptyMessageDelayed(0,delayed);
    }
}
