/*
 * Pops one JSON object into a JsonPop dialog and reads its ListView rows back as key label plus
 * value text. The test opens the nested array, then steps back out, where a back at the root calls
 * the exit callback. It flips the right button to hide the keys and the left button into edit
 * mode. Each edit taps a row, picks a type from the choice dialog and writes the picker's result
 * into the row. Popping a new tree resets the navigation, so one back exits at once.
 */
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The JSON browser.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonPopTest {
    /**
     * A fully set-up activity, created, started and resumed, that hosts every dialog JsonPop
     * shows.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Idles the main looper first so the adapter's pending work has landed, then joins each row's
     * desc text (only when visible) with its name text, e.g. "name    :" plus "x".
     */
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
        pop.pop("{\"name\":\"x\",\"age\":3,\"tags\":[\"a\",{\"k\":1}],\"addr\":{\"city\":\"BJ\"},\"note\":null}");
        Robo.idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.listview);
        // Scalars show their value; containers show a size, so the two-element tags array reads "[
        // 2 ]" and the one-key addr object reads "{ 1 }".
        assertEquals(Arrays.asList("name    :x", "age    :3", "tags    :[ 2 ]", "addr    :{ 1 }", "note    :null"), rows(list));

        // Tapping the tags row descends into the array; its elements are labelled by index, so
        // element 1, the object {"k":1}, reads "[ 1 ]    :{ 1 }".
        list.getChildAt(2).performClick();
        assertEquals("[ 1 ]    :{ 1 }", rows(list).get(1));
        assertEquals("a", ((TextView) list.getChildAt(0).findViewById(R.id.desc)).getText().toString());
        assertEquals("not the recycled row's text", "a", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        final int[] exits = {0};
        FunCallback exit = new FunCallback() {
            @Override
            public void simpleRun(Object aty, Object... params) {
                exits[0]++;
            }
        };
        // The first back climbs from the array to the root's five rows without calling exit; the
        // second back, at the root, calls it once.
        pop.onBackPressed(exit);
        assertEquals(5, rows(list).size());
        assertEquals(0, exits[0]);
        pop.onBackPressed(exit);
        assertEquals(1, exits[0]);

        // The right button hides the key labels and shows "线性", leaving only values; the second
        // tap at 80 brings the keys back for the edit checks below.
        dialog.findViewById(R.id.right).performClick();
        assertEquals("线性", ((TextView) dialog.findViewById(R.id.right)).getText().toString());
        assertEquals(Arrays.asList("x", "3", "[ 2 ]", "{ 1 }", "null"), rows(list));
        dialog.findViewById(R.id.right).performClick();

        dialog.findViewById(R.id.left).performClick();
        assertEquals("编辑", ((TextView) dialog.findViewById(R.id.left)).getText().toString());
        // Picking choice 3 on the age row opens a number wheel; setting 42 and confirming rewrites
        // the row as "age    :42", and the choice dialog must be closed.
        AlertDialog wheel = edit(list, 1, 3);
        ((NumberPicker) shadowOf(wheel).getView()).setValue(42);
        wheel.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("age    :42", rows(list).get(1));
        assertTrue(!types.isShowing());

        // Choice 1 opens a text dialog prefilled with the row's value; its neutral button leaves
        // "x" in place.
        AlertDialog text = edit(list, 0, 1);
        assertEquals("the row's value", "x", ((TextView) text.findViewById(R.id.name)).getText().toString());
        text.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        assertEquals("name    :x", rows(list).get(0));
        // Choice 2 writes the picked date as yyyy-MM-dd, and choice 4 writes a time shaped like
        // "dd/dd dd:dd".
        edit(list, 0, 2).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        assertEquals("name    :" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()), rows(list).get(0));
        edit(list, 0, 4).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(rows(list).get(0).matches("name    :\\d\\d/\\d\\d \\d\\d:\\d\\d"));
        wheel = edit(list, 0, 0);
        ((NumberPicker) shadowOf(wheel).getView()).setValue(5);
        wheel.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("name    :5", rows(list).get(0));

        // Descends into addr and then pops a fresh tree, so the back must exit straight away and
        // bring the exit count to 2.
        list.getChildAt(3).performClick();
        pop.pop("{\"z\":2}");
        Robo.idle();
        pop.onBackPressed(exit);
        assertEquals("back at a new tree's root exits", 2, exits[0]);
    }

    /**
     * Holds the type-choice dialog of the latest edit() call, so the test can later check that
     * picking closed it.
     */
    private AlertDialog types;

    /** Taps a row in edit mode, picks a type (图片, 文字, 日期, 数字, 时间) and returns its picker. */
    private AlertDialog edit(ListView list, int row, int type) {
        // The row tap in edit mode opens the type-choice dialog; the item clicked by index opens
        // that type's picker, which is then the latest alert dialog returned.
        list.getChildAt(row).performClick();
        Robo.idle();
        types = ShadowAlertDialog.getLatestAlertDialog();
        ListView choices = types.findViewById(R.id.listview);
        assertTrue(Robo.texts(choices).containsAll(Arrays.asList("图片", "文字", "日期", "数字", "时间")));
        shadowOf(choices).performItemClick(type);
        Robo.idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
