/*
 * Drives ShareAlert's and DialogUtil's dialogs under Robolectric by pressing their buttons and
 * tapping their rows. It then checks the text they show, the share intents they start and the
 * calls recorded by record(name) callbacks. shown() calls Robo.idle() and returns the latest
 * AlertDialog, press() clicks a button and calls Robo.idle(), and message() reads the dialog
 * message. Every check depends on the dialog just opened being the latest one.
 */
package app.auto.runner.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.auto.runner.base.intf.FunCallback;
import app.auto.runner.base.utility.ShareAlert;

import com.bj.MicroIMG.Robo;
import com.melbevo.auto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * ShareAlert's and DialogUtil's dialogs show their content and their buttons run the
 * callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    /**
     * simpleRun records name:aty and onCallback records name=result, so calls shows which method
     * each dialog invoked and with what.
     */
    private FunCallback record(final String name) {
        return new FunCallback() {
            @Override
            public void simpleRun(Object aty, Object... params) {
                calls.add(name + ":" + aty);
            }

            @Override
            public void onCallback(Object result, Object object) {
                calls.add(name + "=" + result);
            }
        };
    }

    private static AlertDialog shown() {
        Robo.idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        Robo.idle();
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void shareAlertsShowTheTextShareItAndRunTheirCallbacks() {
        ShareAlert.shareAlert(activity, "a", "b", "c", "t");
        Robo.idle();
        AlertDialog dialog = shown();
        // The message stacks URL, Params and Result labels over the first three strings, followed
        // by the fourth string.
        assertEquals("URL: \na\nParams: \nb\nResult: \nc\nt", message(dialog));
        press(dialog, AlertDialog.BUTTON_NEUTRAL);
        // The neutral button starts a chooser whose inner intent carries the same text, and closes
        // the dialog.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("URL: \na\nParams: \nb\nResult: \nc\nt", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(dialog.isShowing());

        FunCallback keep = record("keep");
        keep.setParam("p");
        // The third argument labels the negative button; pressing it runs keep.simpleRun with the
        // param p as aty.
        ShareAlert.shareAlert(activity, "text", "保留", keep);
        dialog = shown();
        assertEquals("保留", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        press(dialog, AlertDialog.BUTTON_NEGATIVE);

        ShareAlert.choiceAlert(activity, "确定吗", record("yes"), record("no"));
        // choiceAlert maps the negative button to its second callback and the positive to its
        // first, which shows up as no then yes in calls.
        press(shown(), AlertDialog.BUTTON_NEGATIVE);
        ShareAlert.choiceAlert(activity, "确定吗", record("yes"), record("no"));
        press(shown(), AlertDialog.BUTTON_POSITIVE);
        ShareAlert.sureAlert(activity, "shown", "shared", record("sure"));
        dialog = shown();
        // The positive button shares the second string, not the shown one; across both presses
        // sure is recorded only once.
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("shared", ((Intent) shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        press(dialog, AlertDialog.BUTTON_NEGATIVE);
        ShareAlert.sureAlertOnly(activity, "only", record("only"));
        dialog = shown();
        assertEquals("only", message(dialog));
        press(dialog, AlertDialog.BUTTON_NEGATIVE);
        // The neutral button, labelled with three U+3000 ideographic spaces after the word, runs
        // del.simpleRun and then dismissed.onCallback with a null result.
        ShareAlert.delAlert(activity, 3, record("del"), record("dismissed"));
        dialog = shown();
        assertEquals("删除\u3000\u3000\u3000", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        press(dialog, AlertDialog.BUTTON_NEUTRAL);
        assertEquals(Arrays.asList("keep:p", "no:null", "yes:null", "sure:null", "only:null", "del:null", "dismissed=null"), calls);
    }

    @Test
    public void shareEditSwitchesToEditingOnADoubleTap() {
        ShareAlert.shareEdit(activity, "model", "提交", record("submit"), null, record("left"));
        AlertDialog dialog = shown();
        EditText edit = dialog.findViewById(123);
        assertEquals("model", edit.getText().toString());
        // Two down/up pairs in quick succession make a double tap; 700 ms of looper time then lets
        // the switch to editing happen, which relabels the negative button.
        for (int i = 0; i < 2; i++) {
            long now = SystemClock.uptimeMillis();
            edit.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
            edit.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 5, 5, 0));
        }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals("应用", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        // Only the submit callback runs for the positive press; left is not called.
        assertEquals(Arrays.asList("submit:null"), calls);
    }

    @Test
    public void dialogUtilShowsListsEditsSelectionsChoicesAndBuiltDialogs() {
        final int[] tapped = {-1};
        // Tapping row 1 must reach the item listener with position 1.
        Dialog list = DialogUtil.showDialog("标题", Arrays.asList("甲", "乙"), activity, (parent, view, position, id) -> tapped[0] = position, R.layout.title_listview);
        Robo.idle();
        assertTrue(Robo.texts(list.getWindow().getDecorView()).containsAll(Arrays.asList("标题", "甲", "乙")));
        shadowOf((ListView) list.findViewById(R.id.listview)).performItemClick(1);
        assertEquals(1, tapped[0]);

        TextView field = new TextView(activity);
        field.setText("old");
        // The edit dialog starts with the field's text, and its neutral button writes the edited
        // text back to the field.
        DialogUtil.showEditDialog(field);
        AlertDialog edit = shown();
        EditText input = edit.findViewById(R.id.name);
        assertEquals("old", input.getText().toString());
        input.setText("new");
        press(edit, AlertDialog.BUTTON_NEUTRAL);
        assertEquals("new", field.getText().toString());

        // The selection is a comma-separated string, and a row shows its ok mark only when its
        // item is in it, so apple is visible and kiwi is gone.
        Dialog selection = DialogUtil.showSelectionDialog(field, android.R.color.white, "apple,pear", Arrays.asList("apple", "kiwi"), null);
        Robo.idle();
        ListView rows = selection.findViewById(R.id.listview);
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.ok).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.ok).getVisibility());

        DialogInterface.OnClickListener confirm = (dialog, which) -> calls.add("confirm");
        DialogInterface.OnClickListener cancel = (dialog, which) -> calls.add("cancel");
        // The view-based choice dialog must be an AlertDialog whose positive and negative buttons
        // run confirm and cancel.
        AlertDialog choice = (AlertDialog) DialogUtil.showChoiceDialog(activity, new View(activity), "好", confirm, "不", cancel);
        press(choice, AlertDialog.BUTTON_POSITIVE);
        press(choice, AlertDialog.BUTTON_NEGATIVE);

        // The button added with 1 is found as BUTTON_NEUTRAL. The clicker records built and calls
        // super.onClick, after which the dialog must be closed, and it must be the one
        // getCurrentDialog returns.
        Dialog built = DialogUtil.with(activity).addView(new TextView(activity)).addButton(1, "知道了", new DialogUtil.DialogClicker() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                calls.add("built");
                super.onClick(dialog, which);
            }
        }).show();
        assertSame(built, DialogUtil.getCurrentDialog());
        press((AlertDialog) built, AlertDialog.BUTTON_NEUTRAL);
        assertFalse(built.isShowing());
        assertEquals(Arrays.asList("confirm", "cancel", "built"), calls);
        // With true, the cancel option's onClick also finishes the activity.
        DialogUtil.getNewCancelOption(activity, true).onClick(choice, AlertDialog.BUTTON_NEGATIVE);
        assertTrue("the activity is finished too", activity.isFinishing());
    }
}
