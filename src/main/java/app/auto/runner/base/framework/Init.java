/*
 * Application startup hook that, in onCreate, stores a shared AsyncClient and the application
 * itself in static fields, then hands the context to xUtils and three helpers. attachBaseContext
 * installs MultiDex first, so classes in secondary dex files can be loaded later.
 */
package app.auto.runner.base.framework;

import android.content.Context;

import androidx.multidex.MultiDex;

import app.auto.Base;
import app.auto.runner.base.DipUtil;
import app.auto.runner.base.SPrefUtil;
import app.auto.runner.base.action.Epr;
import app.auto.runner.base.task.AsyncClient;

import org.xutils.x;

public class Init extends Base {
    public static AsyncClient asyncClient;
    /**
     * Set in onCreate, so it is null for any code that reads it earlier.
     */
    public static Context bigContext;

    @Override
    public void onCreate() {
        super.onCreate();
        asyncClient=AsyncClient.getInstane();
        bigContext=this;
        x.Ext.init(this);
        SPrefUtil.iniContext(this);
        DipUtil.initCtx(this);
        Epr.setCtx(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
