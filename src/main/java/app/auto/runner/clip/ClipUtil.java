/*
 * Copies text to the system clipboard and reads text from it, driven by a map passed to use. The
 * map's "task" entry selects the action. "copy" stores the "value" entry as a plain-text clip.
 * "paste" reads the first clip item and broadcasts it under the key "data", with the class's
 * simple name as the action. Any other task does nothing, and use returns null in every case.
 */
package app.auto.runner.clip;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import app.auto.AndroidInstance;
import app.auto.AndroidInto;
import app.auto.runner.base.BroadcastBuilder;
import app.auto.runner.base.intf.MapBuilder;

import java.util.Map;

public class ClipUtil extends AndroidInto {
    public String copytask_value = "copy";
    public String pastetask_value = "paste";
    public String task_name = "task";
    private String value_name = "value";


    public String getCopytask_value() {
        return copytask_value;
    }

    public String getPastetask_value() {
        return pastetask_value;
    }

    public String paste() {
        ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = clipboardManager.getPrimaryClip();

        String pasteData = "";
        // No clip, or a clip with no items, gives the empty string, while a first item without
        // text gives null, so the two cases return different values.
        if (clipData == null || clipData.getItemCount() <= 0)
            return "";

        CharSequence text = clipData.getItemAt(0).getText();
        pasteData = text == null ? null : text.toString();
        return pasteData;
    }

    @Override
    public AndroidInstance use(Object instance, Object... params) {
        String task = (String) ((Map) instance).get(task_name);
        if (copytask_value.equals(task)) {
            copy((String) ((Map) instance).get(value_name));
        } else if (pastetask_value.equals(task)) {
            String data = paste();
            BroadcastBuilder.build().sendAction(getClass().getSimpleName(), getContext(), MapBuilder.build().add("data", data), BroadcastBuilder.Starttype.broadcast);
        }
        return null;
    }

    public void copy(String value) {
        ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The null label leaves the clip unlabelled; paste reads only the item text.
        ClipData clipData = ClipData.newPlainText(null, value);
        clipboardManager.setPrimaryClip(clipData);
    }
}
