/*
 * Fluent builder around a map that starts as a TreeMap and can switch to two orderings:
 * sequnIndices orders keys by the index each got when first added, and sequnPinyin orders them
 * first by a reference builder's key order, then by pinyin text. add records a key's index or
 * pinyin before storing the value, and remove drops both. newMapBuilder nests a child builder's
 * map under a key, and a static hold instance is cleared whenever any builder's get() runs.
 */
package app.auto.runner.base.intf;

import app.auto.annotation.Show;
import app.auto.runner.base.utility.pinyin.PinyinHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MapBuilder<T> {
    /**
     * Key to its insertion index; stays null until sequnIndices is called, and add keeps it
     * updated only while it is non-null.
     */
    public Map<Object, Integer> indices;
    public Map map = new TreeMap<>();
    public Map<Object, String> pinyin;
    /**
     * get() on any builder sets this to null, so hold() returns a new instance after every get().
     */
    private static MapBuilder hold = new MapBuilder();
    private T CurrentKey;

    public T getCurrentKey() {
        return CurrentKey;
    }

    private MapBuilder mapBuilder;
    private ListBuilder listBuilder;
    private String key;
    private MapBuilder ref;
    private MapBuilder parentMapBuilder;

    /**
     * Values become keys. Duplicate values keep only the entry iterated last, and the result is a
     * HashMap, so the source order is lost.
     */
    public static Map reverseMap(Map source) {
        Map target = new HashMap();
        Iterator entries = source.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry) entries.next();
            target.put(entry.getValue(), entry.getKey());
        }
        return target;
    }

    /**
     * The child map is stored through add, so nothing is stored for a null key, yet CurrentKey is
     * still set to that key.
     */
    public MapBuilder newMapBuilder(T key) {
        this.mapBuilder = MapBuilder.build();
        this.mapBuilder.setParentMapBuilder(this);
        this.add(key, (this.mapBuilder.get()));
        this.CurrentKey = key;
        return mapBuilder;
    }

    public MapBuilder setParentMapBuilder(MapBuilder<T> mapBuilder) {
        this.parentMapBuilder = mapBuilder;
        return this;
    }


    public void setListBuilder(ListBuilder listBuilder) {
        this.listBuilder = listBuilder;
    }

    public ListBuilder getListHolder() {
        return this.listBuilder;
    }


    /**
     * Groups the list items by a key built from the given fields, joined by the callback or concatenated.
     */
    public static Map extractList(List extractJsonRightValue, FunCallback fc,
                                  String... delay) {
        // The target map is a TreeMap keyed by the joined text, so groups come out sorted by key,
        // and an item whose key text equals an earlier one replaces it. Example: with fields
        // "a","b" and no callback, {a:"x", b:1} gives the key "x1". Null field values are skipped
        // by ListBuilder.add and add nothing to the key.
        MapBuilder target = MapBuilder.build();
        for (Object o :
                extractJsonRightValue) {

            ListBuilder listBuilder = ListBuilder.build();
            for (String d :
                    delay) {
                listBuilder.add(((Map) o).get(d));
            }
            String timeline = "";
            if (fc == null) {
                for (Object key :
                        listBuilder.get()) {
                    timeline += key.toString();
                }
            } else timeline = (String) fc.tracnsfer(listBuilder.get());
            target.add(timeline, o);
        }
        return target.get();
    }

    @Show
    public MapBuilder addMap(Map value) {

        // With a comparator map in place, keys that have no index or pinyin compare equal to each
        // other, so putAll keeps only one of them.
        if (value != null)
            map.putAll(value);
        return this;
    }

    public MapBuilder withMap(Map m) {
        return setMap(m);
    }

    @Show
    private MapBuilder setMap(Map m) {
        // The given map is used by reference, so later adds write into the caller's map.
        this.map = m;
        return this;
    }

    public static MapBuilder newInstance() {
        hold = new MapBuilder();
        return hold;
    }

    public static MapBuilder hold() {
        if (hold == null)
            newInstance();
        return hold;
    }

    public Map<Object, Integer> getIndices() {
        return indices;
    }


    public static MapBuilder build() {
        return new MapBuilder();
    }

    @Show
    public MapBuilder addSortRefrence(MapBuilder o) {
        this.ref = o;
        return this;
    }

    @Show
    public MapBuilder sequnPinyin() {
        this.pinyin = new TreeMap<>();

        if (pinyin != null)
        {
            if (ref == null)
                ref = MapBuilder.build();
            // The reference order is taken from ref's keys at this call; later changes to ref do
            // not reorder this map. Calling ref.get() also clears the static hold.
            final List arraylist = new ArrayList(ref.get().keySet());
            final MapBuilder builder = this;
            // The current map is replaced by an empty one, so entries added before this call are
            // dropped; call it before adding.
            map = new TreeMap<Object, Object>(new Comparator<Object>() {
                public int compare(Object lhs, Object rhs) {
                    int i = arraylist.indexOf(lhs);
                    int j = arraylist.indexOf(rhs);
                    // Keys missing from the reference list sort before those in it, and listed
                    // keys follow the list order. Example: ref keys [b, a]; comparing a with b
                    // gives i=1, j=0, so b comes first.
                    if (i == -1 && j != -1)
                        return -1;
                    else if (i != -1 && j == -1)
                        return 1;
                    else if (i != -1 && j != -1) {
                        int justtemp = i - j;
                        if (justtemp < 0)
                            return -1;
                        else if (justtemp > 0)
                            return 1;
                        else return 0;
                    }
                    // Two keys that have no pinyin and are both absent from the reference compare
                    // as 0, so the TreeMap treats them as one key and the second put replaces the
                    // first value.
                    if (builder.pinyin.get((lhs)) == null && builder.pinyin.get((rhs)) != null)
                        return -1;
                    else if (builder.pinyin.get((lhs)) != null && builder.pinyin.get((rhs)) == null)
                        return 1;
                    else if (builder.pinyin.get((lhs)) == null && builder.pinyin.get((rhs)) == null)
                        return 0;
                    // Pinyin strings are compared lexicographically; keys with equal pinyin text
                    // collide in the same way as above.
                    int justtemp = builder.pinyin.get((lhs)).toString().compareTo(builder.pinyin.get((rhs)).toString());
                    if (justtemp < 0)
                        return -1;
                    else if (justtemp > 0)
                        return 1;
                    else return 0;
                }
            });
        }
        return this;
    }

    @Show
    public MapBuilder sequnIndices() {
        this.indices = new TreeMap<>();
        if (indices != null)
        {
            final MapBuilder<T> builder = this;
            // The current map is replaced by an empty one, so entries added before this call are
            // dropped.
            map = new TreeMap<Object, Object>(new Comparator<Object>() {
                public int compare(Object lhs, Object rhs) {
                    // Keys without an index sort first, and any two such keys compare equal and
                    // collide as one TreeMap key.
                    if (builder.indices.get((lhs)) == null && builder.indices.get((rhs)) != null)
                        return -1;
                    if (builder.indices.get((lhs)) != null && builder.indices.get((rhs)) == null)
                        return 1;
                    if (builder.indices.get((lhs)) == null && builder.indices.get((rhs)) == null)
                        return 0;
                    int justtemp = builder.indices.get((lhs)) - builder.indices.get((rhs));
                    if (justtemp < 0)
                        return -1;
                    else if (justtemp > 0)
                        return 1;
                    else return 0;
                }
            });
        }
        return this;
    }

    @Show
    public Object get(String key) {
        return map.get(key);
    }


    @Show
    public MapBuilder addPinyin(T key, Object value) {
        if (pinyin != null)
        {
            // add overwrites this entry with PinyinHelper output, so text set here before add does
            // not last. A null value throws on toString.
            pinyin.put(key, value.toString());
        }
        return this;
    }



    @Show
    public MapBuilder remove(T key){
        if (key != null) {
            // The map entry goes first, while the comparator still finds the key's index or pinyin.
            map.remove(key);
            // This mirrors add: pinyin is only touched when no index map exists.
            if (indices != null) {
                if (this.indices.containsKey(key)) {
                    indices.remove(key);
                }
            } else if (pinyin != null)
                pinyin.remove(key);
        }
        return this;
    }

    @Show
    public MapBuilder add(T key, Object value) {
        if (key != null && value != null && !value.toString().equals("null"))
        {

            // The index or pinyin is stored before map.put because the comparator reads it to
            // place the key. Re-adding an existing key keeps its old index, so its position does
            // not move. Example: indices {a:0, b:1, c:2}, remove b, then add d gives d index 3.
            if (indices != null) {
                if (this.indices.containsKey(key)) {
                    this.indices.put(key, indices.get(key));
                } else {
                    // One past the highest index, so a key added after a remove takes no index
                    // that another key still holds.
                    this.indices.put(key, indices.isEmpty() ? 0 : Collections.max(indices.values()) + 1);
                }
            } else if (pinyin != null)
                pinyin.put(key, PinyinHelper.rawTransfer(key.toString()));
            map.put(key, value);
        }
        return this;
    }

    @Show
    public Map get() {
        // This clears the static hold even when called on an unrelated builder.
        hold = null;
        return map;
    }
}
