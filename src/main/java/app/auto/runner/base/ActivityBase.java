/*
 * Provides the same view helpers as the compact base, on top of the permission-handling base
 * activity. Layouts are inflated through ViewInflater and kept as workview. onStart adds the
 * class-name toast on long press of a title view. Unlike the compact base, it has no back-key
 * handling, and getActvity returns an Activity.
 */
package app.auto.runner.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import app.auto.runner.base.action.ViewInflater;
import app.auto.runner.base.utility.base.permission.PermissionActivity;

import com.melbevo.auto.R;

/**
 * Same view helpers as ActivityBaseCompact, built on PermissionActivity.
 */
public class ActivityBase extends PermissionActivity {
    /**
     * Null until setContentView(int) runs.
     */
    View workview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public Activity getActvity() {
        return this;
    }

    public void settag(View view, String tag) {
        view.setTag(tag);

    }

    /**
     * Casts the view's context to Activity, so a wrapped context throws ClassCastException.
     * Returning false leaves the long press unconsumed.
     */
    public static View.OnLongClickListener showNameLongclicklistener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            Toast.makeText(view.getContext(), ((Activity) view.getContext()).getClass().getSimpleName(), Toast.LENGTH_SHORT).show();

            return false;
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // The title view is optional, and the listener is reattached on every start.
        if (findViewById(R.id.title) != null)
            findViewById(R.id.title).setOnLongClickListener(showNameLongclicklistener);
    }


    public void showToast(String toast) {
        Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
    }

    /**
     * Throws NullPointerException if the id is missing and ClassCastException if the view is not a
     * TextView.
     */
    public String getTextString(int id) {
        return ((TextView) findViewById(id)).getText().toString();
    }

    public TextView getTextView(int id) {
        return (TextView) findViewById(id);
    }

    public EditText getEditText(int id) {
        return (EditText) findViewById(id);
    }

    public RadioButton getRadioButton(int id) {
        return (RadioButton) findViewById(id);
    }

    public ImageView getImageView(int id) {
        return (ImageView) findViewById(id);
    }

    public View getView(int id) {
        return findViewById(id);
    }

    public ViewGroup getGroup(int id) {
        return (ViewGroup) findViewById(id);
    }

    public ViewGroup getWorkview() {
        return (ViewGroup) workview;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Stores the inflated root before handing it to the View overload, so getWorkview works
        // right after this call.
        super.setContentView(workview = new ViewInflater((Activity) this).inflate(layoutResID, null));
    }

    public View getContentView() {
        return workview;
    }

    public void click(int id, View.OnClickListener clickListener) {
        // Throws NullPointerException if the id is not in the layout.
        getView(id).setOnClickListener(clickListener);
    }

}
