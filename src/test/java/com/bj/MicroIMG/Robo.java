/*
 * Static helpers shared by the Robolectric tests. launch and next turn an intent that a screen
 * fired into a running activity. idle drains the main looper, and await keeps idling until a
 * condition fed by background work holds. texts and cutOff read a view tree for its text and for
 * layout overflow. launch idles and then drops whatever was started, so a later next or
 * getNextStartedActivity sees only what the screen starts after coming up.
 */
package com.bj.MicroIMG;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: launching what an intent names, idling the main looper, waiting for background
 * work, reading the texts a window shows.
 */
public final class Robo {
    /**
     * Not instantiable; every member is static.
     */
    private Robo() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles the main looper until the condition holds (background threads post to it).
     */
    public static void await(BooleanSupplier condition) {
        // The limit is ten seconds in all. The looper is idled before each check so that callbacks
        // posted by worker threads run before the condition is read.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                // Sleeping between idles gives background threads time to progress; an interrupt
                // fails the test instead of looping on.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Starts the activity that the intent names, as Android would; what it starts while coming up
     * (permission requests) is dropped.
     */
    public static <T extends Activity> ActivityController<T> launch(Intent intent) {
        try {
            // The class comes from the intent's component class name, so only intents naming a
            // component can be launched, and an unknown class fails the test.
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
            idle();
            // Clearing comes after the idle, so starts posted to the looper during setup are
            // dropped too.
            shadowOf(controller.get()).clearNextStartedActivities();
            return controller;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Launches the next activity that the given one started.
     */
    public static <T extends Activity> ActivityController<T> next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError("nothing started");
        return launch(intent);
    }

    /**
     * Collects TextView texts depth-first in child order, a parent before its children, with empty
     * strings and hidden views included.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * The ids among these whose view is not wholly inside the window or whose text wraps.
     */
    public static List<Integer> cutOff(Activity activity, int... ids) {
        // Idling first lets pending layout run, so widths and positions are current.
        idle();
        // The decor view's width is taken as the window width.
        int width = activity.getWindow().getDecorView().getWidth();
        List<Integer> cut = new ArrayList<>();
        int[] at = new int[2];
        for (int id : ids) {
            View view = activity.findViewById(id);
            view.getLocationInWindow(at);
            // For example, a view 100 wide at x 400 in a 480-wide window ends at 500 > 480 and is
            // listed. A TextView that fits but lays out on two lines is listed as well.
            if (at[0] < 0 || at[0] + view.getWidth() > width || view instanceof TextView && ((TextView) view).getLineCount() > 1) {
                cut.add(id);
            }
        }
        return cut;
    }
}
