/*
 * Camera screen built on CameraView: it requests permissions, prepares storage paths, preferences
 * and update checks, then wires the toolbar from two maps. intentMap links navigation buttons to
 * the activities they open. paramMap links adjustment buttons to labels, and each tap toggles a
 * CameraView filter and shows the seek text. The "cameraSave" broadcast stores a camera setting in
 * preferences and "gonewd" hides the seek text; both receivers are removed in onDestroy. The
 * camera pauses and resumes with the activity, and the shutter saves a picture under the
 * configured image folder and shows the result for one second.
 */
package com.bj.MicroIMG.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import app.auto.runner.base.BroadcastBuilder;
import app.auto.runner.base.DipUtil;
import app.auto.runner.base.SPrefUtil;
import app.auto.runner.base.framework.CrashHandler;
import app.auto.runner.base.intf.FunCallback;
import app.auto.runner.base.intf.MapBuilder;
import app.auto.runner.base.utility.base.permission.PermissionUtils;

import base.ImageSwitch;
import base.IntentUtil;
import base.TextSwitch;

import com.bj.MicroIMG.R;
import com.bj.MicroIMG.Util;
import com.bj.MicroIMG.view.CameraMenuSeekBar;
import com.bj.MicroIMG.view.CameraView;
import com.pgyersdk.Pgyer;
import com.pgyersdk.update.PgyUpdateManager;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * @Description: 拍摄相机
 **/

public class ImageTakeShootActivity extends AppCompatActivity implements LifecycleOwner {
    private CameraView cameraView;

    private final String[] PERMISSIONS = {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_PHONE_STATE,
            android.Manifest.permission.READ_LOGS,
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.MEDIA_CONTENT_CONTROL,
    };
    private String path;
    private CameraMenuSeekBar cameraMenuSeekBar;

    Map paramMap;
    /**
     * paramMap is assigned inside this initializer, so both maps exist before onCreate runs; it
     * maps the five labels to the adjustment buttons' view ids.
     */
    Map paramMapReversed = MapBuilder.reverseMap(paramMap = MapBuilder.build()
            // CAMERA_FUNAPART_PARAM_ITEMS
            .add("Exposure", R.id.image_ev)
            .add("ISO", R.id.image_iso)
            .add("亮度", R.id.image_light)
            .add("对比度", R.id.image_contrast)
            .add("Gamma", R.id.image_gamma)
            .get());
    /**
     * Keys are view ids and values are activity classes; the listener looks up the clicked view's
     * id, which autoboxes to an Integer equal to the key.
     */
    Map intentMap = MapBuilder.build()
            .add(R.id.image_setup, SetupActivity.class)
            .add(R.id.image_gallery, ImageMgActivity.class)
            .get();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Permissions are requested with request code 2; the success callback is empty, so the
        // setup below runs straight after the request.
        PermissionUtils.checkAndRequestMorePermissions(this, PERMISSIONS, 2, new PermissionUtils.PermissionRequestSuccessCallBack() {
            @Override
            public void onHasPermission() {

            }
        });
        Util.initPath(this);
        SPrefUtil.iniContext(getApplicationContext());

        DipUtil.initCtx(this);
        new PgyUpdateManager.Builder().register();
        Pgyer.setAppId("YOUR_PGYER_APP_ID");
        String pathopt = (String) SPrefUtil.getValue("SETUP_IMAGEPATH");
        path = Util.getImagePath(pathopt, getApplicationContext());

        // requestWindowFeature has to run before setContentView, since Android throws once content
        // has been added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_take_shoot);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        for (Object i : intentMap.keySet()) {
            findViewById((int) i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtil.startActy(v.getContext(), (Class) intentMap.get(v.getId()));
                }
            });
        }
        BroadcastBuilder.build().receive("cameraSave", "", getActivity(), new FunCallback() {
            @Override
            public void onCallback(Object result, Object object) {
                super.onCallback(result, object);
                // The sender puts a map under "params"; its cameraKey and cameraValue are stored
                // as a preference, replacing any earlier value for that key.
                Map m = (Map) ((Intent) object).getSerializableExtra("params");
                String camerakey = (String) m.get("cameraKey");
                String cameraValue = (String) m.get("cameraValue");
                SPrefUtil.putValue(camerakey.toString(), cameraValue);
            }
        });
        for (Object id : paramMap.values()) {
            // Each adjustment button is passed to click2SetText with the reversed map and the seek
            // text view; the callback then toggles the filter for the clicked id.
            TextSwitch.get(TextSwitch.class, getActivity()).click2SetText((int) id, paramMapReversed, R.id.text_seekTxt, new FunCallback() {
                @Override
                public void onCallback(Object result, Object object) {
                    super.onCallback(result, object);
                    // ISO has no case, so tapping it only makes the seek text visible.
                    switch (((View) result).getId()) {
                        case R.id.image_ev:
                            cameraView.toggleFun(CameraView.FilterType.EXPOSURE);
                            break;
                        case R.id.image_contrast:
                            cameraView.toggleFun(CameraView.FilterType.CONTRAST);
                            break;
                        case R.id.image_light:
                            cameraView.toggleFun(CameraView.FilterType.BRIGHTNESS);
                            break;
                        case R.id.image_gamma:
                            cameraView.toggleFun(CameraView.FilterType.GAMMA);
                            break;
                    }
                    findViewById(R.id.text_seekTxt).setVisibility(View.VISIBLE);
                }
            });
        }
        ImageSwitch.get(ImageSwitch.class, getActivity()).addImageView(R.id.image_bluewhite)
                .addResOption(R.mipmap.lightsource_blue, R.mipmap.lightsource_white).finalMap(new FunCallback() {
            @Override
            public void onCallback(Object result, Object object/**current res**/) {
                super.onCallback(result, object);
                ImageView view = (ImageView) result;
                // The light-source button is given the blue and white images as options; the
                // callback maps the current resource to Blue or White for the second adjust-number
                // text.
                Map map = MapBuilder.build().add(R.mipmap.lightsource_blue, "Blue").add(R.mipmap.lightsource_white, "White").get();
                TextSwitch.get(TextSwitch.class, getActivity()).value2SetText((Integer) object, map, R.id.text_cameraAdjustNumber2);
            }
        });
        // redirect crash
        CrashHandler.getInstance().init(this);

        cameraView = findViewById(R.id.cameraView);
        cameraMenuSeekBar = findViewById(R.id.seekBar);

        // 实现拍照功能
        findViewById(R.id.image_takephoto).setOnClickListener(view -> cameraView.takePicture(path, (picPath, e) -> {
            if (e != null) {
                e.printStackTrace();
            }

            // The tip is the picture path followed by a success or failure note, and a failure
            // adds the exception message; it is shown and hidden again after 1000 ms.
            String tip = picPath + "保存" + (e == null ? "成功" : "失败," + e.getMessage());

            ((TextView) findViewById(R.id.save_tip)).setText(tip);
            findViewById(R.id.save_tip).setVisibility(View.VISIBLE);

            findViewById(R.id.save_tip).postDelayed(() -> findViewById(R.id.save_tip).setVisibility(View.GONE), TimeUnit.SECONDS.toMillis(1));
        }));

        findViewById(R.id.save).setOnClickListener(v -> {
            // Save only shows a toast and hides the preview, and the delete listener below only
            // hides it; neither touches a file here.
            Toast.makeText(getApplicationContext(), "照片已保存", Toast.LENGTH_SHORT).show();
            findViewById(R.id.preview_view).setVisibility(View.GONE);
        });

        findViewById(R.id.delete).setOnClickListener(v -> findViewById(R.id.preview_view).setVisibility(View.GONE));


        // hides the seek text when the "gonewd" broadcast arrives
        BroadcastBuilder.build().receive("gonewd", "", getActivity(), new FunCallback() {
            @Override
            public void onCallback(Object result, Object object) {
                super.onCallback(result, object);
                findViewById(R.id.text_seekTxt).setVisibility(View.GONE);

            }
        });
        new PgyUpdateManager.Builder().register();
    }

    private Activity getActivity() {
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and returns false, reporting the key as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // CameraView is paused in onPause and resumed here, so it follows the activity's
        // visibility.
        if (cameraView != null) {
            cameraView.setPause(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (cameraView != null) {
            cameraView.setPause(true);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes both receivers registered in onCreate and unregisters the update manager.
        BroadcastBuilder.remove("gonewd", this);
        BroadcastBuilder.build().remove("cameraSave", this);
        PgyUpdateManager.unRegister();
    }
}
