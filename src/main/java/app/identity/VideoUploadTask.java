/*
 * A FileUploadTask for the liveness video that also keeps the biometrics result.
 */
package app.identity;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.security.biometrics.service.model.result.ALBiometricsResult;

/**
 * Uploads the liveness check's video.
 */
public class VideoUploadTask extends FileUploadTask {
    public final ALBiometricsResult result;

    public VideoUploadTask(Context context, String videoPath, String type, ALBiometricsResult result) {
        // The type doubles as the key, the config starts empty, and no bytes are passed, only the
        // video's path.
        super(context, new Bundle(), type, type, videoPath, null);
        this.result = result;
    }
}
