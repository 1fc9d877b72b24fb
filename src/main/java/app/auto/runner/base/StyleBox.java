/*
 * Files each Style under its styleitem in one of two maps, chosen by selectedItem. A later style
 * with the same key replaces the earlier one.
 */
package app.auto.runner.base;

import java.util.HashMap;
import java.util.Map;

public class StyleBox {
    /**
     * Field initializers run before this body, so both maps exist when addStyle is called.
     */
    public StyleBox(MapAdapter.AdaptInfo.Style lwListViewHandler) {
        addStyle(lwListViewHandler);
    }

    public void addStyle(MapAdapter.AdaptInfo.Style lwListViewHandler){
        if(lwListViewHandler.selectedItem){
            selectedStyle.put(lwListViewHandler.styleitem,lwListViewHandler);
        }else {
            handlers.put(lwListViewHandler.styleitem, lwListViewHandler);
        }
    }
    public Map<Integer, MapAdapter.AdaptInfo.Style> handlers = new HashMap<>();
    public Map<Integer, MapAdapter.AdaptInfo.Style> selectedStyle = new HashMap<>();
}
