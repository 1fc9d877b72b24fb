/*
 * Shows a one-field text dialog prefilled with txt and reports the edited text to a callback.
 * setTxt and setDigits set up the next pick call and return this for chaining. pick inflates the
 * layout, restricts typing to the characters in digits when that is non-empty, and opens the
 * dialog, keeping it in d so the confirm handler can read the field back. Cancelling passes null
 * to the optional cancel callback and clears d.
 */
package app.auto.runner.base.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.auto.AndroidInstance;
import app.auto.runner.base.DialogUtil;
import app.auto.runner.base.intf.FunCallback;

import com.melbevo.auto.R;

public class TextPicker extends AndroidInstance {
    public String txt;
    /**
     * Characters the field accepts; the empty default leaves input unrestricted.
     */
    String digits = "";
    Dialog d;

    public TextPicker setDigits(String digits) {
        this.digits = digits;
        return this;
    }

    public TextPicker setTxt(String txt) {
        this.txt = txt == null ? "" : txt;
        return this;
    }

    public void pick(FunCallback funCallback, FunCallback cancelCallback) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.auto_string_item_edit, null);
        TextView textView = view.findViewById(R.id.name);
        textView.setText(txt == null ? "" : txt);

        // With digits "0123456789-", only those characters can be typed and letters are rejected.
        // The listener reports a plain text input type, so the keyboard stays the ordinary text
        // layout.
        if (!TextUtils.isEmpty(digits)) {
            ((EditText) view.findViewById(R.id.name)).setKeyListener(new NumberKeyListener() {
                @Override
                public int getInputType() {
                    return InputType.TYPE_CLASS_TEXT;
                }

                @Override
                protected char[] getAcceptedChars() {
                    return digits.toCharArray();
                }
            });
        }

        d = DialogUtil.showDialog(view, view, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String txt = ((TextView) (d.findViewById(R.id.name))).getText().toString();
                funCallback.onCallback(txt, null);
            }
        });
        d.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (cancelCallback != null)
                    cancelCallback.onCallback(null, null);
                d.dismiss();
                d = null;
            }
        });
        d.show();
    }

    @Override
    public AndroidInstance use(Object instance, Object... params) {
        return null;
    }
}
