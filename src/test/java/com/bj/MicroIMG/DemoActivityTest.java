/*
 * Walks the demo start screen's function list dialog. For each of the eight entries it shows the
 * list, checks that the list holds eight items, clicks entry i and launches the intent the start
 * screen fired. It then asserts which screen comes up. A screen hosted inside a WhoActivity is
 * compared by the instance that host runs, not by the host class. Finally the yunxing button must
 * open the camera screen. Each launched screen is torn down and the looper idled before the next
 * step.
 */
package com.bj.MicroIMG;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.bj.MicroIMG.activity.ImageEditActivity;
import com.bj.MicroIMG.activity.ImageMgActivity;
import com.bj.MicroIMG.activity.ImageTakeShootActivity;
import com.bj.MicroIMG.activity.ImageTransferActivity;
import com.bj.MicroIMG.activity.SetupActivity;
import com.bj.MicroIMG.activity.SetupImageFormtActivity;
import com.bj.MicroIMG.activity.SetupImagePathActivity;
import com.bj.MicroIMG.activity.SetupLanguageActivity;
import com.bj.MicroIMG.activity.parent.WhoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start shows the function list; each entry opens its screen, yunxing the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoActivityTest {
    /**
     * The order follows the list entries: index i is the screen that clicking list item i must
     * open.
     */
    private static final Class[] SCREENS = {ImageTakeShootActivity.class, ImageMgActivity.class,
            SetupActivity.class, ImageTransferActivity.class, ImageEditActivity.class,
            SetupLanguageActivity.class, SetupImageFormtActivity.class, SetupImagePathActivity.class};

    @Test
    public void eachEntryOfTheFunctionListOpensItsScreen() {
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class).setup().pause().resume().get();
        for (int i = 0; i < SCREENS.length; i++) {
            // The start screen shows the dialog by itself after setup, so only later passes reopen
            // it with the jiemian button.
            if (i > 0) {
                demo.findViewById(R.id.jiemian).performClick();
            }
            // Idling lets the dialog post and show before it is fetched as the latest alert
            // dialog.
            shadowOf(Looper.getMainLooper()).idle();
            ListView list = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
            assertEquals(SCREENS.length, list.getAdapter().getCount());
            shadowOf(list).performItemClick(i);
            assertOpens(SCREENS[i], shadowOf(demo).getNextStartedActivity());
        }
        demo.findViewById(R.id.yunxing).performClick();
        assertOpens(ImageTakeShootActivity.class, shadowOf(demo).getNextStartedActivity());
    }

    private static void assertOpens(Class screen, Intent intent) {
        ActivityController<? extends Activity> controller = Robo.launch(intent);
        Activity activity = controller.get();
        // A WhoActivity hosts another screen, and the class of getRunActyInstance is the screen
        // actually shown.
        Class shown = activity instanceof WhoActivity ? ((WhoActivity) activity).getRunActyInstance().getClass() : activity.getClass();
        assertSame(screen, shown);
        // Each launched screen is torn down and the looper idled before the next entry, so work it
        // posted cannot run into the next check.
        controller.pause().stop().destroy();
        Robo.idle();
    }
}
