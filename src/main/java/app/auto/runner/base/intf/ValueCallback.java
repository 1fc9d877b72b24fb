/*
 * Reacts to a response text s. Text containing "error:" opens a share alert with the url and
 * parameters. Otherwise a non-empty message map m toasts the messages for keys found in s. Without
 * m, the code looks up a JSON field when one is set, toasts extracted Chinese text when cat is on,
 * or toasts s when isdefault is on. The optional fab callback is then called with s.
 */
package app.auto.runner.base.intf;

import app.auto.runner.base.ActivityStack;
import app.auto.runner.base.intf.json.JsonUtil;
import app.auto.runner.base.utility.ShareAlert;
import app.auto.runner.base.utility.ZhUtil;
import app.auto.runner.base.utility.base.Toastial;

import java.util.Map;

public class ValueCallback<S, F, C> extends FunCallback {
    private boolean cat;
    String url;
    Map map;
    private FunCallback fab;
    private  String jsonparsefield;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setParamsMap(Map map) {
        this.map = map;
    }

    public  ValueCallback setFab(FunCallback c) {
        fab = c;
        return this;
    }
    public Map m;
    public ValueCallback setM(Map m)
    {
        this.m=m;
        return this;
    }

    public ValueCallback setIfJsonParseField(String jsonField)
    {
        this.jsonparsefield=jsonField;
        return this;
    }
    public boolean isdefault=false;
    public ValueCallback setIsdefault(boolean is)
    {
        isdefault=is;
        return this;
    }
    public String getUrl() {
        return url;
    }

    public Map getMap() {
        return map;
    }

    @Override
    public void onCallback(Object s, Object get) {
        // s must be non-null, and map must be set, because map.toString() is called. This branch
        // returns without calling fab.
        if (s.toString().contains("error:")) {
            ShareAlert.shareAlert(ActivityStack.publicactivity, url, map.toString(), s.toString(), "");
            return;
        }
        else
        {
            if(m!=null&&m.size()>0)

            {
                boolean ifcontain=false;
                for (Object ck :
                        m.keySet()) {
                    if (s.toString().contains(ck.toString())) {
                        Object ttt= m.get(ck);
                        // Carriage returns and line feeds are removed before the message is shown.
                        ttt=ttt.toString().replaceAll("\\r","").replaceAll("\\n","")   ;
                        ifcontain = true;
                        Toastial.quick(ttt.toString());
                        if (fab != null) fab.onCallback(ttt.toString(), get);
                    }
                }
                if (!ifcontain)
                    Toastial.quick(s.toString());
            }
            else
            {
                if(jsonparsefield!=null&&!jsonparsefield.equals(""))
                {
                    Object ck=  JsonUtil.findJsonLink(jsonparsefield, s.toString()).toString();
                }
                else
                    if(cat)
                    {
                        String ty = ZhUtil.catZh(s);
                        if(!ty.equals(""))
                        {
                            Toastial.quick(ty.toString());
                            if (fab != null) fab.onCallback(s, ty);
                            return;
                        }
                    }
                    else if(isdefault)
                    {
                        Toastial.quick( s.toString());
                    }
            }
        }

        // Reached on every path except the error branch and the cat branch that found text.
        if (fab != null) fab.onCallback(s, get);
    }
    public ValueCallback setCat(boolean cat)
    {
        this.cat=cat;
        return this;
    }

    @Override
    public void simpleRun(Object clzz, Object[] parameter) {

    }
}
