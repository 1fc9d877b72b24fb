/*
 * Shows a view in a full-screen, focusable PopupWindow anchored at the activity's decor view, at
 * offset 0,0 with no gravity. It returns the window so the caller can dismiss it later.
 */
package app.auto.runner.activityframe;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.auto.AndroidInstance;

public class PopUtil extends AndroidInstance {


    public PopupWindow popWindow(Activity acy, View contentview) {
        PopupWindow pop = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setContentView(contentview);
        pop.setFocusable(true);//设置popupwindow可聚集
        // Keeps the popup's layout independent of the decor's system-bar insets.
        pop.setAttachedInDecor(false);
        pop.showAtLocation(acy.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);//显示popupwindow

        return pop;
    }


    @Override
    public AndroidInstance use(Object mp, Object... p) {
        return null;
    }
}
