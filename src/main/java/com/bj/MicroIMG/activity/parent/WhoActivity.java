/*
 * Registers classes found by scanning the app's dex file: beforeOnCreate calls init, which passes
 * every class name containing the activity package string to putin, mapping each name to itself.
 * onCreate also sets, once, a callback that calls the base onCreate with the saved state when
 * invoked. onAttachedToWindow and onActivityResult are forwarded to the instance returned by
 * getRunActyInstance.
 */
package com.bj.MicroIMG.activity.parent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.auto.runner.base.intf.FunCallback;

import dalvik.system.DexFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class WhoActivity extends app.auto.runner.base.acty.WhoActivity {

    @Override
    public void init() {
        String actypackage = "com.bj.MicroIMG.activity";
        List<String> list = getAllClassName(this, actypackage);
        for (String clz : list) {
            putin(clz, clz);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback is created only if none exists; its onCallback runs the parent class's
        // onCreate with the state captured here.
        if (onCreateFuncContant == null) {
            onCreateFuncContant = new FunCallback() {
                @Override
                public void onCallback(Object msg, Object obj) {
                    super.onCallback(msg, obj);
                    WhoActivity.super.onCreate(savedInstanceState);
                }
            };
        }
    }

    @Override
    public void beforeOnCreate() {
        super.beforeOnCreate();
        // Registration runs after the base beforeOnCreate step.
        init();
    }
    
    FunCallback onCreateFunc;
    FunCallback onCreateFuncContant;
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getRunActyInstance().onAttachedToWindow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getRunActyInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static List<String> getAllClassName(Context ctx, String packagename) {
        List<String> classNameList = new ArrayList<>();
        try {
            // Reads entries from the installed package code path; on IOException the trace is
            // printed and whatever was collected so far, possibly nothing, is returned.
            DexFile df = new DexFile(ctx.getPackageCodePath());
            Enumeration<String> enumeration = df.entries();
            while (enumeration.hasMoreElements()) {
                String className = enumeration.nextElement();
                // contains rather than startsWith, so nested classes such as
                // com.bj.MicroIMG.activity.Foo$1 and subpackages also match, and each is
                // registered.
                if (className.contains(packagename)) {
                    classNameList.add(className);
                }
            }
            df.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return classNameList;
    }

}
