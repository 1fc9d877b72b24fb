/*
 * Launcher screen that asks for storage, camera and other permissions, then shows a list of the
 * app's image functions and opens the chosen screen. Each menu label maps to a code from 1 to 8,
 * and a switch on that code picks the activity class to start. Because onStart simulates a click
 * on the list button, the list opens again each time the activity starts. While alive, the screen
 * keeps an update manager registered. On Android 6.0 and later it asks for the system
 * write-settings permission, and it forwards pause and resume to a local activity manager.
 */
package com.bj.MicroIMG;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import app.auto.runner.base.ActivityUtil;
import app.auto.runner.base.DipUtil;
import app.auto.runner.base.SPrefUtil;
import app.auto.runner.base.intf.FunCallback;
import app.auto.runner.base.intf.MapBuilder;
import app.auto.runner.base.utility.ShareAlert;
import app.auto.runner.base.utility.base.permission.PermissionActivity;

import base.IntentUtil;

import com.bj.MicroIMG.activity.ImageEditActivity;
import com.bj.MicroIMG.activity.ImageMgActivity;
import com.bj.MicroIMG.activity.ImageTakeShootActivity;
import com.bj.MicroIMG.activity.ImageTransferActivity;
import com.bj.MicroIMG.activity.SetupActivity;
import com.bj.MicroIMG.activity.SetupImageFormtActivity;
import com.bj.MicroIMG.activity.SetupImagePathActivity;
import com.bj.MicroIMG.activity.SetupLanguageActivity;
import com.pgyersdk.Pgyer;
import com.pgyersdk.update.PgyUpdateManager;

import java.util.ArrayList;

public class DemoActivity extends PermissionActivity {

    /**
     * Holds the local activity manager that onPause and onResume forward lifecycle calls to. It is
     * created in onCreate, before super.onCreate.
     */
    ActivityUtil activityUtil;

    /**
     * Request code 0x400 (1024) ties the write-settings screen's result back to onActivityResult.
     */
    private static final int REQUEST_CODE_WRITE_SETTINGS = 0x400;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The permission list and the local activity manager are set up before super.onCreate, so
        // they already exist when the base class's onCreate runs.
        setPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_LOGS,
                Manifest.permission.CAMERA,
                Manifest.permission.MEDIA_CONTENT_CONTROL
        );
        (activityUtil = ActivityUtil.get(ActivityUtil.class, this)).createLocalActyManager(this);
        super.onCreate(savedInstanceState);

        // Each label maps to the code the switch below uses. The keys of this map, in the map's
        // own order, become the rows of the function list.
        MapBuilder datab = MapBuilder.build()
                .sequnIndices()
                .add("拍照", 1)
                .add("图片管理", 2)
                .add("设置", 3)
                .add("图片传输", 4)
                .add("图片编辑", 5)
                .add("图片设置-语言设置", 6)
                .add("图片设置-图片格式", 7)
                .add("图片设置-存储路径", 8);
        setContentView(R.layout.acty_main);
        SPrefUtil.iniContext(this);
        DipUtil.initCtx(this);

        new PgyUpdateManager.Builder()
                .register();

        Pgyer.setAppId("YOUR_PGYER_APP_ID");

        // The run button goes straight to the shooting screen, the same screen as code 1 in the
        // list.
        findViewById(R.id.yunxing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getContext().startActivity(new Intent(v.getContext(), ImageTakeShootActivity.class));
            }
        });

        findViewById(R.id.jiemian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareAlert.listAlert((Activity) view.getContext(), new ArrayList<>(datab.get().keySet()), new FunCallback() {
                    @Override
                    public void onCallback(Object result, Object object) {
                        super.onCallback(result, object);
                        Class clz = null;
                        // The chosen label is looked up again to get its code. Codes 1 and 4 start
                        // their screen with a plain Intent and return. Every other code falls
                        // through to IntentUtil.startActy with the class name; for example, code 5
                        // starts ImageEditActivity that way.
                        switch (((int) datab.get().get(result.toString()))) {
                            case 1:
                                clz = ImageTakeShootActivity.class;
                                view.getContext().startActivity(new Intent(view.getContext(), clz));
                                return;
                            case 5:
                                clz = ImageEditActivity.class;
                                break;
                            case 8:
                                clz = SetupImagePathActivity.class;
                                break;
                            case 7:
                                clz = SetupImageFormtActivity.class;
                                break;
                            case 6:
                                clz = SetupLanguageActivity.class;
                                break;
                            case 3:
                                clz = SetupActivity.class;
                                break;
                            case 2:
                                clz = ImageMgActivity.class;
                                break;
                            case 4:
                                clz = ImageTransferActivity.class;
                                view.getContext().startActivity(new Intent(view.getContext(), clz));
                                return;
                        }
                        IntentUtil.get(IntentUtil.class, view.getContext()).startActy(DemoActivity.this, clz.getName());
                    }

                });
            }
        });

        requestWriteSettings();
    }

    /**
     * Runs only on API 23 and later, and only when the app cannot yet write system settings. In
     * that case it opens the system page for this package, and the user's answer comes back in
     * onActivityResult.
     */
    private void requestWriteSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 如果 SDK 版本 >= 23
            if (!Settings.System.canWrite(getApplicationContext())) {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, REQUEST_CODE_WRITE_SETTINGS);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The outcome is read from canWrite rather than from resultCode, and a toast reports
        // whether the permission was granted.
        if (requestCode == REQUEST_CODE_WRITE_SETTINGS) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(getApplicationContext())) {
                    showToast("获取了权限");
                } else {
                    showToast("您拒绝了权限");
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the update manager that was registered in onCreate.
        PgyUpdateManager.unRegister();

    }

    @Override
    protected void onPause() {
        super.onPause();
        activityUtil.getmLocalActivityManager().dispatchPause(isFinishing());
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityUtil.getmLocalActivityManager().dispatchResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Opens the function list each time the activity becomes visible, including when the user
        // returns from a screen started from it.
        findViewById(R.id.jiemian).performClick();
    }
}
