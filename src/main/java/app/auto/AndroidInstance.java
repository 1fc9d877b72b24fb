/*
 * Base for helper objects that hold an Android context, a sorted key-value member map and an
 * optional end callback. Subclasses implement use, and usage runs it and then passes the same
 * first argument to the end callback. get builds instances by reflection, and reserve keeps the
 * first one it builds in a static slot.
 */
package app.auto;

import android.content.Context;

import app.auto.runner.base.BroadcastBuilder;
import app.auto.runner.base.intf.FunCallback;

import java.util.Map;
import java.util.TreeMap;

public abstract class AndroidInstance {
    /**
     * Kept sorted by key. With natural ordering, a null key throws NullPointerException.
     */
    Map<String, Object> memberMap = new TreeMap();

    Context ctx;

    public AndroidInstance setEndFunc(FunCallback callback) {
        this.funcallback = callback;
        return this;
    }

    /**
     * There is one slot for the whole hierarchy, not one per subclass.
     */
    private static Object t;

    FunCallback funcallback;

    /**
     * 执行 use，然后把参数交给结束回调，返回自身以便链式调用
     */
    public AndroidInstance usage(Object mp, Object... p) {
        use(mp);
        // The result of use is dropped and usage returns this, so chaining still works for
        // subclasses whose use returns null.
        if (this.funcallback != null) {
            this.funcallback.simpleRun(mp);
        }
        return this;
    }

    public abstract AndroidInstance use(Object mp, Object... p);
    public AndroidInstance setCtx(Context c){
       this.ctx=c;
        return this;
    }
    /**
     * 返回储存起来的实例
     */
    public static <T extends AndroidInstance> T reserve() {
        return (T) t;
    }

    public static <T extends AndroidInstance> T reserve(Class<T> clz, Context context) {

        // Once the slot is filled, later calls return it whatever class they pass. If get fails,
        // the slot stays null and the next call tries again.
        if (t == null)
            t = get(clz, context);
        return (T) t;
    }

    /**
     * Needs an accessible no-argument constructor. Any failure is printed and null is returned, so
     * callers must check the result.
     */
    public static <T extends AndroidInstance> T get(Class<T> clz, Context context) {
        try {
            T t = clz.newInstance();
            t.ctx = context;
            return t;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    public Context getContext() {

        return ctx;
    }

    public AndroidInstance build(String memberkey, Object memberval) {
        memberMap.put(memberkey, memberval);
        return this;
    }

    public Object getM(String key) {
        return memberMap.get(key);
    }

    public boolean isEmpty(Object object) {
        // Only zero length counts as empty, so a string of spaces is not empty.
        return object == null || object.toString().isEmpty();
    }


    public void destroy(String... actions) {
        for (String action : actions)
            BroadcastBuilder.remove(action, getContext());
    }
}
