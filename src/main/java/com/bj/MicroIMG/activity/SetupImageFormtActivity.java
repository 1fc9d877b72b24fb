/*
 * Lets the user pick JPG or BMP as a pair of mutually exclusive radio images, stored under
 * SETUP_IMAGEFORMAT. Tapping a row forwards a click to its radio image, and each ImageSwitch
 * callback closes the other option with closehOpt and writes its own value. On creation the stored
 * format, defaulting to JPG when empty, is replayed by clicking its row. The screen therefore
 * opens with the saved choice selected through the same path a user tap takes.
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

public class SetupImageFormtActivity extends MicroIMGActy {

    ImageSwitch jpg;
    ImageSwitch bmp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setup_image_format);
        findViewById(R.id.group_nav_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Each callback reads the other field when it runs, not when it is built, so bmp still
        // being null here does not matter as long as no callback fires before the next statement
        // assigns it.
        jpg = ImageSwitch.get(ImageSwitch.class,getActivity())
                        .addImageView(R.id.image_format_jpg)
                        .addResOption(R.drawable.radio_unselected,R.drawable.radio_selected)
                        .finalMap(new FunCallback(){
                            @Override
                            public void onCallback(Object syn, Object obj) {
                                super.onCallback(syn,obj);
                                bmp.closehOpt();
                                SPrefUtil.putValue("SETUP_IMAGEFORMAT","JPG");
                            }
                        });
        bmp = ImageSwitch.get(ImageSwitch.class,getActivity()).addImageView(R.id.image_format_bmp)
                        .addResOption(R.drawable.radio_unselected,R.drawable.radio_selected).finalMap(new FunCallback(){
                    @Override
                    public void onCallback(Object syn, Object obj) {
                        super.onCallback(syn,obj);
                        jpg.closehOpt();
                        SPrefUtil.putValue("SETUP_IMAGEFORMAT","BMP");
                    }
                });

        // The whole row is tappable; it delegates to the radio image so the row and the image
        // share one selection path.
        findViewById(R.id.group_rl_jpg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                findViewById(R.id.image_format_jpg).performClick();

            }
        });
        findViewById(R.id.group_rl_bmp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.image_format_bmp).performClick();
            }
        });

        String visitor = (String) SPrefUtil.getValue("SETUP_IMAGEFORMAT");
        if(TextUtils.isEmpty(visitor)){
            SPrefUtil.putValue("SETUP_IMAGEFORMAT","JPG");
        }
        visitor = (String) SPrefUtil.getValue("SETUP_IMAGEFORMAT");
        // Maps each stored value to the row to click, e.g. "BMP" → group_rl_bmp → click on
        // image_format_bmp.
        Map<Object,Object> idMap = MapBuilder.build().add("JPG",R.id.group_rl_jpg).add("BMP",R.id.group_rl_bmp).get();
        findViewById((int)idMap.get(visitor)).performClick();

    }
}
