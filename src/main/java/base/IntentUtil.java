/*
 * Starts activities either directly or by name inside WhoActivity, which receives the target class
 * name and a parameter map through WhoActivity.getIntent. The static startActy chooses the route
 * from the class hierarchy. The string overloads always go through WhoActivity, and the map
 * variant copies the given entries into the parameters. getIntent builds the same WhoActivity
 * intent without starting it.
 */
package base;

import android.content.Context;
import android.content.Intent;

import app.auto.AndroidInstance;
import app.auto.runner.base.acty.ActivityInstance;
import app.auto.runner.base.intf.MapBuilder;

import com.bj.MicroIMG.activity.parent.WhoActivity;

import java.util.Map;

public class IntentUtil extends AndroidInstance {
    public static void startActy(Context ctx, Class absanme) {
        Class ori = absanme;

        // Set when any class checked in the chain has a simple name containing "Activity". For
        // example, a MainActivity that extends Activity is launched directly.
        boolean containActy = false;

        // Walks up the superclass chain. A class under ActivityInstance opens inside WhoActivity
        // by name, and nothing else is started. Otherwise a class in the chain whose name
        // contains "Activity" is launched directly.
        while (absanme.getSuperclass() != Object.class) {
            if (absanme.getSuperclass() == ActivityInstance.class) {
                ctx.startActivity(WhoActivity.getIntent(ctx, WhoActivity.class, ori.getName(), MapBuilder.build()));
                return;
            } else if (absanme.getSimpleName().contains("Activity")){
                containActy = true;
            }
            absanme = absanme.getSuperclass();
        }
        // A class whose superclass is Object never enters the loop, and a chain with no matching
        // name and no ActivityInstance starts nothing.
        if (containActy) {
            ctx.startActivity(new Intent(ctx, ori));
        }
    }

    public void startActy(Context ctx, String absanme) {
        ctx.startActivity(WhoActivity.getIntent(ctx, WhoActivity.class, absanme, MapBuilder.build()));
    }

    public void startActy(Context ctx, String absanme, Map map) {
        ctx.startActivity(WhoActivity.getIntent(ctx, WhoActivity.class, absanme, MapBuilder.build().withMap(map)));
    }

    public static Intent getIntent(Context ctx, String absanme) {
        return WhoActivity.getIntent(ctx, WhoActivity.class, absanme, MapBuilder.build());
    }
    @Override
    public AndroidInstance use(Object instance, Object... params) {
        return null;
    }
}
