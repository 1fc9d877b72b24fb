/*
 * Holds a Context obtained only through the static with factory, and walks a task list, passing
 * over entries equal to the empty string. PARAMDATA names the payload key that FlowTask
 * broadcasts.
 */
package app.auto.runner.base.rounter.flow;

import android.content.Context;

import java.util.List;

public class FlowCast       {
    private Context context;
    public static final String PARAMDATA = "paramData";


    private FlowCast(){}
    public static FlowCast with(Context context){
        return new FlowCast().setContext(context);
    }
    private FlowCast setContext(Context context){
        this.context=context;
        return this;
    }
    public void register(List tasks) {
        for (Object flowTask : tasks) {
            if (flowTask.equals(""))
                continue;

        }
    }


}
