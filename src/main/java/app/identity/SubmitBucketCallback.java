/*
 * Relays the submit request's outcome to the flow callback, storing the returned params on the
 * SubmitStep on start and retry. The last argument is the inverse of isNeedBioResultPage, so when
 * a result page is needed the callback receives false, and otherwise true.
 */
package app.identity;

import com.alibaba.security.realidentity.business.bucket.HttpBucketParams;
import com.alibaba.security.realidentity.business.submit.SubmitHttpParams;

final class SubmitBucketCallback extends BucketCallbackBase {
    final
    SubmitStep SubmitStepRef;
    final
    BaseUploadTask.FlowCallback callback;

    SubmitBucketCallback(
            SubmitStep SubmitStepRef, HttpBucketParams httpBucketParams, BaseUploadTask.FlowCallback flowCallback) {
        super(httpBucketParams);
        this.SubmitStepRef = SubmitStepRef;
        this.callback = flowCallback;
    }

    @Override
    public final void onError(Exception exc) {
        if (this.callback != null) {
            // On error the step's last stored params are reported, which may still be the ones
            // SubmitStep.start took from the business context.
            this.callback.onError(this.SubmitStepRef.submitParams,
                    exc,
                    !this.SubmitStepRef.biometricsParams.isNeedBioResultPage);
        }
    }

    @Override
    public final void onStarted(HttpBucketParams httpBucketParams) {
        this.SubmitStepRef.submitParams = (SubmitHttpParams) httpBucketParams;
        if (this.callback != null) {
            // This passes the incoming params object, which is the same one just stored on the
            // step.
            this.callback.onSuccess(httpBucketParams, !this.SubmitStepRef.biometricsParams.isNeedBioResultPage);
        }
    }

    @Override
    public final void onRetried(HttpBucketParams httpBucketParams) {
        this.SubmitStepRef.submitParams = (SubmitHttpParams) httpBucketParams;
        if (this.callback != null) {
            this.callback.onRetried(this.SubmitStepRef.submitParams,
                    !this.SubmitStepRef.biometricsParams.isNeedBioResultPage);
        }
    }
}
