/*
 * Lists the class names packed into the running app's own code file and shows them in a list
 * dialog. use() takes the instance returned by get(DexUtil.class, getContext()), calls
 * getAllClassName on it and passes the names to ShareAlert.listAlert. getAllClassName opens a
 * DexFile on the package code path, walks its entry names and keeps those that contain none of the
 * excluded substrings.
 */
package app.auto.runner.base.acty;

import android.app.Activity;

import app.auto.AndroidInstance;
import app.auto.runner.base.utility.ShareAlert;

import dalvik.system.DexFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class DexUtil extends AndroidInstance {

    @Override
    public AndroidInstance use(Object acty, Object... params) {
        List<String> list = get(DexUtil.class, getContext()).getAllClassName();
        // The context is cast to Activity, so use() only works when getContext() returns an
        // Activity; any other context throws ClassCastException.
        ShareAlert.listAlert((Activity) getContext(), list, null);
        return null;
    }
    /**
     * 获取应用程序内包含的所有类
     *
     * @return 包含的类的列表
     */
    public List<String> getAllClassName() {
        List<String> classNameList = new ArrayList<>();
        try {
            DexFile df = new DexFile(getContext().getPackageCodePath());// 通过DexFile查找当前的APK中可执行文件
            Enumeration<String> enumeration = df.entries();// 获取df中的元素  这里包含了所有可执行的类名 该类名包含了包名+类名的方式
            while (enumeration.hasMoreElements()) {// 遍历
                String className = enumeration.nextElement();
                // Each test is a substring match anywhere in the name, not a prefix, so a class
                // such as app.myandroid.Foo is dropped by "android". The "$" test drops every
                // nested and anonymous class.
                if(!className.contains("com.google")
                &&!className.contains("android.support")
                &&!className.contains("javassist.bytecode")
                &&!className.contains("android")
                &&!className.contains("androidx")
                &&!className.contains("com.blankj")
                        &&!className.contains("javassist")
                        &&!className.contains("kotlin")
                        &&!className.contains("$")
                        &&!className.contains("org.reflections")
                        &&!className.contains("org.intellij")
                        &&!className.contains("org.jetbrains")) {
                    classNameList.add(className);
                }
            }
            df.close();
        } catch (IOException e) {
            // The list gathered before the failure is returned, so an unreadable code file yields
            // an empty or partial list rather than an exception.
            e.printStackTrace();
        }
        return classNameList;
    }
}
