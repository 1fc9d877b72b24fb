/*
 * Generic host that turns an intent into an ActivityInstance screen. getIntent builds the launch
 * intent with the screen name under "class" and a Serializable "param" extra. In onCreate,
 * beforeOnCreate runs first so subclasses can fill the registry through putin. The name is then
 * resolved through the registry, or used as a class name if it has no entry. The screen is
 * instantiated reflectively, bound and started, and later lifecycle steps are forwarded to it.
 */
package app.auto.runner.base.acty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;

import app.auto.runner.base.intf.MapBuilder;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Host activity of ActivityInstance screens. The intent names the screen's class (a registered
 * name or the class name itself) and carries the MapBuilder's map as the "param" extra; the host
 * creates the screen, binds it and forwards onCreate, onStart and onDestroy.
 */
public class WhoActivity extends AppCompatActivity {
    public static final String EXTRA_CLASS = "class";
    private final Map<String, String> registry = new HashMap<>();
    private ActivityInstance runActyInstance;

    public static Intent getIntent(Context ctx, Class host, String className, MapBuilder param) {
        // The value from param.get() must be Serializable, or the cast throws ClassCastException.
        return new Intent(ctx, host).putExtra(EXTRA_CLASS, className).putExtra("param", (Serializable) param.get());
    }

    /**
     * Fills the registry through putin; run by beforeOnCreate in the app's host.
     */
    public void init() {
    }

    public void beforeOnCreate() {
    }

    public void putin(String name, String className) {
        registry.put(name, className);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // This runs before super.onCreate and before the lookup, so registry entries exist by
            // the time the name is resolved.
            beforeOnCreate();
        } catch (RuntimeException e) {
            // A registry that cannot be filled leaves each screen under its own class name.
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra(EXTRA_CLASS);
        // A registry entry mapping "home" to some class name makes "home" start that class, while
        // a full class name with no entry goes straight to Class.forName.
        String className = registry.containsKey(name) ? registry.get(name) : name;
        try {
            // The class needs an accessible no-argument constructor. A class that cannot be found
            // or built becomes IllegalArgumentException, and a class that is not an
            // ActivityInstance throws ClassCastException.
            runActyInstance = (ActivityInstance) Class.forName(className).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no screen " + className, e);
        }
        // bind comes before onCreate so the screen's setContentView and findViewById reach this
        // activity.
        runActyInstance.bind(this);
        runActyInstance.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        runActyInstance.onStart();
    }

    @Override
    protected void onDestroy() {
        // The screen is torn down before the activity's own onDestroy, the reverse of the order in
        // onCreate.
        runActyInstance.onDestroy();
        super.onDestroy();
    }

    public ActivityInstance getRunActyInstance() {
        return runActyInstance;
    }
}
