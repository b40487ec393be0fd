package app.identity;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.security.realidentity.business.start.StartHttpParams;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicIntegerArray;

/**
 * Uploads one picture of the liveness check to the verification service's object store, under the
 * path of the start step's upload token. That store can't be reached from here, so each upload
 * ends as failed.
 */
public class FileUploadTask {
    protected final Context context;
    protected final Bundle config;
    public final String type;
    public final String key;
    public final String filePath;
    public final byte[] data;
    public AtomicInteger remainingCount;
    public AtomicIntegerArray resultFlags;
    public int index;
    public int total;
    public UploadCallback callback;

    public FileUploadTask(Context context, Bundle config, String type, String key, String filePath, byte[] data) {
        this.context = context;
        this.config = config;
        this.type = type;
        this.key = key;
        this.filePath = filePath;
        this.data = data;
    }

    public void execute(StartHttpParams.UploadToken token) {
        callback.onUploaded(this, null, "-1", "the object store of " + token.path + " can't be reached");
    }
}
