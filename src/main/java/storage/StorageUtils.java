/*
 * On Android 11 and later it asks StorageManager for the primary volume's directory, which is null
 * when that volume is not mounted; earlier versions and that null case fall back to
 * Environment.getExternalStorageDirectory.
 */
package storage;

import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;

import com.quaratra.utils.Utils;

import java.io.File;

/**
 * The root of the device's primary shared storage.
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    public static File getStorageRoot() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            StorageManager manager = Utils.getApp().getSystemService(StorageManager.class);
            File directory = manager.getPrimaryStorageVolume().getDirectory();
            if (directory != null) return directory;
        }
        return Environment.getExternalStorageDirectory();
    }
}
