/*
 * Opens TextPicker, DatePicker and the wheel pickers, presses their dialog buttons and records
 * what each reports. TextPicker prefills its text, limits typed characters and reports OK or
 * cancel to separate callbacks. Broadcasting one of Constant's descriptors opens a wheel, and the
 * pick comes back as the "rt" extra of an intent. shown() idles before taking the latest alert
 * dialog, so each dialog is read only after it is built.
 */
package app.auto.runner.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.SpannedString;
import android.text.method.NumberKeyListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import app.auto.runner.base.intf.FunCallback;
import app.auto.runner.base.widget.DatePicker;
import app.auto.runner.base.widget.TextPicker;

import com.bj.MicroIMG.Robo;
import com.melbevo.auto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * TextPicker, DatePicker, and the wheel pickers that Constant's descriptors open.
 */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Results in arrival order, filled by every record() callback.
     */
    private final List<Object> got = new ArrayList<>();

    private FunCallback record() {
        return new FunCallback() {
            @Override
            public void onCallback(Object result, Object object) {
                // Wheel replies arrive as an Intent whose "rt" extra holds the pick; the text and
                // date pickers pass the result itself in the first argument.
                got.add(object instanceof Intent ? ((Intent) object).getStringExtra("rt") : result);
            }
        };
    }

    private static AlertDialog shown() {
        Robo.idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void textPickerStartsWithTheTextAcceptsItsCharactersAndReportsOkOrCancel() {
        // The first record() gets the OK text and the second gets cancel; setDigits("abc") makes
        // the key listener drop other characters, so filtering "abxc" leaves "abc".
        TextPicker.get(TextPicker.class, activity).setTxt("ab").setDigits("abc").pick(record(), record());
        AlertDialog dialog = shown();
        EditText edit = dialog.findViewById(R.id.name);
        assertEquals("ab", edit.getText().toString());
        assertEquals("abc", ((NumberKeyListener) edit.getKeyListener()).filter("abxc", 0, 4, new SpannedString(""), 0, 0).toString());
        edit.setText("cab");
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Robo.idle();
        // A null text opens an empty field, and cancelling reports null, so got ends as "cab" then
        // null.
        TextPicker.get(TextPicker.class, activity).setTxt(null).pick(record(), record());
        dialog = shown();
        assertEquals("", ((EditText) dialog.findViewById(R.id.name)).getText().toString());
        dialog.cancel();
        Robo.idle();
        assertEquals(Arrays.asList("cab", null), got);
    }

    @Test
    public void datePickerHandsOverThePickedDate() {
        // Confirming untouched reports the date first shown, which is today.
        DatePicker.get(DatePicker.class, activity).pick(record());
        shown().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        DatePicker.get(DatePicker.class, activity).pick(record());
        AlertDialog dialog = shown();
        ((android.widget.DatePicker) dialog.findViewById(R.id.dpPicker)).updateDate(2025, 0, 31);
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Robo.idle();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        assertEquals("the date first shown", day.format(new Date()), day.format((Date) got.get(0)));
        assertEquals("2025-01-31", day.format((Date) got.get(1)));
    }

    @Test
    public void constantsDescriptorsOpenTheWheelsAndThePickComesBackOnTheBackAction() {
        // The number descriptor opens a single wheel topping out at 1000; its value comes back as
        // the string "42".
        BroadcastBuilder.get(BroadcastBuilder.class, activity).broadcast(Constant.control_number, record());
        AlertDialog wheel = shown();
        NumberPicker number = (NumberPicker) shadowOf(wheel).getView();
        assertEquals(1000, number.getMaxValue());
        number.setValue(42);
        wheel.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Robo.idle();
        assertEquals(Arrays.asList((Object) "42"), got);

        BroadcastBuilder.get(BroadcastBuilder.class, activity).broadcast(Constant.control_time, record());
        wheel = shown();
        LinearLayout wheels = (LinearLayout) shadowOf(wheel).getView();
        // The time descriptor opens four wheels, read as month, day, hour and minute and
        // zero-padded into "03/09 07:05"; the dialog must close on confirm.
        int[] values = {3, 9, 7, 5};
        for (int i = 0; i < 4; i++) {
            ((NumberPicker) wheels.getChildAt(i)).setValue(values[i]);
        }
        wheel.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Robo.idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog().isShowing() ? "still showing" : null);

        BroadcastBuilder.get(BroadcastBuilder.class, activity).broadcast(Constant.control_image, record());
        wheel = shown();
        ((NumberPicker) shadowOf(wheel).getView()).setValue(7);
        wheel.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        BroadcastBuilder.get(BroadcastBuilder.class, activity).broadcast(Constant.control_date, record());
        shown().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Robo.idle();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Every pick arrives exactly once and in the order made, image 7 and the date picker's
        // default today included.
        assertEquals("each reply comes back once, on its own tag", Arrays.asList("42", "03/09 07:05", "7", today), got);
        // Each descriptor registers a front and a back action; removing all eight leaves no
        // receivers on the activity.
        for (String action : new String[]{"<number/>front", "<number/>back", "<time/>front", "<time/>back",
                "<image/>front", "<image/>back", "<date/>front", "<date/>back"}) {
            BroadcastBuilder.remove(action, activity);
        }
    }
}
