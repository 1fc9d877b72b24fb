/*
 * Finds storage root paths. The primary path comes from Environment, and the secondary comes from
 * scanning StorageManager's volumes for the first mounted removable one, falling back to the
 * primary path.
 */
package app.auto.runner.base.utility;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

/**
 * Storage roots: the primary external storage, and a mounted removable volume (a USB stick or SD
 * card) as the secondary one.
 */
public class StorageUtil {
    public static String getPrimaryStoragePath(Context context) {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * The first mounted removable volume; the primary path when there is none.
     */
    public static String getSecondaryStoragePath(Context context) {
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        // Volumes are checked in the order StorageManager lists them, and one that is unmounted or
        // has no directory is passed over. StorageVolume.getDirectory exists from API level 30.
        for (StorageVolume volume : storageManager.getStorageVolumes()) {
            if (volume.isRemovable() && Environment.MEDIA_MOUNTED.equals(volume.getState()) && volume.getDirectory() != null) {
                return volume.getDirectory().getAbsolutePath();
            }
        }
        return getPrimaryStoragePath(context);
    }
}
