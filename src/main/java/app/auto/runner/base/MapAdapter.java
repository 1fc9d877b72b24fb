/*
 * Adapter over a list of Maps described by an AdaptInfo. getCount and getItem read AdaptInfo.items
 * live. getView inflates itemLayout once per row view, then walks fieldViews and writes each
 * field's value into the view with that id. The AdaptInfo is held by reference, so changes to its
 * lists are what the adapter shows on its next refresh. Style is a plain holder that the adapter
 * never reads.
 */
package app.auto.runner.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An adapter of maps: each row is inflated from the AdaptInfo's item layout, and each field named
 * in fieldViews shows its value in the TextView of that id.
 */
public class MapAdapter extends BaseAdapter {
    private final Activity activity;
    private final AdaptInfo adaptInfo;

    public MapAdapter(Activity activity, AdaptInfo adaptInfo) {
        this.activity = activity;
        this.adaptInfo = adaptInfo;
    }

    @Override
    public int getCount() {
        return adaptInfo.items.size();
    }

    @Override
    public Map getItem(int position) {
        return adaptInfo.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled row views are kept, but every mapped TextView is rewritten below, so no value
        // carries over from an earlier row.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(adaptInfo.itemLayout, parent, false);
        }
        for (Map.Entry<String, Integer> field : adaptInfo.fieldViews.entrySet()) {
            View view = convertView.findViewById(field.getValue());
            // Ids that are not found, or that name a view other than a TextView, are skipped; a
            // missing key or null value shows as the text "null" through String.valueOf.
            if (view instanceof TextView) {
                ((TextView) view).setText(String.valueOf(getItem(position).get(field.getKey())));
            }
        }
        return convertView;
    }

    /**
     * What a MapAdapter shows: the rows, their layout and the field-to-view mapping.
     */
    public static class AdaptInfo {
        public List<Map> items = new ArrayList<>();
        public int itemLayout;
        /**
         * A LinkedHashMap keeps insertion order, which is the order in which getView fills the
         * fields.
         */
        public Map<String, Integer> fieldViews = new LinkedHashMap<>();

        /**
         * A row style (StyleBox): for the item view styleitem, as selected or normal.
         */
        public static class Style {
            public boolean selectedItem;
            public int styleitem;
        }
    }
}
