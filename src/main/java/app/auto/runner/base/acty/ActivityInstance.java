/*
 * A screen object driven by a host activity rather than being one. WhoActivity calls bind, then
 * onCreate, onStart and onDestroy. The content, view, finish, intent and toast helpers all pass
 * through to the bound activity. The lifecycle methods are empty hooks for subclasses, and
 * WhoActivity never calls onAttachedToWindow or onActivityResult.
 */
package app.auto.runner.base.acty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A screen object run inside a host activity (WhoActivity): the host binds it, then forwards its
 * lifecycle. The activity methods that screens call act on the host.
 */
public class ActivityInstance {
    public static final int RESULT_OK = Activity.RESULT_OK;
    private Activity activity;

    /**
     * bind is package-private, so only a host in this package can set the activity. Every
     * pass-through method needs bind to have run first.
     */
    void bind(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Returns the same host as getActivity, typed for places that only need a Context.
     */
    public Context getContext() {
        return activity;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onDestroy() {
    }

    public void onAttachedToWindow() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void setContentView(int layoutResID) {
        activity.setContentView(layoutResID);
    }

    public View findViewById(int id) {
        return activity.findViewById(id);
    }

    public void finish() {
        activity.finish();
    }

    public Intent getIntent() {
        return activity.getIntent();
    }

    public void showToast(String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * The id must name a TextView in the host's current layout, or the cast fails.
     */
    public void setTextString(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }
}
