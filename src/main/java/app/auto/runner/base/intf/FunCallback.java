/*
 * General callback object with two slots, param and result, read and written through plain getters
 * and setters. Nothing here calls one method from another, so the caller sets the order.
 * ListViewUtil, for example, passes the tapped string and its position to onCallback, then reads
 * param.
 */
package app.auto.runner.base.intf;

import java.util.List;

/**
 * The framework's callback. Callers call each method themselves (HandlerUtil: setParam, simpleRun,
 * then onCallback), so the defaults do nothing but hold the param and the result; subclasses
 * override the method they are called through.
 */
public class FunCallback {
    private Object param;
    private Object result;

    public void onCallback(Object result, Object object) {
    }

    public void simpleRun(Object aty, Object... params) {
    }

    /**
     * Turns a list of values into one value; MapBuilder.extractList uses it to join a group key.
     */
    public Object tracnsfer(List list) {
        // Returns null by default, so a subclass that does not override it produces a null value.
        return null;
    }

    public Object getParam() {
        return param;
    }

    public void setParam(Object param) {
        this.param = param;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
