/*
 * Defines the frame that each verification step fills in: subclasses supply names, logs and the
 * work done in start, and run wraps start's callback. Every outcome of that callback first tracks
 * an end event and calls reset, then reports to the chain's BucketListener. beginStep is the
 * matching begin event, tracked with the request log, and config gives each task its own Bundle.
 */
package app.identity;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.security.common.track.model.TrackLog;
import com.alibaba.security.realidentity.business.base.chain.BusinessType;
import com.alibaba.security.realidentity.business.bucket.BucketParams;

/**
 * One step of the verification chain (start, upload, submit). run() starts it and reports its end
 * to the chain, tracking its begin and end events with the request and response logs.
 */
public abstract class BaseUploadTask {
    protected final Context context;
    protected final Bundle config = new Bundle();

    public BaseUploadTask(Context context) {
        this.context = context;
    }

    public abstract String getBizName();

    public abstract BusinessType getBusinessType();

    public abstract String getApiBeginName();

    public abstract String getApiEndName();

    public abstract String getRequestLog();

    public abstract String getResponseLog();

    public abstract void onPrepare(BusinessContext businessContext);

    public abstract void onStep(BusinessContext businessContext, BucketParams params);

    public abstract void onBucket(BusinessContext businessContext, BucketParams params);

    public abstract void reset();

    public abstract void start(BusinessContext businessContext, FlowCallback callback);

    /**
     * The base step reports false; a subclass overrides this to mark itself as one that may be
     * passed over.
     */
    public boolean isSkippable() {
        return false;
    }

    protected void track(TrackLog log) {
        BioMonitor.SdkInstance.getInstance().track(log);
    }

    protected void beginStep() {
        track(TrackLog.createSimpleSdk(getBizName(), getApiBeginName(), getRequestLog()));
    }

    /**
     * Tracks the end event with the outcome in front of the response log, e.g. "success " followed
     * by getResponseLog(), then calls reset before the listener hears of the outcome.
     */
    private void end(String result) {
        track(TrackLog.createSimpleSdk(getBizName(), getApiEndName(), result + " " + getResponseLog()));
        reset();
    }

    /**
     * Each of the three outcomes calls end before the listener, so the end event and reset happen
     * before the chain moves on; a retried step reaches the listener as onFinish, not as a success
     * or an error.
     */
    public final void run(BusinessContext businessContext, BucketListener listener) {
        start(businessContext, new FlowCallback() {
            @Override
            public void onSuccess(BucketParams params, boolean hasResult) {
                end("success");
                listener.onSuccess(params, hasResult);
            }

            @Override
            public void onError(BucketParams params, Exception error, boolean hasResult) {
                end("error " + error);
                // String.valueOf turns a null message into the text "null" rather than passing
                // null on.
                listener.onError(getBusinessType(), params, String.valueOf(error.getMessage()), hasResult);
            }

            @Override
            public void onRetried(BucketParams params, boolean hasResult) {
                end("retried");
                listener.onFinish(getBusinessType(), params, hasResult);
            }
        });
    }

    /** How a step's work ended: done, failed, or answered with a request to try again. */
    public interface FlowCallback {
        void onSuccess(BucketParams params, boolean hasResult);

        void onError(BucketParams params, Exception error, boolean hasResult);

        void onRetried(BucketParams params, boolean hasResult);
    }
}
