/*
 * Applies the same stored-language choice to a plain Activity. It reads SETUP_LANGUAGE, picks
 * Traditional Chinese, Simplified Chinese or English, and only then calls super.onCreate; unlike
 * MicroIMGActy, it does not call SPrefUtil.iniContext itself.
 */
package com.bj.MicroIMG.activity.parent;

import android.app.Activity;
import android.os.Bundle;

import app.auto.runner.base.SPrefUtil;

import base.util.LanguUtil;

import java.util.Locale;

//  MicroIMGPhotoActy
public class MicroIMGPhotoActy extends Activity {
    // onCreate
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 语言 Settings
        String language = (String) SPrefUtil.getValue("SETUP_LANGUAGE");
        if (language.equals("繁体")) {
            LanguUtil.get(LanguUtil.class, getActivity()).setLanguage(Locale.TRADITIONAL_CHINESE);
        } else if (language.equals("简体")) {
            LanguUtil.get(LanguUtil.class, getActivity()).setLanguage(Locale.SIMPLIFIED_CHINESE);
        } else {
            LanguUtil.get(LanguUtil.class, getActivity()).setLanguage(Locale.ENGLISH);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Gives LanguUtil.get the activity itself as its context.
     */
    private Activity getActivity() {
        return this;
    }
}
