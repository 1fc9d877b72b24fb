/*
 * Shows a view as a full-width PopupWindow at the bottom of an activity's window, with a slide
 * animation. The height comes from the view's layout height or measured height, or from a fraction
 * of the decor view height set through setLayoutHeight. On dismissal it posts to the main Looper
 * to reset the window alpha to 1.0 and add FLAG_DIM_BEHIND.
 */
package app.auto.runner.base.utility;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.melbevo.auto.R;

public class SlideBottomUtil extends PopupWindow {


    /**
     * -2 is ViewGroup.LayoutParams.WRAP_CONTENT. After setLayoutHeight with a positive fraction,
     * this field holds a pixel height.
     */
    private float layout_height = -2;
    /**
     * Decor view height at construction. It is 0 if the window has not been laid out yet, in which
     * case any fraction gives 0.
     */
    private int decorHeight;

    public SlideBottomUtil(final Activity activity, View res) {
        super(activity);

        res.setBackgroundColor(Color.WHITE);
        setContentView(res);

        // 0xffffff has zero alpha bits, so this background is fully transparent.
        setBackgroundDrawable(new ColorDrawable(0xffffff));
        int height = decorHeight = activity.getWindow().getDecorView().getHeight();
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // During construction the field still holds -2; setLayoutHeight applies a fraction later.
        if (layout_height > 0) {
            layout_height = height * layout_height;
        }
        setHeight((int) layout_height);

        // A positive layout-params height wins over the measured height, and either one replaces
        // the wrap-content height.
        if (res.getLayoutParams() != null && res.getLayoutParams().height > 0) {

            setHeight(res.getLayoutParams().height);

        } else if (res.getHeight() > 0) {
            setHeight(res.getHeight());

        }

        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setFocusable(true);
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                new Handler(Looper.getMainLooper(), new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                        lp.alpha = 1.0f;
                        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        activity.getWindow().setAttributes(lp);
                        return false;
                    }
                }).sendEmptyMessage(0);
            }
        });

    }

    /**
     * A positive value is a fraction of decorHeight, so 0.5 with a 1920 px decor gives 960 px.
     * Zero or negative values are stored but leave the height as the constructor set it.
     */
    public SlideBottomUtil setLayoutHeight(float layout_height) {
        this.layout_height = layout_height;
        if (layout_height > 0) {
            this.layout_height = decorHeight * layout_height;
            setHeight((int) this.layout_height);
        }
        return this;
    }

    /**
     * 创建底部弹出PopupWindow
     */
    public static SlideBottomUtil slideBottom(Activity activity, View rview) {
        // -1 keeps the height chosen in the constructor.
        return slideBottom(activity, rview, -1);
    }

    public static SlideBottomUtil slideBottom(Activity activity, View rview, float height) {
        SlideBottomUtil bottomPopupWindow = new SlideBottomUtil(activity, rview).setLayoutHeight(height);

        // Replaces the soft-input mode set in the constructor.
        bottomPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        bottomPopupWindow.setAnimationStyle(R.style.slide_from_bottom);

        bottomPopupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        return bottomPopupWindow;
    }


}
