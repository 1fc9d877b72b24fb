/*
 * Reads a file from the path in params[0] and launches a run activity by explicit package and
 * class name, passing the file text as "stringcontent" and the path as "sdpath"; run returns the
 * empty string.
 */
package app.auto.runner.func;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.auto.runner.base.task.StringFormatTask;
import app.auto.runner.base.utility.ReadFileUtil;

public class Start extends StringFormatTask {

    @Override
    public StringFormatTask with(Activity act) {
        return super.with(act);
    }

    @Override
    public Object run(View instance, String... params) {
        String xml = ReadFileUtil.readsd(instance.getContext(), params[0]);
        instance.getContext().startActivity(new Intent().setClassName("com.huachu.design", "app.auto.designer.view.RunActivity")
                .putExtra("stringcontent", xml)
                .putExtra("sdpath", params[0]));

        return "";
    }


}
