/*
 * Touch listener that counts ACTION_UP events. The first up starts a timer on the main looper, and
 * later ups within the window only raise the count. When the timer fires, two or more ups call
 * doubleClick and one calls oneClick, then the count resets. The copied event is recycled after
 * the callback returns, so callbacks must not keep it.
 */
package app.auto.runner.base.utility;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * Tells a single tap from a double tap: a tap that no second tap follows within DOUBLE_TAP_TIMEOUT
 * ms reaches oneClick, two taps reach doubleClick. A touch handed back to onTouch from inside a
 * callback is not counted again.
 */
public class MyClickListener implements View.OnTouchListener {
    public static final int DOUBLE_TAP_TIMEOUT = 300;
    private final MyClickCallBack callBack;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int clicks;
    private boolean dispatching;

    public MyClickListener(MyClickCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public boolean onTouch(final View v, MotionEvent event) {
        // dispatching is true while a callback runs, so a touch fed back into onTouch from inside
        // it returns false and is not counted.
        if (dispatching || event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        // Only the first up schedules the timer. Ups at 0 and 200 ms make clicks 2 before the 300
        // ms timer runs, giving doubleClick, and three ups also give doubleClick.
        if (++clicks == 1) {
            // The event is copied because the original belongs to the caller and is reused after
            // onTouch returns.
            final MotionEvent up = MotionEvent.obtain(event);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dispatching = true;
                    try {
                        if (clicks > 1) {
                            callBack.doubleClick(v, up, MyClickListener.this);
                        } else {
                            callBack.oneClick(v, up, MyClickListener.this);
                        }
                    } finally {
                        // The finally block resets the state and recycles the copy even when a
                        // callback throws.
                        dispatching = false;
                        clicks = 0;
                        up.recycle();
                    }
                }
            }, DOUBLE_TAP_TIMEOUT);
        }
        // Returning true for a counted up keeps it from reaching the view's own onTouchEvent.
        return true;
    }

    public interface MyClickCallBack {
        void oneClick(View v, MotionEvent event, MyClickListener myClickListener);

        void doubleClick(View v, MotionEvent event, MyClickListener myClickListener);
    }
}
