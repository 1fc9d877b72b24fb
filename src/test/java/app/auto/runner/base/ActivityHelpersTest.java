/*
 * Runs the activity bases and helper utilities under Robolectric and checks what they leave
 * behind: views, toasts, popups, window attributes, soft input state, and the order of callbacks
 * recorded in calls. Several checks read the latest toast or count all toasts, so the order of
 * calls within a test matters. The static ToastUtil.toastenable flag is switched off and restored
 * within one test.
 */
package app.auto.runner.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.auto.runner.ActivityBaseCompact;
import app.auto.runner.activityframe.PopUtil;
import app.auto.runner.base.intf.FunCallback;
import app.auto.runner.base.intf.MapBuilder;
import app.auto.runner.base.intf.ValueCallback;
import app.auto.runner.base.utility.HandlerUtil;
import app.auto.runner.base.utility.SlideBottomUtil;
import app.auto.runner.base.utility.ToastUtil;
import app.auto.runner.base.utility.ToogleClicker;

import com.bj.MicroIMG.Robo;
import com.melbevo.auto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The activity bases and the helpers around them.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityHelpersTest {
    /**
     * JUnit makes a new test instance for each method, so every test gets its own set-up activity
     * and an empty calls list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    @Test
    public void activityBasesInflateThroughViewInflaterAndLongPressTheTitle() {
        // Both bases go through the same steps, and each screen is destroyed at the end of its
        // turn before the next base is built.
        for (Class<? extends Activity> base : Arrays.asList(ActivityBase.class, ActivityBaseCompact.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(base).create();
            Activity screen = controller.get();
            screen.setContentView(R.layout.title_listview);
            TextView title = new TextView(screen);
            title.setId(R.id.title);
            // The title view is added after setContentView and before start().resume(); a long
            // press on it must toast the base's simple class name.
            screen.addContentView(title, new ViewGroup.LayoutParams(10, 10));
            controller.start().resume();
            View workview = screen instanceof ActivityBase ? ((ActivityBase) screen).getWorkview() : ((ActivityBaseCompact) screen).getWorkview();
            assertNotNull(workview.findViewById(R.id.listview));
            title.performLongClick();
            assertEquals(base.getSimpleName(), ShadowToast.getTextOfLatestToast());
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void popupsAndSlideBottom() {

        PopupWindow pop = PopUtil.get(PopUtil.class, activity).popWindow(activity, new TextView(activity));
        assertTrue(pop.isShowing() && pop.isFocusable());
        pop.dismiss();

        SlideBottomUtil slide = SlideBottomUtil.slideBottom(activity, new TextView(activity));
        assertTrue(slide.isShowing());
        assertEquals(R.style.slide_from_bottom, slide.getAnimationStyle());
        slide.dismiss();
        Robo.idle();
        SlideBottomUtil half = SlideBottomUtil.slideBottom(activity, new TextView(activity), 0.5f);
        // With fraction 0.5 the popup height is half the decor view height; the next assert rules
        // out a zero decor height making this trivially true.
        assertEquals(activity.getWindow().getDecorView().getHeight() / 2, half.getHeight());
        assertTrue(half.getHeight() > 0);
        half.dismiss();
        Robo.idle();
        // After the half-height popup is dismissed, the window alpha is back to 1 while
        // FLAG_DIM_BEHIND is still set.
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0);
    }

    @Test
    public void toastsKeyboardHandlersAndToggles() throws Exception {
        // The same ToastUtil shows two toasts, and the latest text must be the second one.
        ToastUtil reused = ToastUtil.live(activity);
        reused.toast("first");
        reused.toast("plain");
        Robo.idle();
        assertEquals("plain", ShadowToast.getTextOfLatestToast());
        ToastUtil.live(activity).toast(MapBuilder.build().add("a", 1).get());
        Robo.idle();
        // A map passed to toast is shown as its JSON text.
        assertEquals("{\"a\":1}", ShadowToast.getTextOfLatestToast());
        ToastUtil.toastenable = false;
        ToastUtil.live(activity).toast("muted");
        // The flag is static, so it is restored at once to keep later toasts and other tests
        // unaffected. The count of 3 shows the muted toast was never shown.
        ToastUtil.toastenable = true;
        Robo.idle();
        assertEquals(3, ShadowToast.shownToastCount());

        EditText field = new EditText(activity);
        activity.setContentView(field);
        InputMethodUtil.showInput(activity, field);
        // Wall-clock time passes here, rather than looper time, before the soft input is checked.
        Thread.sleep(800);
        assertTrue(shadowOf(activity.getSystemService(InputMethodManager.class)).isSoftInputVisible());

        // The immediate message runs simpleRun with the activity, which is also what getParam()
        // returns, and then onCallback.
        HandlerUtil.sendEmptymessage(activity, new FunCallback() {
            @Override
            public void simpleRun(Object aty, Object... params) {
                calls.add("run " + (getParam() == aty));
            }

            @Override
            public void onCallback(Object result, Object object) {
                calls.add("callback");
            }
        });
        // The delayed message runs only once the main looper's clock advances one second, and only
        // simpleRun is called for it, so never must not appear.
        HandlerUtil.sendEmptymessageDelayed(activity, 1000, new FunCallback() {
            @Override
            public void simpleRun(Object aty, Object... params) {
                calls.add("later");
            }

            @Override
            public void onCallback(Object result, Object object) {
                calls.add("never");
            }
        });
        Robo.idle();
        assertEquals(Arrays.asList("run true", "callback"), calls);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("run true", "callback", "later"), calls);

        ToogleClicker toggle = new ToogleClicker() {
            public void toogle(View v) { calls.add("on"); }
            public void untoogle(View v) { calls.add("off"); }
            protected void showCloseText(View view) { calls.add("close"); }
            protected void showOpenText(View view) { calls.add("open"); }
        };
        calls.clear();
        // The first click calls toogle and then showCloseText; the second calls untoogle and then
        // showOpenText.
        toggle.onClick(field);
        toggle.onClick(field);
        assertEquals(Arrays.asList("on", "close", "off", "open"), calls);
    }

    @Test
    public void valueCallbackAlertsErrorsToastsMappedMessagesAndChineseText() {
        ValueCallback callback = new ValueCallback();
        callback.setUrl("http://example/api");
        callback.setParamsMap(MapBuilder.build().add("id", "1").get());
        // This result opens an alert listing the URL, the params map's toString and the result.
        callback.onCallback("error: timeout", null);
        Robo.idle();
        assertEquals("URL: \nhttp://example/api\nParams: \n{id=1}\nResult: \nerror: timeout\n",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        FunCallback fab = new FunCallback() {
            @Override
            public void onCallback(Object result, Object object) {
                calls.add(result + "|" + object);
            }
        };
        // The result contains the key E01, so the mapped message is toasted with its line break
        // removed. fab gets the mapped text first and then the raw result, both with object x.
        new ValueCallback().setM(MapBuilder.build().add("E01", "账号\r\n错误").get()).setFab(fab).onCallback("code E01", "x");
        assertEquals("账号错误", ShadowToast.getTextOfLatestToast());
        // With setCat(true) only the Chinese part of the result is toasted, and fab gets the raw
        // result with that part as its object.
        new ValueCallback().setCat(true).setFab(fab).onCallback("ok 成功", "y");
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("账号错误|x", "code E01|x", "ok 成功|成功"), calls);
        new ValueCallback().setCat(true).onCallback("no 失败", "z");
        assertEquals("with no fab set", "失败", ShadowToast.getTextOfLatestToast());
    }
}
