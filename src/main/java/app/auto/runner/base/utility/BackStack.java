/*
 * Gives each Activity its own stack of back-press handlers. onClickRun registers a callback under
 * a random broadcast key and then broadcasts that key to the activity's own BACK_STACK action,
 * whose receiver pushes it. backPressed pops the newest key and broadcasts it, which fires that
 * callback. A static map caches one instance per activity. An empty full-screen view added to the
 * activity unregisters the receivers and drops the cache entry when it detaches from the window.
 */
package app.auto.runner.base.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.auto.AndroidInstance;
import app.auto.runner.base.BroadcastBuilder;
import app.auto.runner.base.intf.FunCallback;
import app.auto.runner.base.intf.MapBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Stack;

public class BackStack extends AndroidInstance {
    public static final String BACK_STACK_ACTION = "backstack_stackaction";
    public static final String BACK_STACK_JOB_KEY_CALLBACK = "backstack_job_key_callback";
    public static final String BACK_STACK = "backstack";
    /**
     * Keyed by Activity; an entry lives until that activity's hook view detaches.
     */
    public static Map map = new HashMap();
    Random random = new Random();
    /**
     * Holds key strings in push order; the top key is the handler run on the next back press.
     */
    public Stack stack = new Stack();
    /**
     * Every key ever registered, popped ones included, so teardown can unregister all their
     * receivers.
     */
    public List keys = new ArrayList();
    /**
     * Set once the activity receiver is registered, so teardown only unregisters what exists.
     */
    public boolean enabled = false;

    /**
     * The entry is stored before init runs, because init calls map again and would otherwise
     * recurse without end.
     */
    public static BackStack map(Activity activityBase) {
        if (!map.containsKey(activityBase)) {
            map.put(activityBase, get(BackStack.class, activityBase));
            init(activityBase);
        }
        return (BackStack) map.get(activityBase);
    }

    public Stack getStack() {
        return stack;
    }

    /**
     * The BACK_STACK receiver of this activity pushes this key onto the stack.
     */
    public void registerEvent(Context context, String key) {
        BroadcastBuilder.build().sendAction(BACK_STACK + context.hashCode(), "", context, MapBuilder.build().add(BACK_STACK_JOB_KEY_CALLBACK, key), BroadcastBuilder.Starttype.broadcast);
    }

    /**
     * map calls this right after caching a new activity's instance.
     */
    public static void init(Context activityBase) {
        BackStack backStack = BackStack.map((Activity) activityBase);
        backStack.registerKeyInActivity(true);

    }

    public void removeAllKeys() {
        for (Object k : keys) {
            BroadcastBuilder.remove(k.toString(), getContext());
        }
    }

    public void onClickRun(FunCallback popCallback) {
        map((Activity) getContext());
        // Each random int key also serves as its own broadcast action, so the callback below runs
        // when backPressed sends it.
        String key = "" + random.nextInt();
        keys.add(key);
        BroadcastBuilder.build().receive(key, "", getContext(), new FunCallback() {

            @Override
            public void onCallback(Object target, Object more) {
                super.onCallback(target, more);
                popCallback.onCallback(target, more);
            }
        });
        // Broadcast only after receive is set up, so a key reaches the stack only once something
        // listens for it.
        registerEvent(getContext(), key);
    }

    public void registerKeyInActivity(boolean addOrRemove) {
        if (addOrRemove) {

            // This empty view serves only as a lifecycle hook: it detaches when the activity's
            // window goes away, which triggers cleanup.
            FrameLayout frameLayout = new FrameLayout(getContext());
            (((Activity) getContext())).addContentView(frameLayout, new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            frameLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {

                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    registerKeyInActivity(false);
                    map.remove(getContext());
                }
            });

            enabled = true;

            // Each activity has its own BACK_STACK action, so its keys go onto its own stack.
            BroadcastBuilder.build().receive(BACK_STACK + getContext().hashCode(), "", getContext(), new FunCallback() {
                @Override
                public void onCallback(Object target, Object more) {
                    super.onCallback(target, more);
                    // The extras carry the parameter map under "params". A callback key means
                    // push; a "remove" action means drop the top key without running it.
                    Intent intent = (Intent) more;
                    Map m = (Map) intent.getSerializableExtra("params");
                    String jobkey = (String) m.get(BACK_STACK_JOB_KEY_CALLBACK);
                    String action = (String) m.get(BACK_STACK_ACTION);
                    if (!TextUtils.isEmpty(jobkey)) {
                        BackStack.this.stack.push(jobkey);
                    } else if (!TextUtils.isEmpty(action)) {
                        if (action.equals("remove")) {
                            BackStack.this.stack.pop();
                        }
                    }
                }
            });
        } else {
            // Skipped when registration never happened.
            if (enabled) {
                BroadcastBuilder.remove(BACK_STACK + getContext().hashCode(), getContext());
                removeAllKeys();
            }
        }
    }

    /**
     * Returns true when a handler took the press; an empty stack returns false so the caller can
     * handle the press itself.
     */
    public boolean backPressed() {
        if (!getStack().isEmpty()) {
            String key_poped = (String) getStack().pop();
            // The popped key reaches the receiver that onClickRun registered, which runs its
            // popCallback; the key is already off the stack by then.
            BroadcastBuilder.build().sendAction(key_poped, "", getContext(), null, BroadcastBuilder.Starttype.broadcast);
            return true;
        }
        return false;
    }

    /**
     * Returns null; instances come from map instead.
     */
    @Override
    public AndroidInstance use(Object activityBase, Object... key) {

        return null;
    }
}
