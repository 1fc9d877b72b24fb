/*
 * Shows the settings hub: each row opens its sub-screen, the back button closes the screen, and
 * the autofocus switch writes its state to SPrefUtil. Every onStart fills in defaults for empty
 * preferences. It then copies the stored language, image format, image path and autofocus values
 * into the views, so changes made in the sub-screens appear once the user comes back.
 */
package com.bj.MicroIMG.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.auto.runner.base.SPrefUtil;
import app.auto.runner.base.intf.MapBuilder;

import base.IntentUtil;

import com.bj.MicroIMG.R;
import com.bj.MicroIMG.activity.parent.MicroIMGActy;
import com.suke.widget.SwitchButton;

import java.util.Map;

public class SetupActivity extends MicroIMGActy {

    /**
     * Keys are the layout ids of the clickable rows and values are the activity classes to launch;
     * the shared click listener looks up the tapped view's id here, so a new row only needs an
     * entry.
     */
    private Map<Object,Object> intentMap = MapBuilder.build()
            .add(R.id.group_rl_imagepath,SetupImagePathActivity.class)
            .add(R.id.group_rl_imageformat,SetupImageFormtActivity.class)
            .add(R.id.group_rl_language,SetupLanguageActivity.class).get();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setup);
        findViewById(R.id.group_nav_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The loop casts each key back to int to find the row; the lookup in onClick matches
        // because v.getId() autoboxes to an Integer equal to the stored key.
        for(Object obj : intentMap.keySet())
        findViewById((int)obj).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                IntentUtil.startActy(v.getContext(),(Class<?>)intentMap.get(v.getId()));
            }
        });
        ((SwitchButton) findViewById(R.id.switch_setup_autofocus)).setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Stored as the string "true" or "false", which update() reads back with
                // Boolean.parseBoolean.
                SPrefUtil.putValue("自动对焦",isChecked+"");
            }
        });

    }

    /**
     * For each setting, a missing or empty value is first replaced by its default (for example
     * "JPG" for the format) and then read again, so the view shows the value just stored rather
     * than a blank.
     */
    private void update(){
        String visitor = (String) SPrefUtil.getValue("SETUP_LANGUAGE");
        if(TextUtils.isEmpty(visitor)) {
            SPrefUtil.putValue("SETUP_LANGUAGE","简体");
        }
        visitor = (String) SPrefUtil.getValue("SETUP_LANGUAGE");
        setTextString(R.id.text_setup_language_value,visitor);

        visitor = (String) SPrefUtil.getValue("SETUP_IMAGEFORMAT");
        if(TextUtils.isEmpty(visitor)) {
            SPrefUtil.putValue("SETUP_IMAGEFORMAT","JPG");
        }
        visitor = (String) SPrefUtil.getValue("SETUP_IMAGEFORMAT");
        setTextString(R.id.text_setup_format_value,visitor);

        visitor = (String) SPrefUtil.getValue("SETUP_IMAGEPATH");
        if(TextUtils.isEmpty(visitor)) {
            SPrefUtil.putValue("SETUP_IMAGEPATH","仪器");
        }
        visitor = (String) SPrefUtil.getValue("SETUP_IMAGEPATH");
        setTextString(R.id.text_setup_path_value,visitor);

        visitor = (String) SPrefUtil.getValue("自动对焦");
        if(TextUtils.isEmpty(visitor)) {
            SPrefUtil.putValue("自动对焦","true");
        }
        visitor = (String) SPrefUtil.getValue("自动对焦");
        ((SwitchButton) findViewById(R.id.switch_setup_autofocus)).setChecked(Boolean.parseBoolean(visitor));


    }

    @Override
    public void onStart() {
        super.onStart();
        update();
    }
}
