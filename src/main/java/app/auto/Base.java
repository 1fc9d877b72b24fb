/*
 * Registers one set of activity lifecycle callbacks when the process starts, and those callbacks
 * keep ActivityStack current. Each created activity is appended to its list and becomes
 * publicactivity, and a resumed activity becomes publicactivity again. A destroyed activity is
 * removed from the list, and publicactivity is cleared if it pointed there. The other callbacks
 * are empty, and only activities created after this onCreate runs are tracked.
 */
package app.auto;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.auto.runner.base.ActivityStack;

/**
 * The framework's Application: it keeps ActivityStack up to date through the activity lifecycle
 * callbacks.
 */
public class Base extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityStack.getInstance().activities.add(activity);
                ActivityStack.publicactivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                ActivityStack.publicactivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityStack.getInstance().activities.remove(activity);
                // The front reference is cleared only when it still points at this activity, so an
                // activity that has already resumed in front stays there.
                if (ActivityStack.publicactivity == activity) {
                    ActivityStack.publicactivity = null;
                }
            }
        });
    }
}
