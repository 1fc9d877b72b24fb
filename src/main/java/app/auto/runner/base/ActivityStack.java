/*
 * Shared record of live activities: one list in a single static instance plus a static
 * publicactivity field, both written by app.auto.Base's callbacks.
 */
package app.auto.runner.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The live activities, fed by app.auto.Base's lifecycle callbacks. publicactivity is the one in
 * front.
 */
public class ActivityStack {
    public static Activity publicactivity;
    private static final ActivityStack INSTANCE = new ActivityStack();
    public final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    /**
     * The newest live activity of that class, or null.
     */
    public Activity findActivityByClass(Class clz) {
        // The list is in creation order, so walking from the end makes the newest match win; the
        // class must be equal, and a subclass does not match.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).getClass() == clz) {
                return activities.get(i);
            }
        }
        return null;
    }
}
