/*
 * Builds the app's image folder on primary and on secondary storage, creating it when absent. The
 * folder is named after the package, with dots replaced by underscores.
 */
package com.bj.MicroIMG;

import android.content.Context;
import android.text.TextUtils;

import app.auto.runner.base.utility.StorageUtil;

import java.io.File;

public class Util {
    public static void initPath(Context ctx) {
        // For package com.bj.MicroIMG the folder is <storage root>/com_bj_MicroIMG. replaceAll
        // takes a regex, which is why the dot is escaped.
        String path = StorageUtil.getPrimaryStoragePath(ctx) + "/" + ctx.getPackageName().replaceAll("\\.", "_");
        if (!new File(path).exists()) {
            new File(path).mkdirs();
        }
        path = StorageUtil.getSecondaryStoragePath(ctx) + "/" + ctx.getPackageName().replaceAll("\\.", "_");
        if (!new File(path).exists()) {
            new File(path).mkdirs();
        }
    }

    /**
     * Uses the same folder rule as initPath, but only for the storage that the chosen path option
     * selects, and creates that folder if needed.
     */
    public static String getImagePath(String pathopt, Context ctx) {
        String path;
        if (!TextUtils.isEmpty(pathopt) && !pathopt.equals(LocalCache.SETUP_IMAGEPATH_INTERNAL))
            path = StorageUtil.getSecondaryStoragePath(ctx) + "/" + ctx.getPackageName().replaceAll("\\.", "_");
        else
            path = StorageUtil.getPrimaryStoragePath(ctx) + "/" + ctx.getPackageName().replaceAll("\\.", "_");

        if (!new File(path).exists()) {
            new File(path).mkdirs();
        }
        return path;
    }
}
