/*
 * Fills views through FillUtil and ViewSetter and reads the shown rows back from their name views.
 * fillList takes "image&&name" strings, where an empty image part hides the image view, and
 * reports taps with the FillUtil and the position. It also takes maps whose "actybody" JSON date
 * becomes a formatted prefix. filllocal and a ViewSetter driven by a MapAdapter.AdaptInfo fill
 * both a ListView and a BFlowLayout.
 */
package app.auto.runner.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.auto.runner.base.intf.FunCallback;
import app.auto.runner.base.intf.MapBuilder;
import app.auto.runner.base.task.ViewSetter;
import app.auto.runner.base.ui.BFlowLayout;
import app.auto.runner.base.utility.FillUtil;

import com.bj.MicroIMG.Robo;
import com.melbevo.auto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * FillUtil, ViewSetter with MapAdapter, MapViewConf.
 */
@RunWith(RobolectricTestRunner.class)
public class ListFillingTest {
    /**
     * A fully set-up activity whose content view each helper replaces.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Sets the new ListView as the content view so it is attached and laid out; only then does it
     * create child rows for names() to read.
     */
    private ListView listView() {
        ListView list = new ListView(activity);
        activity.setContentView(list);
        return list;
    }

    /**
     * Idles the looper so adapters have built their rows, then collects the R.id.name text of
     * every direct child, which works for a ListView and for a flow layout alike.
     */
    private static List<String> names(ViewGroup list) {
        Robo.idle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    @Test
    public void fillListShowsStringsAndMapsAndReportsTaps() {
        ListView list = listView();
        final List<Object> taps = new ArrayList<>();
        FillUtil fill = FillUtil.get(FillUtil.class, activity);
        // The part before "&&" is the image address: empty for Alpha, so its imageNet view is
        // GONE, and a URL for Beta, so it is VISIBLE.
        List rows = new ArrayList(Arrays.asList("&&Alpha", "http://127.0.0.1:9/b.png&&Beta"));
        fill.fillList(list, rows, null, new FunCallback() {
            @Override
            public void onCallback(Object view, Object position) {
                // getParam() is expected to be the FillUtil that filled the list, and the position
                // arrives as a boxed int.
                taps.add(getParam());
                taps.add(position);
            }
        });
        assertEquals(Arrays.asList("Alpha", "Beta"), names(list));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.imageNet).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.imageNet).getVisibility());
        shadowOf(list).performItemClick(1);
        assertSame(fill, taps.get(0));
        assertEquals(1, taps.get(1));

        ListView maps = listView();
        String date = "{\"ACTY_DATE\":\"05/12 09:30 至 05/12 11:00\"}";
        // setTextField picks the "title" key for the row text; an ACTY_DATE holding a time range
        // prefixes month, day, weekday, day part and start time, while a bare date prefixes only
        // month and day.
        FillUtil.get(FillUtil.class, activity).setTextField("title").setImageField("pic").fillList(maps, Arrays.asList(
                MapBuilder.build().add("title", "Walk").add("actybody", date).get(),
                MapBuilder.build().add("title", "Run").add("actybody", "{\"ACTY_DATE\":\"05/12\"}").get()), null, null);
        // getDayOfWeek().getValue() runs 1 for Monday to 7 for Sunday, so subtracting 1 indexes
        // the seven characters; a Tuesday gives 2, index 1, "星期二".
        String week = "星期" + "一二三四五六日".charAt(LocalDate.of(LocalDate.now().getYear(), 5, 12).getDayOfWeek().getValue() - 1);
        assertEquals(Arrays.asList("05月12日(" + week + ")上午09:30 Walk", "05月12日 Run"), names(maps));
    }

    @Test
    public void fillLocalAndViewSetterFillTheirViews() throws Exception {
        ListView local = listView();
        FillUtil.filllocal(local, Arrays.asList("a", "b"));
        // filllocal leaves a tag that lists the rows as bracketed groups plus an empty layout
        // part.
        assertEquals("fake:[[a],[b]];layout:", local.getTag());
        assertEquals(Arrays.asList("a", "b"), names(local));

        // The AdaptInfo names the row layout, maps the "title" key onto R.id.name and carries the
        // two row maps.
        MapAdapter.AdaptInfo info = new MapAdapter.AdaptInfo();
        info.itemLayout = R.layout.string_item;
        info.fieldViews.put("title", R.id.name);
        info.items.add(MapBuilder.build().add("title", "first").get());
        info.items.add(MapBuilder.build().add("title", "second").get());
        ListView list = listView();
        new ViewSetter().setAdaptInfo(info).setAdapterId(list).setPreAty(activity).preRun();
        assertEquals(Arrays.asList("first", "second"), names(list));

        BFlowLayout flow = new BFlowLayout(activity);
        activity.setContentView(flow);
        // The same AdaptInfo fills a BFlowLayout, whose rows become its direct children.
        new ViewSetter().setAdaptInfo(info).setAdapterId(flow).setPreAty(activity).preRun();
        assertEquals(Arrays.asList("first", "second"), names(flow));
    }
}
