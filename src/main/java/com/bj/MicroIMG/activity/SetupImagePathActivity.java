/*
 * Offers two destinations for saved images, stored under SETUP_IMAGEPATH as "仪器" or "U盘". The
 * internal and usb ImageSwitch instances act as a radio pair: each callback closes the other
 * instance and records its own value. Row taps are forwarded to the radio images. onCreate ends by
 * clicking the row for the stored value, writing "仪器" first if nothing is stored, so the saved
 * destination is selected on entry.
 */
package com.bj.MicroIMG.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.auto.runner.base.SPrefUtil;
import app.auto.runner.base.intf.FunCallback;
import app.auto.runner.base.intf.MapBuilder;

import base.ImageSwitch;

import com.bj.MicroIMG.R;
import com.bj.MicroIMG.activity.parent.MicroIMGActy;

import java.util.Map;

public class SetupImagePathActivity extends MicroIMGActy {

    ImageSwitch internal;
    ImageSwitch usb;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setup_image_path);
        findViewById(R.id.group_nav_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The callbacks reference each other's fields, so both must be assigned before either
        // runs; the replay click at the end of onCreate comes after both.
        internal = ImageSwitch.get(ImageSwitch.class,getActivity())
                .addImageView(R.id.image_path_internal)
                .addResOption(R.drawable.radio_unselected,R.drawable.radio_selected)
                .finalMap(new FunCallback(){
                    @Override
                    public void onCallback(Object syn, Object obj) {
                        super.onCallback(syn,obj);
                        usb.closehOpt();
                        // These strings must match the idMap keys below for the replay lookup to
                        // find a row.
                        SPrefUtil.putValue("SETUP_IMAGEPATH","仪器");
                    }
                });
        usb = ImageSwitch.get(ImageSwitch.class,getActivity())
                .addImageView(R.id.image_path_usb)
                .addResOption(R.drawable.radio_unselected,R.drawable.radio_selected).finalMap(new FunCallback(){
                    @Override
                    public void onCallback(Object syn, Object obj) {
                        super.onCallback(syn,obj);
                        internal.closehOpt();
                        SPrefUtil.putValue("SETUP_IMAGEPATH","U盘");
                    }
                });

        // Forwarding keeps one selection path whether the user taps the row or the image.
        findViewById(R.id.group_rl_internal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                findViewById(R.id.image_path_internal).performClick();

            }
        });
        findViewById(R.id.group_rl_usb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.image_path_usb).performClick();
            }
        });

        String visitor = (String) SPrefUtil.getValue("SETUP_IMAGEPATH");
        if(TextUtils.isEmpty(visitor)){
            SPrefUtil.putValue("SETUP_IMAGEPATH","仪器");
        }
        visitor = (String) SPrefUtil.getValue("SETUP_IMAGEPATH");
        // Example: a stored "U盘" gives group_rl_usb, whose listener clicks image_path_usb.
        Map<Object,Object> idMap = MapBuilder.build().add("仪器",R.id.group_rl_internal).add("U盘",R.id.group_rl_usb).get();
        findViewById((int)idMap.get(visitor)).performClick();


    }
}
