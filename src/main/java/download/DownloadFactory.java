package download;

import android.content.Context;

/**
 * Makes the mini-game loaders' download managers, keeping their files in the app's own storage.
 */
public class DownloadFactory {
    private final Context context;

    public DownloadFactory(Context context) {
        this.context = context.getApplicationContext();
    }

    public CoreManager createCoreManager() {
        return new CoreManager(context);
    }

    public PackageManager createPackageManager() {
        return new PackageManager(context);
    }
}
