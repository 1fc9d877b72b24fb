/*
 * Exercises the text and data helpers one by one, each check feeding a small input and comparing
 * the exact output. MapBuilder keeps insertion, pinyin or reference order and drops null keys and
 * values, and ListBuilder drops null rows and searches loosely. PinyinHelper, Prt and LineUtil cut
 * and rewrite strings. SubUtil and Spilt2Util filter and split, DateUtil names day parts and
 * weekdays, and FileUtil, AlphabetUtil and VerifyCode copy files and make ids and codes.
 */
package app.auto.runner.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import app.auto.runner.base.intf.FunCallback;
import app.auto.runner.base.intf.ListBuilder;
import app.auto.runner.base.intf.MapBuilder;
import app.auto.runner.base.intf.Setter;
import app.auto.runner.base.type.DateUtil;
import app.auto.runner.base.utility.AlphabetUtil;
import app.auto.runner.base.utility.FileUtil;
import app.auto.runner.base.utility.VerifyCode;
import app.auto.runner.base.utility.pinyin.PinyinHelper;
import app.auto.runner.base.utility.xml.LineUtil;

import com.melbevo.auto.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * The text and data helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class TextHelpersTest {
    /**
     * A fresh directory per test for the file-copy checks.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void mapBuilderKeepsInsertionOrPinyinOrderAndSkipsNulls() {
        // Adding "b" again keeps its first position and overwrites the value with 3; the null key,
        // the null value and the string "null" are all dropped, leaving only b and a.
        MapBuilder indexed = MapBuilder.build().sequnIndices().add("b", 1).add("a", 2).add("b", 3).add(null, 4).add("c", null).add("d", "null");
        assertEquals(Arrays.asList("b", "a"), new ArrayList<>(indexed.get().keySet()));
        assertEquals(3, indexed.get("b"));
        indexed.remove("b");
        assertEquals(Arrays.asList("a"), new ArrayList<>(indexed.get().keySet()));
        // Removing c and b frees their slots, so the later d follows a.
        MapBuilder three = MapBuilder.build().sequnIndices().add("b", 1).add("a", 2).add("c", 3).remove("c").remove("b").add("d", 4);
        assertEquals("a removed key leaves, and a new one takes a free index", Arrays.asList("a", "d"), new ArrayList<>(three.get().keySet()));

        // Pinyin order sorts li, wang, zhang, so 李四 comes first.
        Map pinyin = MapBuilder.build().sequnPinyin().add("张三", 1).add("李四", 2).add("王五", 3).get();
        assertEquals(Arrays.asList("李四", "王五", "张三"), new ArrayList<>(pinyin.keySet()));
        assertEquals(Arrays.asList("李四", "王五"), new ArrayList<>(MapBuilder.build().sequnPinyin().add("张三", 1).add("李四", 2).add("王五", 3).remove("张三").get().keySet()));
        // Keys present in the sort reference are moved to the end.
        Map referenced = MapBuilder.build().addSortRefrence(MapBuilder.build().add("张三", 0)).sequnPinyin().add("张三", 1).add("李四", 2).get();
        assertEquals("keys of the reference come last", Arrays.asList("李四", "张三"), new ArrayList<>(referenced.keySet()));

        assertEquals(MapBuilder.build().add(1, "x").add(2, "y").get(), MapBuilder.reverseMap(MapBuilder.build().add("x", 1).add("y", 2).get()));
        MapBuilder parent = MapBuilder.build();
        parent.newMapBuilder("child").add("k", "v");
        assertEquals("{child={k=v}}", parent.get().toString());

        List rows = Arrays.asList(MapBuilder.build().add("x", "ab").add("y", 3).get(), MapBuilder.build().add("x", "c").get(),
                MapBuilder.build().add("x", "ab").add("y", 3).add("z", "last").get());
        // Each row's key joins its x and y values, "ab" plus 3 giving "ab3"; a row without y gives
        // "c", and the later row with the same key replaces the earlier one, so z is "last".
        Map grouped = MapBuilder.extractList(rows, null, "x", "y");
        assertEquals(Arrays.asList("ab3", "c"), new ArrayList<>(grouped.keySet()));
        assertEquals("last", ((Map) grouped.get("ab3")).get("z"));
        // With a callback, the list of field values is handed to tracnsfer and its return becomes
        // the key, "ab" giving "ab-".
        grouped = MapBuilder.extractList(rows, new FunCallback() {
            @Override
            public Object tracnsfer(List list) {
                return list.get(0) + "-";
            }
        }, "x", "y");
        assertEquals(Arrays.asList("ab-", "c-"), new ArrayList<>(grouped.keySet()));
    }

    @Test
    public void listBuilderSearchesAddsAndTransfers() {
        // null and the string "null" are skipped, leaving the two maps.
        List<Map> rows = ListBuilder.build().add(MapBuilder.build().add("id", 1).add("n", "a").get()).add(null).add("null")
                .add(MapBuilder.build().add("id", "2").add("n", "b").get()).get();
        assertEquals(2, rows.size());
        // Matching ignores type: the Integer 2 finds the row whose id is the String "2".
        assertEquals("b", ListBuilder.search(rows, "id", 2).get("n"));
        assertNull(ListBuilder.search(rows, "id", 3));
        List mine = new ArrayList();
        ListBuilder.with(mine).add("x");
        assertEquals(Arrays.asList("x"), mine);
        ListBuilder holder = ListBuilder.build();
        holder.newMapBuilder().add("k", 1);
        assertEquals("[{k=1}]", holder.get().toString());
        final List<String> set = new ArrayList<>();
        // transfer calls the Setter once per row for its field "n", passing the key and that row's
        // value.
        ListBuilder.transfer(rows, new Setter("n") {
            @Override
            public void set(String key, Object value, Map map) {
                set.add(key + "=" + value);
            }
        });
        assertEquals(Arrays.asList("n=a", "n=b"), set);
    }

    @Test
    public void pinyinMarksEachCharacterAndAppendsTheInitials() {
        // Each Chinese character becomes initial*pinyin*character*, then "|" and the initials
        // follow; plain letters pass through, and rawTransfer only joins the syllables.
        assertEquals("l*li*李*ming*明|lm", PinyinHelper.transfer("李明"));
        assertEquals("ab", PinyinHelper.transfer("ab"));
        assertEquals("liming", PinyinHelper.rawTransfer("李明"));
    }

    @Test
    public void prtCutsBetweenMarkersAndCollectsLinks() {
        String html = "<a href=\"b.jpg\">x</a><a href=\"a.jpg\">y</a><a href=\"b.jpg\">z</a><a href=\"c.txt\">w</a>";
        // Links between the markers come back without repeats and sorted, so b, a, b, c yields a,
        // b, c; with the filter "b" and true, the start marker is kept.
        assertEquals(Arrays.asList("a.jpg", "b.jpg", "c.txt"), new ArrayList<>(Prt.getLinks(html, "href=\"", "\"", "").toreplaceList));
        assertEquals(Arrays.asList("href=\"b.jpg"), new ArrayList<>(Prt.getLinks(html, "href=\"", "\"", "b", true).toreplaceList));
        Prt.Result none = Prt.getLinks("plain", "href=\"", "\"", "");
        assertNull(none.contentReplaced);
        assertEquals(0, none.toreplaceList.size());
        Prt cut = Prt.cat("<a>", "</a>", "x<a>hi</a>");
        assertEquals("hi", cut.getPrt());
        // The index where the end marker starts: in "x<a>hi</a>" the "</a>" begins at 6.
        assertEquals(6, cut.getBoundafteridx());
        assertNull(Prt.cat("<b>", "</b>", "x<a>hi</a>"));
        assertNull("a start marker that is absent", Prt.cat("<b>", "x", "ab x y"));
    }

    @Test
    public void lineUtilEditsXmlLines() {
        String tag = "<EditText\n    android:id=\"@+id/a\"\n    android:text=\"x\"/>";
        String removed = LineUtil.rmLine(tag, "android:text", "");
        assertTrue(removed.contains("android:id") && !removed.contains("android:text") && removed.endsWith("/>"));
        // The three-argument addline returns the very same string when the key line already
        // exists; the indented four-argument form replaces that line.
        assertSame(tag, LineUtil.addline(tag, "android:text", "android:id=\"@+id/a\""));
        String replaced = LineUtil.addline(tag, "android:text", "android:text=\"y\"", "    ");
        assertTrue(replaced, replaced.contains("android:text=\"y\"") && !replaced.contains("\"x\"") && replaced.endsWith(">"));
        assertEquals("LinearLayout", LineUtil.getTagWord("<a><LinearLayout></LinearLayout>"));
        assertEquals("<b>1</b>", LineUtil.getTagWordGraph("x<b>1</b>y", "b"));
        // getLine returns the whole line holding the key, indentation included, and "" when no
        // line holds it.
        assertEquals("    android:text=\"x\"/>", LineUtil.getLine(tag, "text"));
        assertEquals("", LineUtil.getLine(tag, "hint"));
        assertEquals("a\n    b", LineUtil.peraddSpaces("a\nb"));
    }

    @Test
    public void subUtilFiltersMapsByField() {
        List rows = Arrays.asList(MapBuilder.build().add("n", "Apple").get(), MapBuilder.build().add("n", "android:pear").get(), MapBuilder.build().get());
        // A null value keeps all three rows, even the one without the field, and the value may be
        // given as a list.
        assertEquals(1, SubUtil.getSub(rows, "n", "apple", "equals").size());
        assertEquals(0, SubUtil.getSub(rows, "n", "apple", "contains").size());
        assertEquals(3, SubUtil.getSub(rows, "n", null, "contains").size());
        assertEquals(1, SubUtil.getSub(rows, "n", Arrays.asList("pe"), "startswith").size());
    }

    @Test
    public void spilt2UtilSplitsALetterRangeInTwo() {
        List<String> range = new ArrayList<>();
        for (char c = 'A'; c <= 'Z'; c++) range.add(String.valueOf(c));
        TextView left = new TextView(RuntimeEnvironment.getApplication());
        TextView right = new TextView(RuntimeEnvironment.getApplication());
        // "A|E" splits A to E into A–B and C–E, stores each part's letters under R.id.tag_data and
        // returns the two labels; splitting the same range again returns nulls because nothing
        // changed.
        assertArrayEquals(new String[]{"A  - B", "C -  E"}, Spilt2Util.splitAlpha("A|E", range, true, left, right, null));
        assertEquals(Arrays.asList("A", "B"), left.getTag(R.id.tag_data));
        assertEquals(Arrays.asList("C", "D", "E"), right.getTag(R.id.tag_data));
        assertArrayEquals("unchanged labels", new String[2], Spilt2Util.splitAlpha("A|E", range, true, left, right, null));
    }

    @Test
    public void dateUtilNamesTheDayPartAndTheWeekday() throws Exception {
        // Two-digit hours map to day-part names, and a one-digit "9" comes back as it was.
        assertEquals("凌晨", DateUtil.getAMPM("00"));
        assertEquals("上午", DateUtil.getAMPM("09"));
        assertEquals("中午", DateUtil.getAMPM("13"));
        assertEquals("下午", DateUtil.getAMPM("15"));
        assertEquals("晚上", DateUtil.getAMPM("19"));
        assertEquals("9", DateUtil.getAMPM("9"));
        Calendar afternoon = Calendar.getInstance();
        afternoon.set(Calendar.HOUR_OF_DAY, 14);
        assertEquals("下午", DateUtil.getAMPM(afternoon.getTime()));
        assertEquals("星期三", DateUtil.dateToWeek("2026/12/16"));
    }

    @Test
    public void fileCopyCodesAndIds() throws Exception {
        File from = folder.newFile("a.txt");
        Files.write(from.toPath(), "data".getBytes());
        File to = new File(folder.getRoot(), "b.txt");
        FileUtil.copy(from, to);
        assertEquals("data", new String(Files.readAllBytes(to.toPath())));
        FileUtil.copy(from, from);
        assertEquals("copying onto itself keeps the file", "data", new String(Files.readAllBytes(from.toPath())));
        // The AssertionError is not a RuntimeException, so it escapes the catch and fails the test
        // when copy does not throw.
        try {
            FileUtil.copy(new File(folder.getRoot(), "none.txt"), to);
            throw new AssertionError("a missing source is reported");
        } catch (RuntimeException expected) {
        }

        // Ids are one lowercase letter and eleven digits; codes are six digits with a nonzero
        // first digit, after the prefix when one is given.
        assertTrue(AlphabetUtil.getrandomId().matches("[a-z]\\d{11}"));
        assertTrue(VerifyCode.getVerifycode("m").matches("m[1-9]\\d{5}"));
        int code = VerifyCode.getVerifycode();
        assertTrue(code >= 100000 && code <= 999999);
    }
}
