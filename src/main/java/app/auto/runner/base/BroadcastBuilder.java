/*
 * Routes messages between screens by action name and task. Two static maps are shared by all
 * instances: one maps action names to per-task callbacks, the other to the single receiver
 * registered for each name. receive records a callback and registers the receiver if none exists
 * yet. sendAction packs a map into an intent and either starts an activity or sends an app-only
 * broadcast. broadcast reads a JSON entry from Constant by key, then registerSend listens on
 * location+"back" (and location+"front" if needed) and sends to location+"front".
 */
package app.auto.runner.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import app.auto.AndroidInstance;
import app.auto.runner.base.framework.CrashHandler;
import app.auto.runner.base.intf.FunCallback;
import app.auto.runner.base.intf.MapBuilder;
import app.auto.runner.base.intf.json.JsonToMapUtils;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

public class BroadcastBuilder extends AndroidInstance {


    /**
     * Returns an instance with no context. Use get(BroadcastBuilder.class, ctx) when getContext()
     * will be needed.
     */
    public static BroadcastBuilder build() {
        return new BroadcastBuilder();
    }
 
    /**
     * Entries persist across broadcast calls on the same instance, because each call merges item
     * into this map.
     */
    public Map intentMap = new TreeMap();
    Map item;

    /**
     * Static map from action name to a MapBuilder of task to callback.
     */
    static final MapBuilder mapBuilder = MapBuilder.build();

    public void receive(final String name, final String task, final Context context, final FunCallback fck) {
        // For a known name, a task that is already present keeps its first callback, so a later
        // callback for the same task is ignored.
        if (mapBuilder.get().containsKey(name)) {
            MapBuilder lb = (MapBuilder) mapBuilder.get().get(name);
            if (!lb.get().containsKey(task))
                lb.add(task, fck);//依据task值通知不同的界面之间的传值任务   已经提前通讯看task是什么
        } else
            mapBuilder.add(name, MapBuilder.build().add(task, fck));

        BroadcastReceiver br = null;
        try {
            // Only one receiver per name, and it captures the first fck. For example,
            // receive("A","",c,f1) then receive("A","",c,f2) means empty-task intents on "A" reach
            // only f1.
            if (!casts.containsKey(name)) {
                br = register(name, context, fck);
                casts.put(name, br);
            }
        } catch (Exception e) {
            getContext().unregisterReceiver(br);
            br = register(name, context, fck);
            casts.put(name, br);
        }
    }


    /**
     * Static map from action name to the receiver registered for it.
     */
    public static Map<String, BroadcastReceiver> casts = new TreeMap<>();//因为重复注册报异常，特储存起来方便注销

    private FunCallback frontfunCallback;
    private FunCallback backfunCallback;
    private String uri;
    private MapBuilder map;
    private BroadcastBuilder.Starttype statrttype;

    private BroadcastReceiver register(final String name, Context context, final FunCallback fck) {
        BroadcastReceiver cast;
        // Not exported, so only broadcasts from this app are delivered. The filter matches only
        // the action name.
        ContextCompat.registerReceiver(context, cast = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String intenttask = intent.getStringExtra("task");//依据task值通知不同的界面之间的传值任务   已经提前通讯看task是什么
                try {
                    // Covers both a missing and an empty task. sendAction always sets the extra,
                    // using "" when there is no task.
                    if (TextUtils.isEmpty(intenttask)) {
                        if (fck != null) {
                            fck.onCallback(context, intent);
                            fck.simpleRun(intent);
                        }
                    } else {
                        MapBuilder lb = (MapBuilder) mapBuilder.get().get(name);
                        // A task with no recorded callback is ignored silently.
                        if (lb != null && lb.get().containsKey(intenttask)) {
                            FunCallback funCallback = (FunCallback) lb.get().get(intenttask);
                            if (funCallback != null) {
                                funCallback.onCallback(context, intent);
                                funCallback.simpleRun(intent);
                            }

                        }
                    }
                } catch (Exception e) {
                    // Exceptions thrown by callbacks are shown through CrashHandler.errorDialog
                    // instead of escaping onReceive.
                    CrashHandler.errorDialog(e);
                }
            }
        }, new IntentFilter(name), ContextCompat.RECEIVER_NOT_EXPORTED);

        return cast;
    }

    @Override
    public AndroidInstance use(Object mp, Object... p) {
        return null;
    }

    public BroadcastBuilder setDataItem(Map item) {
        this.item = item;
        return this;
    }

    public BroadcastBuilder setIntentMap(Map intentMap) {
        this.intentMap = intentMap;
        return this;
    }

    public void broadcast(String key, FunCallback backfuncallback) {
       // backfuncallback must be non-null, because it receives this instance as its param.
       backfuncallback.setParam(this);
        item = item == null ? MapBuilder.build().get() : item;//取得更高自由性的数据Map
        String value = Constant.get(Constant.class, getContext()).get(key);
        // The JSON entry supplies "type" (start type), "front" (callback name) and "location"
        // (target URI), each resolved through Constant's lookup maps.
        Map<String, Object> m = JsonToMapUtils.parseJsonToMap(value);
        String str_strattype = (String) m.get("type");
        BroadcastBuilder.Starttype starttype = (BroadcastBuilder.Starttype) Constant.getControl_text_starttype_map().get(str_strattype);
        String str_font = (String) m.get("front");
        FunCallback front = (FunCallback) Constant.getControl_text_font_map().get(str_font);
        String uri = (String) m.get("location");
        intentMap.putAll(item);
        // Sends through a fresh instance that has this instance's context, so the setters below do
        // not change this one.
        BroadcastBuilder.get(BroadcastBuilder.class, getContext())
                .setMap(MapBuilder.build().withMap(intentMap))
                .setUri(uri)
                .setStatrttype(starttype)
                .setBackfunCallback(backfuncallback)
                .setFrontfunCallback(front).registerSend();
    }

    public BroadcastBuilder setUri(String uri) {
        this.uri = uri;
        return this;
    }

    public BroadcastBuilder setMap(MapBuilder map) {
        this.map = map;
        return this;
    }

    public BroadcastBuilder setStatrttype(BroadcastBuilder.Starttype statrttype) {
        this.statrttype = statrttype;
        return this;
    }

    public BroadcastBuilder setBackfunCallback(FunCallback backfunCallback) {
        this.backfunCallback = backfunCallback;
        return this;
    }

    public BroadcastBuilder setFrontfunCallback(FunCallback frontfunCallback) {
        this.frontfunCallback = frontfunCallback;
        return this;
    }

    public enum Starttype {
        Activity, broadcast, service, contentprovider
    }


    public String location;

    public String getLocation() {

        return location;
    }

    public BroadcastBuilder setLocation(String location) {
        this.location = location;
        return this;
    }

    public void registerSend() {
        String location = null, task;
        // Only the text before the first "-" is used as the location. For example, "Main-save"
        // gives location "Main", which listens on "Mainfront" and "Mainback" and sends to
        // "Mainfront".
        if (uri.contains("-")) {
            location = uri.split("-")[0];
            task = uri.split("-")[1];
        } else {
            location = uri;
        }
        setLocation(location);
        Context c = getContext();
        MapBuilder mb = this.map;
        Starttype s = this.statrttype;
        FunCallback b = this.backfunCallback;

        if (mb == null) {
            mb = MapBuilder.build();
        }

        // The front listener is registered only when a front callback exists. With the broadcast
        // type, it then receives the message sent below.
        if (frontfunCallback != null) {
            try {
                receive(location + "front", "", c, frontfunCallback);
            } catch (Exception e) {
                remove(location + "front", c);
                receive(location + "front", "", c, frontfunCallback);
            }
        }
        try {
            receive(location + "back", "", c, b);
        } catch (Exception e) {
            remove(location + "back", c);
            receive(location + "back", "", c, b);
        }
        // uri must be set before this call, and the start type must be set too, because sendAction
        // switches on it.
        sendAction(location + "front", "", c, mb, s);
    }


    public void registerSend(String location, String task, Context c, MapBuilder mb, Starttype s, FunCallback b) {
        if (mb == null) {
            mb = MapBuilder.build();
        }
        // Listens and sends on the same name and task, so with the broadcast type b receives this
        // message through the task registry.
        receive(location + "", task, c, b);
        sendAction(location, task, c, mb, s);
    }

    public void sendAction(String funcname, Context context, MapBuilder mb, Starttype start) {
        sendAction(funcname, "", context, mb, start);
    }

    public void sendAction(String funcname, String task, Context context, MapBuilder mb, Starttype start) {

        Intent in = new Intent(funcname);
        // Each entry also becomes a string extra by toString. An empty or null map adds no
        // "params" extra.
        if (mb != null && mb.get().size() > 0) {
            for (Object o : mb.get().keySet())
                in.putExtra(o.toString(), mb.get().get(o).toString());
        } else mb = MapBuilder.build();
        task = TextUtils.isEmpty(task) ? "" : task;

        if (mb.get().size() > 0) {
            in.putExtra("params", (Serializable) mb.get());
        }
        in.putExtra("task", task);//依据task值通知不同的界面之间的传值任务   已经提前通讯看task是什么
        // Needed so startActivity works from a non-activity context.
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Only Activity and broadcast do anything. The service and contentprovider types send
        // nothing.
        switch (start) {
            case Activity:

                context.startActivity(in);
                break;
            case broadcast:
                // Restricts delivery to this app, matching the not-exported receivers.
                in.setPackage(context.getPackageName());
                context.sendBroadcast(in);

                break;

            default:
                break;
        }

    }

    /**
     * Unregisters the receiver and drops the name's whole task map. Unknown names are a no-op, and
     * any exception is swallowed.
     */
    public static void remove(String funcname, Context context) {
        try {
            if (casts.containsKey(funcname)) {
                context.unregisterReceiver(casts.get(funcname));
                casts.remove(funcname);
                mapBuilder.get().remove(funcname);
            }
        } catch (Exception e) {
        }
    }

    public android.content.Intent intent(String act, Context context, MapBuilder mb, FunCallback callback) {
        return intent(act, "", context, mb, callback);
    }

    /**
     * Builds the intent without sending it and registers callback on act+"_result" for the reply.
     * Unlike sendAction, mb must not be null here.
     */
    public android.content.Intent intent(String act, String task, Context context, MapBuilder mb, FunCallback callback) {
        android.content.Intent in = new android.content.Intent(act);

        for (Object o : mb.get().keySet()) {
            in.putExtra(o.toString(), mb.get().get(o).toString());
        }
        receive(act + "_result", task, context, callback);
        return in;

    }
}
