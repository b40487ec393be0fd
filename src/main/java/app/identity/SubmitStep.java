/*
 * Submit step of the identity flow. start reads the biometrics and submit params from the business
 * context. It then either reports an earlier successful finish straight away or sends the submit
 * RPC through the shared HTTP client, and SubmitBucketCallback stores the response params back
 * here. The prepare, reset, step and bucket hooks do nothing. The request and response logs are
 * built as JSON from the stored submit params and are empty strings before start has set them.
 */
package app.identity;

import android.content.Context;

import com.alibaba.security.realidentity.business.base.chain.BusinessType;
import com.alibaba.security.realidentity.business.biometrics.BiometricsBucketParams;
import com.alibaba.security.realidentity.business.bucket.BucketParams;
import com.alibaba.security.realidentity.business.bucket.HttpBucketParams;
import com.alibaba.security.realidentity.business.submit.SubmitHttpParams;
import com.alibaba.security.realidentity.http.base.BusinessHttpWrapper;

import utils.LogJsonParser;

public final class SubmitStep extends BaseUploadTask {
    BiometricsBucketParams biometricsParams;
    SubmitHttpParams submitParams;

    public SubmitStep(Context context) {
        super(context);
    }

    @Override
    public final String getBizName() {
        return "identity";
    }

    @Override
    public final BusinessType getBusinessType() {
        return BusinessType.SUBMIT;
    }

    @Override
    public final String getApiBeginName() {
        return "submitResultApiBegin";
    }

    @Override
    public final String getApiEndName() {
        return "submitResultApiEnd";
    }

    @Override
    public final void onPrepare(BusinessContext businessContext) {
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void start(BusinessContext businessContext,
                              BaseUploadTask.FlowCallback flowCallback) {
        // Must be set before the check below and before any response arrives, because
        // SubmitBucketCallback reads isNeedBioResultPage from this field.
        this.biometricsParams = businessContext.biometricsBucketParams;
        beginStep();
        // already submitted: report the earlier result without a new request
        if (this.biometricsParams.isCalledFinishSuccessfully()) {
            // Keeps params from an earlier run if there are any, and takes the context's params
            // only when none are stored.
            if (this.submitParams == null) {
                this.submitParams = businessContext.submitParams;
            }
            flowCallback.onSuccess(this.submitParams, !this.biometricsParams.isNeedBioResultPage);
            return;
        }
        this.submitParams = businessContext.submitParams;
        BusinessHttpWrapper rpcRequest = this.submitParams.getRpcRequest();
        com.alibaba.security.realidentity.http.k_2 httpClient = HttpManager.Holder.getInstance().getHttpClient();
        // With no HTTP client the method returns without calling flowCallback, so the flow gets
        // neither success nor error.
        if (httpClient != null) {
            httpClient.a(rpcRequest, new SubmitBucketCallback(this, this.submitParams, flowCallback));
        }
    }

    @Override
    public final void onStep(BusinessContext businessContext,
                                    BucketParams bucketParams) {
    }

    @Override
    public final void onBucket(BusinessContext businessContext,
                                   BucketParams bucketParams) {
    }

    @Override
    public final String getRequestLog() {
        // Before start has run there is nothing to log.
        if (this.submitParams == null) {
            return "";
        }
        return LogJsonParser.toJson(this.submitParams.getRpcRequest().httpRequest.httpRequest);
    }

    @Override
    public final String getResponseLog() {
        if (this.submitParams == null) {
            return "";
        }
        return LogJsonParser.toJson(((HttpBucketParams) this.submitParams).getmHttpResponse());
    }
}
