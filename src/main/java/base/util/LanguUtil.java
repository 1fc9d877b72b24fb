/*
 * Switches the locale of the resources reached through getContext(), and restarts into a given
 * activity so that screens are built again under that locale.
 */
package base.util;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

import app.auto.AndroidInstance;

import java.util.Locale;

public class LanguUtil extends AndroidInstance {

    /**
     * Sets the locale on the context's resources; views inflated afterwards use it.
     */
    public void setLanguage(Locale locale) {
        Resources resources = getContext().getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // updateConfiguration changes the shared Resources in place; activities already on screen
        // keep their inflated text until they are recreated, which restartApp forces.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Restarts the app into clz in a new task that replaces the current one.
     */
    public static void restartApp(Activity activity, Class clz) {
        // FLAG_ACTIVITY_CLEAR_TASK, which needs FLAG_ACTIVITY_NEW_TASK, removes every activity of
        // the task before clz starts as its root.
        activity.startActivity(new Intent(activity, clz)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        activity.finish();
    }

    @Override
    public AndroidInstance use(Object mp, Object... p) {
        return null;
    }
}
