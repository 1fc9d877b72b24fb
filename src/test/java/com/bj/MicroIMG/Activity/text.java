// Checknotnull looks its screen up as <package>.Activity.<name>.
package com.bj.MicroIMG.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.bj.MicroIMG.R;

/**
 * A screen named "text" holding the TextView R.id.text, for Checknotnull.
 */
public class text extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The only content is a bare TextView with the id R.id.text, so looking up R.id.text on
        // this screen always finds a non-null TextView.
        TextView field = new TextView(this);
        field.setId(R.id.text);
        setContentView(field);
    }
}
