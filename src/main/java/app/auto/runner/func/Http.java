/*
 * Looks up stored preference values for brace-wrapped parameters and toasts each step. Every
 * parameter is toasted. One that holds a brace is stripped to a key, read from SPrefUtil and added
 * to a local map, and run returns null.
 */
package app.auto.runner.func;

import android.app.Activity;
import android.view.View;

import app.auto.runner.base.SPrefUtil;
import app.auto.runner.base.intf.MapBuilder;
import app.auto.runner.base.task.StringFormatTask;
import app.auto.runner.base.utility.ToastUtil;

public class Http extends StringFormatTask {
    @Override
    public Object run(View instance, String... params) {
        // These four calls throw unless at least four parameters are passed and the first four are
        // non-null.
        params[0].toString();
        params[1].toString();
        params[2].toString();
        params[3].toString();

        MapBuilder map = MapBuilder.build();
        for (String p : params) {
            ToastUtil.live(((Activity) instance.getContext())).toast("=== " + p);
            if (p.contains("{") || p.contains("}")) {
                String pv;
                // An id reference is scoped by the stored "current" value: with current "user1",
                // "{@id/phone}" reads the key "user1_phone".
                if (p.contains("@id/")) {
                    p = p.replace("{@id/", "").replace("}", "");
                    ToastUtil.live(((Activity) instance.getContext())).toast("p  " + p);
                    String current = (String) SPrefUtil.getValue("current");
                    pv = (String) SPrefUtil.getValue(current + "_" + p);
                    ToastUtil.live(((Activity) instance.getContext())).toast("param[0} " + p + " = " + pv + " current " + current);

                } else {
                    p = p.replace("{", "").replace("}", "");
                    pv = (String) SPrefUtil.getValue(p);
                    ToastUtil.live(((Activity) instance.getContext())).toast("param[0} " + p + " = " + pv);
                }
                map.add(p + "", pv + "");
            }
        }
        return null;
    }
}
