/*
 * Builds a MapAdapter from the stored AdaptInfo and binds it to a target view when run is called
 * with an Activity; the target may be given as a view id or as a View.
 */
package app.auto.runner.base.task;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import app.auto.runner.base.MapAdapter;
import app.auto.runner.base.ui.BFlowLayout;

public class ViewSetter extends PreHandler {

    public ViewSetter setAdapterId(Object viewIdorView) {
        this.adapterId = viewIdorView;
        return this;
    }
   public ViewSetter setAdaptInfo(MapAdapter.AdaptInfo adaptInfo)
   {this.adaptInfo=adaptInfo;
       return this;}
    private Object adapterId;

        MapAdapter.AdaptInfo adaptInfo;
        /**
         * Does nothing until both setters have been called. adapterId must be an Integer id or a
         * View, since any other type fails the cast, and views that are neither AdapterView nor
         * BFlowLayout are left without an adapter.
         */
        @Override
        public void run(Activity aty) throws Exception {
            if (adaptInfo==null||adapterId==null)
                return;

            //初始化实例

            MapAdapter adapter = new MapAdapter(aty, adaptInfo);
            View adapterView = adapterId instanceof Integer ? aty.findViewById((Integer) adapterId) : (View) adapterId;
            if (adapterView instanceof AdapterView) {
                ((AdapterView) adapterView).setAdapter(adapter);
            } else if (adapterView instanceof BFlowLayout) {
                ((BFlowLayout) adapterView).setAdapter(adapter);
            }

        }


}
