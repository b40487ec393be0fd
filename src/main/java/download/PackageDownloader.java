package download;

import okhttp3.Call;

/**
 * The game package download in flight, if any.
 */
public class PackageDownloader {
    public Call call;
}
