/*
 * Holds each verification step's parameters in public fields, beside a cancelled flag that
 * canContinue reads.
 */
package app.identity;

import com.alibaba.security.realidentity.business.biometrics.BiometricsBucketParams;
import com.alibaba.security.realidentity.business.start.StartHttpParams;
import com.alibaba.security.realidentity.business.submit.SubmitHttpParams;
import com.alibaba.security.realidentity.business.upload.UploadFileParams;

/**
 * One verification's steps and what each hands the next: start, liveness, upload, submit.
 */
public class BusinessContext {
    public StartHttpParams startHttpParams;
    public BiometricsBucketParams biometricsBucketParams;
    public UploadFileParams uploadFileParams;
    public SubmitHttpParams submitParams;
    /**
     * Volatile, so a cancel set on one thread is seen by a step that checks canContinue on
     * another.
     */
    public volatile boolean cancelled;

    public boolean canContinue() {
        return !cancelled;
    }
}
