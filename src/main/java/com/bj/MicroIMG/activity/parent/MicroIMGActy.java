/*
 * Sets the app's display language from the stored SETUP_LANGUAGE preference before the base
 * activity's onCreate runs, after first handing the activity as context to the preference and dip
 * helpers.
 */
package com.bj.MicroIMG.activity.parent;

import android.os.Bundle;

import app.auto.runner.base.DipUtil;
import app.auto.runner.base.SPrefUtil;
import app.auto.runner.base.acty.ActivityInstance;

import base.util.LanguUtil;

import java.util.Locale;

//  MicroIMGActy
public class MicroIMGActy extends ActivityInstance {
    // onCreate
    @Override
    public void onCreate(Bundle savedInstanceState) {
        SPrefUtil.iniContext(getActivity());
        DipUtil.initCtx(getActivity());
        // 语言 Settings
        String language = (String) SPrefUtil.getValue("SETUP_LANGUAGE");
        // The stored value is compared with the two Chinese labels, and any other string falls
        // through to English; if getValue returns null, equals throws NullPointerException.
        if (language.equals("繁体")) {
            LanguUtil.get(LanguUtil.class, getActivity()).setLanguage(Locale.TRADITIONAL_CHINESE);
        } else if (language.equals("简体")) {
            LanguUtil.get(LanguUtil.class, getActivity()).setLanguage(Locale.SIMPLIFIED_CHINESE);
        } else {
            LanguUtil.get(LanguUtil.class, getActivity()).setLanguage(Locale.ENGLISH);
        }
        // The locale is applied before super.onCreate runs.
        super.onCreate(savedInstanceState);
    }
}
