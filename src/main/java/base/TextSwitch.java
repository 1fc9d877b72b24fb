/*
 * Writes into a target TextView the value that a map gives for a key, and can write it again each
 * time the view the key names is clicked. map runs two callbacks in order. The first receives
 * result_key and stores it as its result, and the second looks up that key in the map and sets the
 * value as the target's text. In click2SetText, the first callback also puts a click listener on
 * the view whose id is the key; the listener repeats the lookup through invokeFunc2 and then
 * notifies the caller's callback.
 */
package base;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.auto.AndroidInstance;
import app.auto.runner.base.intf.FunCallback;

import java.util.Map;

public class TextSwitch extends AndroidInstance {

    /**
     * A result_key of R.id.a and a map from R.id.a to "Hello" set the target text to "Hello". The
     * map value must be a String, because of the cast.
     */
    public void value2SetText(Integer result_key, final Map click_idMap, final int target) {
        map(result_key, new FunCallback() {
            @Override
            public void onCallback(Object instance, Object params) {
                super.onCallback(instance, params);
                setResult(instance);
            }
        }, click_idMap, new FunCallback() {
            @Override
            public void onCallback(Object instance, Object params) {
                super.onCallback(instance, params);

                ((TextView) ((Activity) TextSwitch.this.getContext()).findViewById(target)).setText((String)instance);

            }
        }, target);
    }



    public Object click2SetText(Integer result_key, final Map click_idMap, final int target, final FunCallback funCallback) {
        return map(result_key, new FunCallback() {
            @Override
            public void onCallback(Object instance, Object params) {
                super.onCallback(instance, params);

                // The callback captures itself so the click handler can reach, through its param,
                // the text-setting callback that map attached.
                final FunCallback o = this;
                ((Activity) TextSwitch.this.getContext()).findViewById((Integer)instance).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        invokeFunc2(click_idMap, target, o);
                        funCallback.onCallback(view, null);
                    }
                });

                setResult(instance);
            }
        }, click_idMap, new FunCallback() {
            @Override
            public void onCallback(Object instance, Object params) {
                super.onCallback(instance, params);

                ((TextView) ((Activity) TextSwitch.this.getContext()).findViewById(target)).setText((String)instance);

            }
        }, target);
    }

    public void clickMap(Integer result_key, final Map click_idMap, final int target) {
    }

    public void invokeFunc2(Map click_idMap, int target, FunCallback funCallback_b) {
        // A callback without a param does nothing. Otherwise the value is read again from
        // click_idMap, so changes made to the map after setup appear on the next click.
        if (null != (FunCallback) funCallback_b.getParam()) {
            FunCallback funCallback = (FunCallback) funCallback_b.getParam();
            Object rt1 = click_idMap.get(funCallback_b.getResult());
            funCallback.setParam(target);
            funCallback.simpleRun(rt1);
            funCallback.onCallback(rt1, target);
        }
    }

    public Object map(Integer result_key, FunCallback funCallback, final Map click_idMap, FunCallback funCallback_b, int target) {
        funCallback.setParam(funCallback_b);
        funCallback.simpleRun(result_key);
        funCallback.onCallback( result_key, null);

        // A null result, as from a null result_key, skips the lookup and returns null.
        if (null != funCallback.getResult()) {
            Object rt1 = click_idMap.get(funCallback.getResult());
            funCallback_b.setParam(target);
            funCallback_b.simpleRun(rt1);
            funCallback_b.onCallback(rt1, target);
            return funCallback_b.getResult();
        }
        return null;
    }

    @Override
    public AndroidInstance use(Object instance, Object... params) {
        return null;
    }
}
