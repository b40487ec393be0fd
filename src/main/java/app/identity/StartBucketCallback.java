/*
 * Relays the outcome of the start request to the flow callback, always passing true as the last
 * argument. On start or retry it first stores the returned params on the SensorStartStep so later
 * reads see them. On error it passes the step's current params together with the exception.
 */
package app.identity;

import com.alibaba.security.realidentity.business.bucket.HttpBucketParams;
import com.alibaba.security.realidentity.business.start.StartHttpParams;

final class StartBucketCallback extends BucketCallbackBase {
    final
    SensorStartStep SensorStartStepRef;
    final
    BaseUploadTask.FlowCallback callback;

    StartBucketCallback(
            SensorStartStep SensorStartStepRef, HttpBucketParams httpBucketParams, BaseUploadTask.FlowCallback flowCallback) {
        super(httpBucketParams);
        this.SensorStartStepRef = SensorStartStepRef;
        this.callback = flowCallback;
    }

    @Override
    public final void onError(Exception exc) {
        // The flow callback may be null; then start and retry results are only stored on the step.
        if (this.callback != null) {
            this.callback.onError(this.SensorStartStepRef.startParams, exc, true);
        }
    }

    @Override
    public final void onStarted(HttpBucketParams httpBucketParams) {
        // The incoming params must be StartHttpParams, or this cast throws ClassCastException.
        this.SensorStartStepRef.startParams = (StartHttpParams) httpBucketParams;
        if (this.callback != null) {
            this.callback.onSuccess(this.SensorStartStepRef.startParams, true);
        }
    }

    @Override
    public final void onRetried(HttpBucketParams httpBucketParams) {
        this.SensorStartStepRef.startParams = (StartHttpParams) httpBucketParams;
        if (this.callback != null) {
            this.callback.onRetried(this.SensorStartStepRef.startParams, true);
        }
    }
}
