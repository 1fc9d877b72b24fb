/*
 * Wraps a raw list behind chained calls: add skips null values and values whose text is "null",
 * with adopts an existing list, and newMapBuilder appends a fresh map built by a linked
 * MapBuilder. The static helpers work on lists of maps: search finds the first map whose field
 * matches a value, and transfer passes each map with each of a Setter's names to that Setter.
 */
package app.auto.runner.base.intf;

import app.auto.annotation.Show;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ListBuilder {
    public List list = new ArrayList();
    MapBuilder mapBuilder;
    public MapBuilder newMapBuilder() {
        this.mapBuilder = MapBuilder.build();
        this.mapBuilder.setListBuilder(this);
        // The child's map is added by reference, so later adds through the returned MapBuilder
        // appear in this list, as long as the child does not replace its map through withMap,
        // sequnPinyin or sequnIndices.
        list.add(mapBuilder.get());
        return mapBuilder;
    }
    public static Map search(List l, String field, Object value) {
        for (Object o :
                l) {
            // Matching is on text, so value 5 matches a field holding "5". Every element must be a
            // Map; an element lacking the field gives a null from get, and calling toString on it
            // throws.
            if (value.toString().equals(((Map) o).get(field).toString()))
                return (Map) o;
        }
        return null;
    }

    public static ListBuilder with(List list) {
        ListBuilder innerListBuilder = ListBuilder.build();
        // The given list is used directly, not copied, so later add and addAll calls change the
        // caller's list.
        innerListBuilder.list = list;
        return innerListBuilder;
    }

    public ListBuilder addAll(List list) {
        this.list.addAll(list);
        return this;
    }


    public static ListBuilder build() {
        return new ListBuilder();
    }

    public static void transfer(List obj, Setter setter) {
        for (Object m : obj) {

            for (Object key :
                    setter.getParams()) {
                setter.onCallback(key.toString(), (Map) m);
            }
        }
    }

    @Show
    public ListBuilder add(Object value) {
        // For example, add(null) and add("null") both leave the list unchanged and still return
        // this builder.
        if (value != null && !value.toString().equals("null"))
            list.add(value);
        return this;
    }

    @Show
    public List get() {
        return this.list;
    }
}
