/*
 * Calls funCallback.simpleRun once for each element of sources, in array order, passing the same
 * params every time.
 */
package app.auto.runner.logic;

import app.auto.runner.base.intf.FunCallback;

public class Forwhile {
    public static void forwhile(FunCallback funCallback, Object[] sources, Object... params) {
        for (Object source : sources)
            funCallback.simpleRun(source, params);
    }
}
