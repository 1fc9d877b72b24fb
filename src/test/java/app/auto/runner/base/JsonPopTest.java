package app.auto.runner.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import app.auto.runner.base.intf.FunCallback;

import com.bj.MicroIMG.Robo;
import com.melbevo.auto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Job 14: the JSON browser.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonPopTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static List<String> rows(ListView list) {
        Robo.idle();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View desc = list.getChildAt(i).findViewById(R.id.desc);
            rows.add((desc.getVisibility() == View.VISIBLE ? ((TextView) desc).getText() : "")
                    + "" + ((TextView) list.getChildAt(i).findViewById(R.id.name)).getText());
        }
        return rows;
    }

    @Test
    public void browsesTheTreeHidesKeysAndWritesAPickedValue() {
        JsonPop pop = JsonPop.get(JsonPop.class, activity);
        pop.pop("{\"name\":\"x\",\"age\":3,\"tags\":[\"a\",{\"k\":1}],\"addr\":{\"city\":\"BJ\"}}");
        Robo.idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.listview);
        assertEquals(Arrays.asList("name    :x", "age    :3", "tags    :[ 2 ]", "addr    :{ 1 }"), rows(list));

        list.getChildAt(2).performClick();
        assertEquals("[ 1 ]    :{ 1 }", rows(list).get(1));
        assertEquals("a", ((TextView) list.getChildAt(0).findViewById(R.id.desc)).getText().toString());
        final int[] exits = {0};
        FunCallback exit = new FunCallback() {
            @Override
            public void simpleRun(Object aty, Object... params) {
                exits[0]++;
            }
        };
        pop.onBackPressed(exit);
        assertEquals(4, rows(list).size());
        assertEquals(0, exits[0]);
        pop.onBackPressed(exit);
        assertEquals(1, exits[0]);

        dialog.findViewById(R.id.right).performClick();
        assertEquals("线性", ((TextView) dialog.findViewById(R.id.right)).getText().toString());
        assertEquals(Arrays.asList("x", "3", "[ 2 ]", "{ 1 }"), rows(list));
        dialog.findViewById(R.id.right).performClick();

        dialog.findViewById(R.id.left).performClick();
        assertEquals("编辑", ((TextView) dialog.findViewById(R.id.left)).getText().toString());
        list.getChildAt(1).performClick();
        Robo.idle();
        AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
        ListView choices = types.findViewById(R.id.listview);
        assertTrue(Robo.texts(choices).containsAll(Arrays.asList("图片", "文字", "日期", "数字", "时间")));
        shadowOf(choices).performItemClick(3);
        Robo.idle();
        AlertDialog wheel = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) shadowOf(wheel).getView()).setValue(42);
        wheel.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Robo.idle();
        assertEquals("age    :42", rows(list).get(1));
        assertTrue(!types.isShowing());
    }
}
