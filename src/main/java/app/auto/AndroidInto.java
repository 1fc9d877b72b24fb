/*
 * Turns a broadcast into a call of usage. init listens for the action named after the subclass's
 * simple class name and passes each intent's serializable "params" map to usage, and from there to
 * the end callback. unregister drops that listener.
 */
package app.auto;

import android.content.Context;
import android.content.Intent;

import app.auto.runner.base.BroadcastBuilder;
import app.auto.runner.base.intf.FunCallback;

import java.util.Map;

public class AndroidInto extends AndroidInstance {

    public void init(Context context) {
        // Registration goes through getContext(), so the context must be set with setCtx or get
        // before init is called.
        BroadcastBuilder.build().receive(getClass().getSimpleName(), "", getContext(), new FunCallback() {
            @Override
            public void onCallback(Object s , Object ojbect) {
                super.onCallback(s, ojbect);
                // An intent sent without "params" yields a null map here.
                Map intentmap = (Map) ((Intent) ojbect).getSerializableExtra("params");
                usage(intentmap);
            }
        });
    }

    public void unregister(Context context) {
        BroadcastBuilder.remove(getClass().getSimpleName(), getContext());

    }


    @Override
    public AndroidInstance use(Object mp, Object... p) {
        return null;
    }
}
