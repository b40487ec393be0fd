package app.identity;

import java.io.IOException;
import java.util.List;

/**
 * Counts the uploads of one liveness check as they end; after the last one the step succeeds if
 * all went up, else fails.
 */
public class UploadCallback {
    private final ImageUploadTask step;
    private final long startTime;
    private final List<FileUploadTask> jobs;
    private final BaseUploadTask.FlowCallback callback;

    public UploadCallback(ImageUploadTask step, long startTime, List<FileUploadTask> jobs, BaseUploadTask.FlowCallback callback) {
        this.step = step;
        this.startTime = startTime;
        this.jobs = jobs;
        this.callback = callback;
    }

    /** ossUrl is null when the upload failed. */
    public void onUploaded(FileUploadTask job, String ossUrl, String code, String message) {
        UploadTaskBase.trackUploadEnd(job.key, job.type, ossUrl, code, message, System.currentTimeMillis() - startTime);
        job.resultFlags.set(job.index, ossUrl != null ? 1 : 0);
        if (job.remainingCount.decrementAndGet() > 0) {
            return;
        }
        for (int i = 0; i < jobs.size(); i++) {
            if (job.resultFlags.get(i) == 0) {
                callback.onError(step.fileParams, new IOException(message), true);
                return;
            }
        }
        callback.onSuccess(step.fileParams, true);
    }
}
