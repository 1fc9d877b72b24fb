/*
 * Shows a parsed JSON tree in a dialog as a list you can drill into. pop inflates the view through
 * getView, which parses the text, installs one adapter and pushes the root. The adapter lists
 * whatever node curr holds; tapping a Map or List row pushes that child onto stack, and back and
 * onBackPressed pop it again. Edit mode turns a tap on a scalar row into a type chooser whose
 * choice is broadcast through callbackset; a reply carrying "isok" writes its "rt" value into the
 * current Map under the row's key.
 */
package app.auto.runner.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.auto.AndroidInstance;
import app.auto.runner.base.framework.CrashHandler;
import app.auto.runner.base.intf.FunCallback;
import app.auto.runner.base.intf.MapBuilder;
import app.auto.runner.base.utility.ToastUtil;

import com.melbevo.auto.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.TreeSet;

public class JsonPop extends AndroidInstance {
    /**
     * Node whose children the list shows. It starts as an empty list, so the adapter reports zero
     * rows until the root is pushed.
     */
    Object curr =new ArrayList();
    /**
     * Path of nodes from the root down to curr, with curr on top. Its size decides whether a back
     * press moves up a level or exits.
     */
    public Stack stack=new Stack();
    /**
     * Parsed root of the most recent getView call.
     */
    Object o;
    String json;
    /**
     * The single adapter built in getView. It is null before the first getView, which is why
     * notifyListView and pushCurr check it.
     */
    private BaseAdapter baseadapter;
    /**
     * Type chooser opened in edit mode; the write-back callback dismisses it.
     */
    private Dialog typeD;
    /**
     * Extra map passed to each broadcast; when it is unset, callbackset uses an empty one.
     */
    private MapBuilder intentmap;
    private long mExitTime;
    public JsonPop setIntentmap(MapBuilder intentmap) {
        this.intentmap = intentmap;
        return this;
    }
    /**
     * When true, rows hide their key column and show only the value.
     */
    public boolean hideField;
    public void setHideField(boolean hideField) {
        this.hideField = hideField;
    }

    public boolean isHideField() {
        return hideField;
    }

    /**
     * When true, tapping a scalar row opens the type chooser instead of expanding the row, and
     * long press stops copying.
     */
    public boolean editStat;
    public void setEditStat(boolean editStat) {
        this.editStat = editStat;
    }

    public boolean isEditStat() {
        return editStat;
    }


    /**
     * Dialog and content view of the last pop. The view is kept so that the next pop can detach
     * it.
     */
    Dialog d;
    View iew;
    /**
     * Builds and shows the dialog on a later pass of the calling thread's Looper. The dialog's
     * button handler detaches the view, removes the "<number/>" receiver and cancels through
     * DialogUtil.
     */
    public void pop(final Object result) {
        CrashHandler.getInstance().init(getContext());
        // A view that still has a parent cannot be placed in a new dialog, so the previous one is
        // detached first.
        if(iew!=null && iew.getParent()!=null){
            ((ViewGroup) iew.getParent()).removeView(iew);
        }
        // new Handler() binds to the current thread's Looper, so pop needs a thread that has one.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                iew = getView(result.toString());
                d = DialogUtil.showDialog(getContext(), iew, new DialogUtil.DialogClicker() {
                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        ((ViewGroup) iew.getParent()).removeView(iew);
                        super.onClick(dialog, arg1);
                        BroadcastBuilder.remove("<number/>",JsonPop.this.getContext());
                        DialogUtil.cancelDialog();
                    }
                });
                d.show();
            }
        });
    }

    /**
     * Inflates the dialog content, wires the two mode buttons and the adapter, parses json into o
     * and resets navigation to it.
     */
    View getView(String json){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.instance_activity_json, null);
        // A null json returns before any listener, adapter or parse is set up, so curr and stack
        // keep their earlier state.
        if(json==null)return null;
        // The right button toggles hideField and its own label, then redraws the rows.
        view.findViewById(R.id.right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setHideField(!isHideField());
                if(isHideField()){
                    ((TextView)view).setText("线性");
                }else{
                    ((TextView)view).setText("字段");
                }
                notifyListView();
            }
        });
        // The left button toggles editStat the same way.
        view.findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setEditStat(!isEditStat());
                if(isEditStat()){
                    ((TextView)view).setText("编辑");
                }else{
                    ((TextView)view).setText("显示");
                }
                notifyListView();
            }
        });
        // Only Map and List nodes have rows, so a scalar root gives an empty list.
        o = app.auto.runner.base.intf.json.JsonUtil.extractJsonRightValue(json);
        ListView lv= view.findViewById(R.id.listview);
        lv.setAdapter(baseadapter = new BaseAdapter() {
            // Row positions whose value text may wrap to 100 lines. The set is keyed by position
            // only and is not cleared by pushCurr or back, so an expanded index stays expanded at
            // other levels.
            Set<Integer> expand = new TreeSet<>();
            @Override
            public int getCount() {
                if (curr instanceof Map) {
                    return ((Map) curr).size();
                } else if (curr instanceof List) {
                    return ((List) curr).size();
                } else {
                    return 0;
                }
            }

            @Override
            public Object getItem(int position) {
                if (curr instanceof Map) {
                    // The entry list is rebuilt on each call, so rows follow the map's iteration
                    // order and every lookup copies all entries.
                    return new ArrayList<Map.Entry>(((Map) curr).entrySet()).get(position);
                } else if (curr instanceof List) {
                    return ((List) curr).get(position);
                } else {
                    return null;
                }
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // Rows are recycled, so each branch below sets the click listener it needs instead
                // of relying on a fresh view.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.instance_auto_string_json_item, null);
                }
                if(isHideField()){
                    ((TextView)(convertView.findViewById(R.id.desc))).setVisibility(View.GONE);
                }else{
                    ((TextView)(convertView.findViewById(R.id.desc))).setVisibility(View.VISIBLE);
                }
                // Map rows put the key in desc. A container shows its size and opens on tap; a
                // scalar shows its text.
                if (getItem(position) instanceof Map.Entry) {
                    String textshow;
                    final Object value = ((Map.Entry) getItem(position)).getValue();
                    ((TextView) convertView.findViewById(R.id.desc)).setText(((Map.Entry) getItem(position)).getKey() + "    :");
                    if (value instanceof Map || value instanceof List) {
                        textshow = "";
                        convertView.setOnLongClickListener(null);
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pushCurr(((Map.Entry) getItem(position)).getValue());
                            }
                        });
                        // Example: a List of 3 shows "[ 3 ]", and a Map with 2 keys shows "{ 2 }".
                        if (value instanceof List) {
                            textshow = "[ " + ((List) value).size() + " ]";
                        } else if (value instanceof Map) {
                            textshow = "{ " + ((Map) value).size() + " }";
                        }
                    } else {
                        textshow = "" + value.toString();
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (isEditStat()) {
                                    // Each of the five options maps to one broadcast key in the
                                    // chain below.
                                    typeD = DialogUtil.showDialog("", Arrays.asList("图片", "文字", "日期", "数字", "时间"), getContext(), new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                            String txt = (String) adapterView.getItemAtPosition(i);
                                            // Runs with the reply value as aty and writes that
                                            // value into curr under this row's key. curr must
                                            // therefore still be the Map this row came from.
                                            FunCallback funcallbback = new FunCallback() {
                                                @Override
                                                public void simpleRun(Object aty, Object... p) {
                                                    super.simpleRun(aty, p);
                                                    ((Map) curr).put(((Map.Entry)getItem(position)).getKey(), aty);
                                                    baseadapter.notifyDataSetChanged();
                                                    typeD.dismiss();
                                                    typeD.cancel();
                                                }
                                            };
                                            if (txt.equals("图片")) {
                                                String key="<image/>";
                                                callbackset(key,getItem(position),funcallbback);
                                            }else if (txt.equals("文字")) {
                                                String key="<txt/>";
                                                callbackset(key,getItem(position),funcallbback);
                                            }else if (txt.equals("日期")) {
                                                String key="<date/>";
                                                callbackset(key,getItem(position),funcallbback);
                                            }else if (txt.equals("数字")) {
                                                String key="<number/>";
                                                callbackset(key,getItem(position),funcallbback);
                                            }else if (txt.equals("时间")) {
                                                String key="<time/>";
                                                callbackset(key,getItem(position),funcallbback);
                                            }
                                        }
                                    },R.layout.title_listview);
                                    typeD.show();
                                } else {
                                    // Outside edit mode, a tap toggles whether this row's text
                                    // wraps.
                                    expandRightForm(position);
                                }
                            }
                        });
                        final String finalTextshow1 = textshow;
                        // This is registered only for scalar values; a container row clears it, so
                        // long-pressing a container copies nothing.
                        convertView.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View view) {
                                // Copies only outside edit mode. Returning false leaves the long
                                // press unconsumed.
                                if (!isEditStat())
                                    clipText(finalTextshow1);
                                return false;
                            }
                        });
                    }
                    ((TextView) convertView.findViewById(R.id.name)).setText(textshow);
                } else {
                    // List rows have no key, so getRightValue labels them by their index.
                    Object val = getItem(position);
                    getRightValue(position, convertView, val);
                }
                // Example: after row 2 is tapped once, expand holds 2 and its name text gets 100
                // lines; a second tap removes it and restores one line.
                if (expand.contains(position)) {
                    ((TextView) convertView.findViewById(R.id.name)).setMaxLines(100);
                } else {
                    ((TextView) convertView.findViewById(R.id.name)).setMaxLines(1);
                }
                ((TextView) convertView.findViewById(R.id.name)).invalidate();
                return convertView;
            }

            // Toggles membership and redraws every row, since getView reads expand on each bind.
            public void expandRightForm(int position) {
                if (expand.contains(position)) {
                    expand.remove(position);
                } else {
                    expand.add(position);
                }
                notifyDataSetChanged();
            }

            // Fills a row taken from a List node. Containers show their index and size and descend
            // on tap. A scalar's text goes into desc and name, and its click is cleared.
            private void getRightValue(final int position, View convertView, final Object val) {
                if (val instanceof Map) {
                    final Object value = val;
                    ((TextView) convertView.findViewById(R.id.desc)).setText("[ " + position + " ]    :");
                    ((TextView) convertView.findViewById(R.id.name)).setText("{ " + ((Map) value).size() + " }");
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            pushCurr(val);
                        }
                    });
                } else if (val instanceof List) {
                    final Object value = val;
                    ((TextView) convertView.findViewById(R.id.desc)).setText("[" + position + "]     :");
                    ((TextView) convertView.findViewById(R.id.name)).setText("[ " + ((List) value).size() + " ]");
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            pushCurr(val);
                        }
                    });
                } else {
                    ((TextView) convertView.findViewById(R.id.desc)).setText(val.toString());
                    ((TextView) convertView.findViewById(R.id.name)).setText(val.toString());
                    convertView.setOnClickListener(null);
                }
            }
        });
        // The adapter is already set at this point, so pushing the root also refreshes the list. A
        // tree shown before is dropped, so back at this root exits.
        stack.clear();
        pushCurr(o);
        return view;
    }

    /**
     * Broadcasts key with the item as the data item; a map row's entry goes as its "title" (the
     * key) and "value". An empty MapBuilder is used when no intent map was set.
     */
    public void callbackset(String key,Object item,final FunCallback funcallbback){
        // A map row becomes a two-entry map of title and the stringified value. Any other item
        // must already be a Map.
        Map data = item instanceof Map.Entry ? MapBuilder.build().add("title", ((Map.Entry) item).getKey()).add("value", "" + ((Map.Entry) item).getValue()).get() : (Map) item;
        BroadcastBuilder.get(BroadcastBuilder.class,getContext()).setIntentMap((intentmap==null?MapBuilder.build():intentmap).get()).setDataItem(data).broadcast(key, new FunCallback() {
            @Override
            public void onCallback(Object result, Object object) {
                super.onCallback(result, object);
                // The reply intent carries its data as the serializable "params" map.
                Map map = (Map)(((Intent) object).getSerializableExtra("params"));//返回的数据
                if(map!=null && map instanceof Map){
                    String rt =  (String) map.get("rt");
                    // Only a reply that has an "isok" key writes "rt" back. Every reply still
                    // removes both receivers below.
                    if(map!=null && map.containsKey("isok")){
                        funcallbback.setParam(rt);
                        JsonPop.this.setItemVal(funcallbback);
                    }
                }
                // Removes the receiver for the reply action and also the one whose name has each
                // "back" replaced by "front".
                BroadcastBuilder.remove(((Intent)object).getAction(),JsonPop.this.getContext());
                BroadcastBuilder.remove(((Intent) object).getAction().replace("back","front"),JsonPop.this.getContext());
            }
        });
    }
    /**
     * Passes the stored reply value as the first argument, which the type chooser's callback puts
     * into curr.
     */
    private void setItemVal(FunCallback funCallback){
        funCallback.simpleRun(funCallback.getParam());
    }

    private void clipText(String finalTextshow1) {
        android.content.ClipboardManager myClipboard = (android.content.ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        String text = finalTextshow1;
        ClipData myClip = ClipData.newPlainText("text", text);
        myClipboard.setPrimaryClip(myClip);
        // The toast casts the context to Activity.
        ToastUtil.live((Activity) getContext()).toast("已复制");
    }

    private void notifyListView() {
        if(baseadapter!=null){
            baseadapter.notifyDataSetChanged();
        }
    }

    /**
     * Makes val the listed node and redraws. The adapter check covers calls made before getView
     * has installed it.
     */
    private void pushCurr(Object val){
        stack.push(val);
        curr = val;
        if(baseadapter!=null)
            baseadapter.notifyDataSetChanged();
    }

    /**
     * Example: a stack of [root, a, b] makes a current, pops b and returns 2. At depth one or less
     * nothing changes and 1 is returned.
     */
    private int back(){
        if(stack.size()<=1){
            return 1;
        }
        curr = stack.elementAt(stack.size()-2);
        stack.pop();
        baseadapter.notifyDataSetChanged();
        return stack.size();
    }

    /**
     * At the root the exit callback runs with null; deeper in, one level is popped. An empty stack
     * falls through to back, which does nothing.
     */
    public void onBackPressed(FunCallback exitFuncCallback) {
        if (stack.size() == 1) {
            exitFuncCallback.simpleRun(null);
        } else {
            back();
        }
    }

    /**
     * Shows mp's text in the dialog. p is ignored, and null is returned instead of an instance.
     */
    @Override
    public AndroidInstance use(Object mp, Object... p) {
        pop(mp.toString());
        return null;
    }
}
