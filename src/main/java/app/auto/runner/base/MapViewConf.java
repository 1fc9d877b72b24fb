/*
 * Fluent builder that attaches a string adapter to an AdapterView. A first instance holds the
 * items and the target view. A second instance holds only the row layout and is passed in through
 * conf. toView then sets an adapter whose rows are inflated from that second instance's layout,
 * and each row shows its string. conf must be set before rows are drawn, because getView reads
 * itemConf.
 */
package app.auto.runner.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melbevo.auto.R;

import java.util.List;

/**
 * Fills an adapter view with strings: with(ctx).source(items, adapterView)
 * .conf(with(ctx).source(itemLayout)).toView(). Each row is inflated from the item layout and
 * shows its string in R.id.name.
 */
public class MapViewConf {
    private final Context context;
    private List<String> items;
    private AdapterView adapterView;
    private int itemLayout;
    /**
     * getView reads the row layout from this nested instance, not from this object's own
     * itemLayout.
     */
    private MapViewConf itemConf;

    private MapViewConf(Context context) {
        this.context = context;
    }

    public static MapViewConf with(Context context) {
        return new MapViewConf(context);
    }

    public MapViewConf source(List<String> items, AdapterView adapterView) {
        this.items = items;
        this.adapterView = adapterView;
        return this;
    }

    public MapViewConf source(int itemLayout) {
        this.itemLayout = itemLayout;
        return this;
    }

    public MapViewConf conf(MapViewConf itemConf) {
        this.itemConf = itemConf;
        return this;
    }

    /**
     * Requires source(items, adapterView) beforehand, and returns the same adapterView that was
     * passed in, now holding the new adapter.
     */
    public AdapterView toView() {
        adapterView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public String getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Inflation happens only without a recycled view, and recycled rows get their text
                // overwritten. The layout must contain a TextView with id R.id.name, or the cast
                // fails.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(itemConf.itemLayout, parent, false);
                }
                ((TextView) convertView.findViewById(R.id.name)).setText(getItem(position));
                return convertView;
            }
        });
        return adapterView;
    }
}
