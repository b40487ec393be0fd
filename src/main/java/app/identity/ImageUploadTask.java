/*
 * Uploads the images and optional video captured during a biometric check, as one step of a
 * business flow. start reads the flow's shared parameters and returns at once if the biometric
 * step already reports a successful finish. Otherwise it builds one upload job for each available
 * image, plus a video job when a video path exists. All jobs share a countdown counter, a flag
 * array, a start time and the flow callback, and all are fully configured before any of them runs.
 * The other lifecycle overrides are empty, and this step is never skippable.
 */
package app.identity;

import android.content.Context;

import com.alibaba.security.biometrics.service.model.result.ABActionResult;
import com.alibaba.security.biometrics.service.model.result.ABImageResult;
import com.alibaba.security.biometrics.service.model.result.ALBiometricsResult;
import com.alibaba.security.common.track.model.TrackLog;
import com.alibaba.security.realidentity.business.base.chain.BusinessType;
import com.alibaba.security.realidentity.business.biometrics.BiometricsBucketParams;
import com.alibaba.security.realidentity.business.bucket.BucketParams;
import com.alibaba.security.realidentity.business.start.StartHttpParams;
import com.alibaba.security.realidentity.business.upload.UploadFileParams;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicIntegerArray;

public final class ImageUploadTask extends BaseUploadTask {

    /**
     * Captured in start and read for the upload token path and the action and original image
     * switches.
     */
    private StartHttpParams startParams;
    BiometricsBucketParams bucketParams;
    /**
     * Kept across calls: the early-return path reuses an existing value and only takes the
     * context's value when null, while a full run always overwrites it.
     */
    UploadFileParams fileParams;

    public ImageUploadTask(final Context context) {
        super(context);
    }

    @Override
    public final String getBizName() {
        return "identity";
    }

    @Override
    public final String getApiBeginName() {
        return "uploadApiBegin";
    }

    @Override
    public final String getApiEndName() {
        return "uploadApiEnd";
    }

    @Override
    public final String getRequestLog() {
        return "";
    }

    @Override
    public final BusinessType getBusinessType() {
        return BusinessType.UPLOADFILE;
    }

    @Override
    public final void onPrepare(final BusinessContext businessContext) {
    }

    @Override
    public final void onStep(final BusinessContext businessContext, final BucketParams params) {

    }

    @Override
    public final void onBucket(final BusinessContext businessContext, final BucketParams params) {

    }

    @Override
    public final void reset() {

    }

    @Override
    public final String getResponseLog() {
        return "";
    }

    @Override
    public final void start(final BusinessContext businessContext, final FlowCallback callback) {
        startParams = businessContext.startHttpParams;
        bucketParams = businessContext.biometricsBucketParams;
        // Logged before the branch, so both the early return and a full upload record a start.
        track(TrackLog.createBioMonitorUploadStartLog());

        // No upload happens when the biometric step already finished successfully; onSuccess gets
        // true as its second argument exactly when isNeedBioResultPage is false.
        if (bucketParams.isCalledFinishSuccessfully()) {
            if (fileParams == null) {
                fileParams = businessContext.uploadFileParams;
            }
            callback.onSuccess(fileParams, !bucketParams.isNeedBioResultPage);
            return;
        }
        fileParams = businessContext.uploadFileParams;

        final Context context = this.context;
        final ALBiometricsResult result = bucketParams.biometricsResult;
        // The order in which jobs are added sets each job's index: big image, action images,
        // original image, global image, local image, then video.
        final List<FileUploadTask> jobs = new ArrayList<FileUploadTask>();
        //上传截图
        ABImageResult image = result.getQi();
        BioMonitor.Tracker.prepare();

        if (image != null) {
            jobs.add(createFileTask("bigImage", "bigImage",
                    startParams.mUploadToken.path, image.getBf()));
        }

        // Action job types and keys use the loop index i, so skipped actions leave gaps; with
        // three actions where the second has no images, the keys are action0 and action2.
        if (startParams.mNeedActionImage) {
            for (int i = 0; i < result.getAs().size(); i++) {
                ABActionResult actionResult = result.getAs().get(i);
                if (actionResult == null || actionResult.getIs().size() <= 0) {
                    continue;
                }
                // 取最新一张动作截图
                ABImageResult actionImage = actionResult.getIs().get(actionResult.getIs().size() - 1);
                if (actionImage != null) {
                    String type = "action".concat(String.valueOf(i));
                    String key = "action".concat(String.valueOf(i));
                    "actionImage".concat(String.valueOf(i));
                    jobs.add(createFileTask(
                            type,
                            key,
                            startParams.mUploadToken.path, actionImage.getBf()));
                }
            }
        }

        if (startParams.mNeedOriginalImage) {
            image = result.getOi();
            if (image != null) {
                jobs.add(createFileTask("originalImage",
                        "originalImage",
                        startParams.mUploadToken.path, image.getBf()));
            }
        }

        image = result.getGi();
        if (image != null) {
            jobs.add(createFileTask("globalImage",
                    "globalImage",
                    startParams.mUploadToken.path, image.getBf()));
        }

        image = result.getLi();
        if (image != null) {
            jobs.add(createFileTask("localImage",
                    "localImage",
                    startParams.mUploadToken.path, image.getBf()));
        }

        if (result.getDazzleVideoPath() != null) {
            // VideoUploadTask joins the same list as the file jobs, so it gets the same shared
            // counter, flags and callback.
            jobs.add(new VideoUploadTask(context, result.getDazzleVideoPath(), "10", result));
        }

        // Starts at the job count and is shared by every job; a big image plus two action images
        // gives 3. With no jobs it is 0, nothing runs and start itself never calls callback.
        final AtomicInteger failedCount = new AtomicInteger(jobs.size());
        // One zeroed slot per job, addressed by each job's index.
        AtomicIntegerArray hasFlags = new AtomicIntegerArray(new int[jobs.size()]);
        long startTime = System.currentTimeMillis();

        int combineType = 0;
        for (FileUploadTask job : jobs) {
            job.remainingCount = failedCount;
            job.resultFlags = hasFlags;
            // combineType only counts here: jobs get indexes 0 to size-1, and total equals size.
            job.index = combineType++;
            job.total = jobs.size();
            // Each job gets its own UploadCallback, but they all share this task, the same start
            // time, the job list and the flow callback.
            job.callback = new UploadCallback(this, startTime, jobs, callback);
        }
        // A separate loop starts the jobs, so every job already holds the shared counter, flags
        // and callback before the first one can finish.
        for (FileUploadTask job : jobs) {
            job.execute(startParams.mUploadToken);
        }
    }

    @Override
    public final boolean isSkippable() {
        return false;
    }

    private FileUploadTask createFileTask(String type, String key, String filePath, byte[] data) {
        return new FileUploadTask(context, config, type, key, filePath, data);
    }

}
