/*
 * Base for work run against an Activity: setPreAty stores it and preRun hands it to run, so
 * setPreAty must come first or run receives null.
 */
package app.auto.runner.base.task;

import android.app.Activity;

public abstract class PreHandler extends Task {

    public Activity aty;

    public abstract void run(Activity aty) throws Exception;
    public void preRun() throws Exception {
        run(aty);
    }
    public Activity getPreAty(){
        return aty;
    }
    public PreHandler setPreAty(Activity aty){
        this.aty=aty;
        return this;
    }
    public String getPreHandleActivityIdty(){
        return null;
    }



}
