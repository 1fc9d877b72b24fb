/*
 * Runs BroadcastBuilder's action-and-task routing on one activity, recording each received intent
 * as "name:action:params". ClipUtil answers copy and paste requests sent on its action, and a
 * FlowTask's end broadcasts on its class name. BackStack keeps a per-activity stack of handlers:
 * the back key or backPressed runs the newest handler, and an empty stack leaves the key alone.
 * Receivers are removed after use so that later sends reach only the ones a step expects.
 */
package app.auto.runner.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import app.auto.runner.ActivityBaseCompact;
import app.auto.runner.base.intf.FunCallback;
import app.auto.runner.base.intf.MapBuilder;
import app.auto.runner.base.rounter.flow.FlowTask;
import app.auto.runner.base.utility.BackStack;
import app.auto.runner.clip.ClipUtil;

import com.bj.MicroIMG.Robo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * BroadcastBuilder, AndroidInto and ClipUtil, FlowTask, BackStack.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagingTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Shared by every callback made by record(), in arrival order.
     */
    private final List<String> got = new ArrayList<>();

    private FunCallback record(final String name) {
        return new FunCallback() {
            @Override
            public void onCallback(Object context, Object intent) {
                Intent in = (Intent) intent;
                // The params map travels as the serializable "params" extra, so a send without
                // params records "null".
                got.add(name + ":" + in.getAction() + ":" + in.getSerializableExtra("params"));
            }
        };
    }

    private void send(String action, String task, MapBuilder params) {
        BroadcastBuilder.build().sendAction(action, task, activity, params, BroadcastBuilder.Starttype.broadcast);
        // Idling the main looper delivers the broadcast before the caller asserts.
        Robo.idle();
    }

    @Test
    public void receiversGetTheirTasksParamsAndReplies() {
        // Two receivers share the "job" action but differ by task: task "" reaches only "plain",
        // "save" reaches only "save", "other" reaches neither, and after remove nothing arrives.
        BroadcastBuilder.build().receive("job", "", activity, record("plain"));
        BroadcastBuilder.build().receive("job", "save", activity, record("save"));
        send("job", "", MapBuilder.build().add("id", 7));
        send("job", "save", null);
        send("job", "other", null);
        BroadcastBuilder.remove("job", activity);
        send("job", "", null);
        assertEquals(Arrays.asList("plain:job:{id=7}", "save:job:null"), got);

        got.clear();
        // registerSend both registers the "reg" receiver and sends to it, so the receiver gets its
        // own {a=b} params.
        BroadcastBuilder.build().registerSend("reg", "t", activity, MapBuilder.build().add("a", "b"), BroadcastBuilder.Starttype.broadcast, record("reg"));
        Robo.idle();
        // intent() copies the params into extras and registers the reply callback on the action
        // plus "_result", which is why the "ask_result" send reaches it and is removed afterwards.
        Intent request = BroadcastBuilder.build().intent("ask", activity, MapBuilder.build().add("q", "1"), record("reply"));
        assertEquals("1", request.getStringExtra("q"));
        send("ask_result", "", null);
        assertEquals(Arrays.asList("reg:reg:{a=b}", "reply:ask_result:null"), got);
        BroadcastBuilder.remove("reg", activity);
        BroadcastBuilder.remove("ask_result", activity);
    }

    @Test
    public void clipUtilCopiesAndAnswersAPasteFlowTaskEndsWithABroadcast() {
        ClipUtil clip = ClipUtil.get(ClipUtil.class, activity);
        clip.init(activity);
        final List<Intent> answers = new ArrayList<>();
        // The activity's own receiver on the "ClipUtil" action catches every broadcast there,
        // including the requests; the runtime registration needs an export flag.
        ContextCompat.registerReceiver(activity, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                answers.add(intent);
            }
        }, new IntentFilter("ClipUtil"), ContextCompat.RECEIVER_NOT_EXPORTED);
        send("ClipUtil", "", MapBuilder.build().add("task", "copy").add("value", "hello"));
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        answers.clear();
        send("ClipUtil", "", MapBuilder.build().add("task", "paste"));
        // The request itself also lands in answers, so the reply carrying "data" is read from the
        // last entry.
        assertEquals("hello", answers.get(answers.size() - 1).getStringExtra("data"));
        clip.unregister(activity);

        BroadcastBuilder.build().receive(Step.class.getName(), "", activity, record("flow"));
        // end() broadcasts on the task's class name with the given map plus the second argument
        // stored under "paramData".
        new Step().with(activity).end(MapBuilder.build().add("a", "1").get(), "done");
        Robo.idle();
        assertEquals(Arrays.asList("flow:" + Step.class.getName() + ":{a=1, paramData=done}"), got);
        BroadcastBuilder.remove(Step.class.getName(), activity);
    }

    /**
     * A FlowTask with an empty proceed(), since only end() is exercised.
     */
    public static class Step extends FlowTask {
        @Override
        public void proceed() {
        }
    }

    @Test
    public void backStackRunsTheNewestHandlerOnTheBackKey() {
        ActivityBaseCompact screen = Robolectric.buildActivity(ActivityBaseCompact.class).setup().get();
        // map() gives the stack bound to this activity; each onClickRun pushes one handler.
        BackStack stack = BackStack.map(screen);
        stack.onClickRun(record("first"));
        stack.onClickRun(record("second"));
        Robo.idle();
        assertEquals(2, stack.getStack().size());
        // The back key runs only the newest handler, "second", and onKeyDown still returns false.
        assertFalse(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Robo.idle();
        assertEquals(1, got.size());
        assertTrue(got.get(0).startsWith("second:"));
        // backPressed returns true after running the next handler and false once the stack is
        // empty.
        assertTrue(stack.backPressed());
        Robo.idle();
        assertTrue(got.get(1).startsWith("first:"));
        assertFalse("an empty stack leaves the key to the activity", stack.backPressed());

        got.clear();
        ActivityBaseCompact other = Robolectric.buildActivity(ActivityBaseCompact.class).setup().get();
        BackStack.map(other).onClickRun(record("other"));
        ViewGroup content = screen.findViewById(android.R.id.content);
        int overlays = content.getChildCount();
        // Pushing again onto the screen's stack must not add another child to its content view.
        stack.onClickRun(record("own"));
        Robo.idle();
        assertEquals("no second overlay", overlays, content.getChildCount());
        // The other activity's back key runs only its own handler, leaving "own" on the screen's
        // stack.
        assertFalse(other.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Robo.idle();
        assertEquals("each activity runs its own handler, once", 1, got.size());
        assertTrue(got.get(0).startsWith("other:"));
        assertTrue(stack.backPressed());
        Robo.idle();
        assertTrue(got.get(1).startsWith("own:"));
        assertFalse(stack.backPressed());
    }
}
