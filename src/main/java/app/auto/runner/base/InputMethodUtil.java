package app.auto.runner.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Timer;
import java.util.TimerTask;

public class InputMethodUtil {
    /**
     * Shows the soft keyboard 500 ms later on a Timer thread, not the UI thread; the thread ends
     * after the task. A null view falls back to the current focus, so the context must then be an
     * Activity.
     */
    public static void showInput(final Context context,final View view){
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                InputMethodManager inputManager = (InputMethodManager)context.
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(view==null?((Activity) context).getCurrentFocus():view, InputMethodManager.SHOW_FORCED);
            }
        }, 500);
    }

    /**
     * The keyboard counts as showing when the visible frame ends above two thirds of the decor
     * height. Multiplying before dividing keeps integer precision: height 1800 gives 1200.
     */
    public static boolean isSoftShowing(Activity context) {
        //获取当屏幕内容的高度
        int screenHeight = context.getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return screenHeight*2 / 3 > rect.bottom;
    }

    /**
     * Toggles the keyboard on a Timer thread with no delay.
     */
    public static void toogle(final Context context,final View view){
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                InputMethodManager inputManager = (InputMethodManager)context.
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0
                        , InputMethodManager.HIDE_NOT_ALWAYS);

            }
        }, 0);
    }

}
