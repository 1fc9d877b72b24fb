/*
 * Tests whether a named text field on a running activity is empty; if it is, run toasts a message
 * and returns true. params[0] names both the activity class and the view id, and params[1] is the
 * toast text. For example, "Login" resolves the class <package>.Activity.Login and the id
 * R.id.Login. A field with text, or an unknown class, gives false.
 */
package app.auto.runner.func;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.auto.runner.base.ActivityStack;
import app.auto.runner.base.RRes;
import app.auto.runner.base.framework.Init;
import app.auto.runner.base.task.StringFormatTask;
import app.auto.runner.base.utility.ToastUtil;

public class Checknotnull extends StringFormatTask {

    @Override
    public Object run(View instance, String... params) {

        try {
            Class attch = Class.forName(Init.bigContext.getPackageName() + ".Activity." + params[0].toString());

            TextView v = (TextView) (ActivityStack.getInstance().findActivityByClass(attch)).findViewById(RRes.get("R.id." + params[0].toString()).getAndroidValue());
            if (TextUtils.isEmpty(v.getText())) {
                ToastUtil.live(ActivityStack.getInstance().findActivityByClass(attch)).toast(params[1]);
                return true;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean check(TextView v) {
        return TextUtils.isEmpty(v.getText());
    }

}
