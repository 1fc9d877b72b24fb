/*
 * Abstract task that carries an Activity set through with. with returns this so it can be chained
 * before run, which receives the target view and string arguments.
 */
package app.auto.runner.base.task;

import android.app.Activity;
import android.view.View;

/**
 * A task named in a string and run on a view with string parameters (Checknotnull, Http, SaveUI,
 * Start).
 */
public abstract class StringFormatTask extends Task {
    protected Activity activity;

    public StringFormatTask with(Activity act) {
        this.activity = act;
        return this;
    }

    public abstract Object run(View instance, String... params);
}
