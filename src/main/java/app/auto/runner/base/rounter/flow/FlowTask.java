/*
 * Base for tasks that do their work in proceed and report completion by broadcasting an action
 * named after the concrete class, carrying the run parameters plus the payload under
 * FlowCast.PARAMDATA.
 */
package app.auto.runner.base.rounter.flow;

import android.content.Context;

import app.auto.runner.base.BroadcastBuilder;
import app.auto.runner.base.intf.MapBuilder;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public abstract class FlowTask {

    public static Set<FlowTask>registerNames=new TreeSet<FlowTask>(){};
    public abstract void proceed();
    private Context paramEnv;
    public FlowTask with(Context paramEnv){
        this.paramEnv=paramEnv;
        return this;
    }
    /**
     * Call with first, because the broadcast is sent through the stored Context.
     */
    public void end(Map runParams,Object paramData){

        BroadcastBuilder.build().sendAction(getClass().getName(),paramEnv,MapBuilder.build().addMap(runParams).add(FlowCast.PARAMDATA, paramData), BroadcastBuilder.Starttype.broadcast);
    }

}
