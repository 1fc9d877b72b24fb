/*
 * Checks two framework dialogs under Robolectric. In the list alert, tapping a row reports its
 * label and index and closes the dialog. CrashHandler.errorDialog is given only text and must find
 * the activity by itself.
 */
package app.auto.runner.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ListView;

import app.auto.runner.base.framework.CrashHandler;
import app.auto.runner.base.intf.FunCallback;
import app.auto.runner.base.utility.ShareAlert;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/**
 * The framework core that the screens rest on, under the Application of the manifest (Init).
 */
@RunWith(RobolectricTestRunner.class)
public class FrameworkCoreTest {

    @Test
    public void listAlertTapReachesTheCallbackWithTheLabelAndClosesTheDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] tapped = new String[1];
        ShareAlert.listAlert(activity, Arrays.asList("拍照", "设置"), new FunCallback() {
            @Override
            public void onCallback(Object result, Object object) {
                tapped[0] = result + "@" + object;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's own view is the ListView, which holds one row per label.
        ListView list = (ListView) shadowOf(dialog).getView();
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        // The callback gets the label as result and the index as object, so the tap on row 1
        // records 设置@1.
        assertEquals("设置@1", tapped[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void errorDialogShowsTheTextOnTheActivityInFront() {
        // Only a set-up activity has to exist; errorDialog takes no activity, so the dialog must
        // land on this one even though no reference to it is kept.
        Robolectric.buildActivity(Activity.class).setup();
        CrashHandler.errorDialog("disk full");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("disk full", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
