package download;

import okhttp3.Call;

/**
 * The engine core download in flight, if any.
 */
public class CoreDownloader {
    public Call call;
}
