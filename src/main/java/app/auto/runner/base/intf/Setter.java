/*
 * Callback that carries field names for ListBuilder.transfer; onCallback reads the named field
 * from the given map and passes the key, value and map to set, which does nothing here and is
 * meant to be overridden.
 */
package app.auto.runner.base.intf;

import java.util.Map;

public class Setter extends FunCallback {

    private String[] names;

    public String[] getParams() {
        return names;
    }


    public Setter(String... temp) {
        params(temp);
    }

    public Setter params(String... temp) {
        names = temp;
        return this;
    }

    @Override
    public void onCallback(Object key, Object object) {
        super.onCallback(key, object);
        set(key.toString(), ((Map) object).get(key.toString()), (Map) object);
    }

    public void set(String key, Object value, Map map) {

    }
}
