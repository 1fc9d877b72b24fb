/*
 * Thin wrapper over LayoutInflater for a stored context; from and the constructor give the same
 * result.
 */
package app.auto.runner.base.action;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates the framework's layouts for an activity or any other context.
 */
public class ViewInflater {
    private final Context context;

    public ViewInflater(Context context) {
        this.context = context;
    }

    public static ViewInflater from(Context context) {
        return new ViewInflater(context);
    }

    public View inflate(int layout, ViewGroup root) {
        // With a non-null root, the new view is attached to the root and the root is returned;
        // with a null root, the new view is returned unattached.
        return LayoutInflater.from(context).inflate(layout, root);
    }
}
