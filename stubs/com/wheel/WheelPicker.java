/*
 * Stand-in for the wheel-picker library com.wheel.WheelPicker, which no registry serves: a small
 * working replacement with only what Constant calls, built on android.widget.NumberPicker wheels
 * in a dialog. Own code, written from its callers.
 */
package com.wheel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class WheelPicker {

    public interface FuncCallback {
        void callback(String... args);
    }

    /**
     * One wheel from min to max; OK answers (title, picked number). visibleItems is the number of
     * rows the wheel shows; NumberPicker always shows three.
     */
    public static AlertDialog getRange(Context context, final String title, int min, int max, int visibleItems, final FuncCallback callback) {
        final NumberPicker wheel = wheel(context, min, max, min);
        return show(context, title, wheel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.callback(title, String.valueOf(wheel.getValue()));
            }
        });
    }

    /**
     * Wheels for month, day, hour and minute, starting at date; OK answers (year, month, day, hour,
     * minute), two digits each but the year.
     */
    public static AlertDialog getDate(Context context, String title, Date date, final FuncCallback callback) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        LinearLayout wheels = new LinearLayout(context);
        final NumberPicker month = wheel(context, 1, 12, calendar.get(Calendar.MONTH) + 1);
        final NumberPicker day = wheel(context, 1, 31, calendar.get(Calendar.DAY_OF_MONTH));
        final NumberPicker hour = wheel(context, 0, 23, calendar.get(Calendar.HOUR_OF_DAY));
        final NumberPicker minute = wheel(context, 0, 59, calendar.get(Calendar.MINUTE));
        for (NumberPicker wheel : new NumberPicker[]{month, day, hour, minute}) {
            wheels.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        return show(context, title, wheels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.callback(String.valueOf(calendar.get(Calendar.YEAR)), two(month), two(day), two(hour), two(minute));
            }
        });
    }

    private static NumberPicker wheel(Context context, int min, int max, int value) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(value);
        return wheel;
    }

    private static String two(NumberPicker wheel) {
        return String.format(Locale.ROOT, "%02d", wheel.getValue());
    }

    private static AlertDialog show(Context context, String title, android.view.View view, DialogInterface.OnClickListener ok) {
        return new AlertDialog.Builder(context).setTitle(title).setView(view)
                .setPositiveButton(android.R.string.ok, ok)
                .setNegativeButton(android.R.string.cancel, null).show();
    }
}
