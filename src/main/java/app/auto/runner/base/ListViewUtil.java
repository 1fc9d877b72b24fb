/*
 * Builds a ListView of strings through MapViewConf, with rows from R.layout.string_item, and
 * routes taps to a FunCallback. getListview returns the view from the last buildListView call, so
 * it is null until buildListView has run.
 */
package app.auto.runner.base;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.auto.AndroidInstance;
import app.auto.runner.base.intf.FunCallback;

import com.melbevo.auto.R;

import java.util.List;

/**
 * A ListView of strings. A tap hands the callback the tapped string and its position, then
 * dismisses the dialog that the callback holds as its param (ShareAlert.listAlert sets it).
 */
public class ListViewUtil extends AndroidInstance {
    private ListView listview;

    /**
     * Each call replaces listview with a new view; the same items list backs both the rows and the
     * tap lookup by position.
     */
    public ListViewUtil buildListView(final List<String> items, final FunCallback callback) {
        listview = new ListView(getContext());
        MapViewConf.with(getContext()).source(items, listview)
                .conf(MapViewConf.with(getContext()).source(R.layout.string_item)).toView();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With a null callback, a tap does nothing, and no dialog is dismissed.
                if (callback == null) {
                    return;
                }
                callback.onCallback(items.get(position), position);
                // The dismiss runs after onCallback returns, so the callback still sees its dialog
                // open.
                if (callback.getParam() instanceof Dialog) {
                    ((Dialog) callback.getParam()).dismiss();
                }
            }
        });
        return this;
    }

    public ListView getListview() {
        return listview;
    }

    @Override
    public AndroidInstance use(Object mp, Object... p) {
        return null;
    }
}
