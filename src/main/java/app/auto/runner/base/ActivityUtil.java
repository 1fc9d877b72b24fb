/*
 * Embeds activities as views. createLocalActyManager makes a LocalActivityManager for a host
 * activity and keeps it, and activityToView starts an activity under an id in that manager and
 * returns its window's decor view, prepared for focus.
 */
package app.auto.runner.base;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import app.auto.AndroidInstance;

public class ActivityUtil extends AndroidInstance {
    /**
     * Null until createLocalActyManager is called.
     */
    public LocalActivityManager mLocalActivityManager;

    @Override
    public AndroidInstance use(Object mp, Object... p) {
        return null;
    }


    public LocalActivityManager getmLocalActivityManager() {
        return mLocalActivityManager;
    }

    public View activityToView(LocalActivityManager mLocalActivityManager, Context parent, String id, Intent intent) {

        // A null window yields a null view. The decor view is cast to ViewGroup so that its
        // children get focus before itself.
        Window w = mLocalActivityManager.startActivity(id, intent);
        View view = w != null ? w.getDecorView() : null;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            view.setFocusableInTouchMode(true);
            ((ViewGroup) view).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        }
        return view;
    }

    public LocalActivityManager createLocalActyManager(Activity parent) {
        // True selects single mode, in which the manager keeps only one embedded activity resumed
        // at a time.
        return mLocalActivityManager = new LocalActivityManager(parent, true);
    }


}
