/*
 * Base AppCompat activity with view helpers. setContentView inflates layouts through ViewInflater
 * and keeps the root in workview. onKeyDown lets the activity's BackStack consume the back key
 * first. onStart attaches a long-press on an optional title view that toasts the activity's class
 * name. The typed getters cast findViewById results, so a missing id gives null and a wrong view
 * type throws ClassCastException.
 */
package app.auto.runner;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.auto.runner.base.action.ViewInflater;
import app.auto.runner.base.utility.BackStack;

import com.melbevo.auto.R;

public class ActivityBaseCompact extends AppCompatActivity {
    /**
     * Set only by setContentView(int). getWorkview and getContentView return null before that
     * call.
     */
    View workview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public Context getActvity() {
        return this;
    }

    public void touch(int search, View.OnTouchListener ontouchkListener) {
        // Throws NullPointerException if the id is not in the current layout.
        getView(search).setOnTouchListener(ontouchkListener);
    }

    public void settag(View view, String tag) {
        view.setTag(tag);

    }

    /**
     * One shared listener. It casts the view's context to Activity, so views whose context is a
     * wrapper throw ClassCastException. Returning false leaves the long press unconsumed.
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
        // Layouts without a title view are skipped. Because this runs on every start, setting the
        // same listener again just replaces it.
        if (findViewById(R.id.title) != null)
            findViewById(R.id.title).setOnLongClickListener(showNameLongclicklistener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            BackStack backStack = BackStack.map(this);
            // If no BackStack is mapped for this activity, or it does not handle the press, the
            // default back handling runs. If it handles the press, super is skipped and the
            // activity stays open.
            if (backStack != null) {
                if (backStack.backPressed()) {
                    return false;
                }
            }
        }


        return super.onKeyDown(keyCode, event);
    }


    public void showToast(String toast) {
        Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
    }

    public String getTextString(int id) {
        // Throws NullPointerException for an id that is not in the layout.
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
        // Passes the inflated view to setContentView(View), so this override is not re-entered,
        // and workview is assigned before the view is attached.
        super.setContentView(workview = new ViewInflater((Activity) this).inflate(layoutResID, null));
    }

    public View getContentView() {
        return workview;
    }

    public void click(int id, View.OnClickListener clickListener) {
        getView(id).setOnClickListener(clickListener);
    }

    public void setOriContentView(int layoutResID) {

        // Calls the override above, so it also goes through ViewInflater.
        setContentView(layoutResID);
    }

    /**
     * Searches only inside the given view, which allows setting text in views outside the
     * activity's content.
     */
    public void setTextString(View view, int id, String t) {
        ((TextView) view.findViewById(id)).setText(t);
    }

    public void setTextString(int id, String t) {
        ((TextView) findViewById(id)).setText(t);
    }

}
