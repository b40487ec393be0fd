/*
 * Start step of the identity flow. It reads the light sensor, stores the reading in the start
 * request parameters, then sends the start request and hands the reply to a StartBucketCallback
 * bound to the caller's flow callback. The chain hooks onPrepare, onBucket and onStep, and reset,
 * do nothing here. startParams is set only inside start, so the request and response logs stay
 * empty until start has run.
 */
package app.identity;

import android.content.Context;

import com.alibaba.security.biometrics.service.model.result.SensorInfo;
import com.alibaba.security.biometrics.service.sensor.SensorGetter;
import com.alibaba.security.realidentity.business.base.chain.BusinessType;
import com.alibaba.security.realidentity.business.bucket.BucketParams;
import com.alibaba.security.realidentity.business.start.StartHttpParams;
import com.alibaba.security.realidentity.http.base.BusinessHttpWrapper;

/**
 * 启动步骤：采集光感数值后发起启动请求
 */
public final class SensorStartStep extends BaseUploadTask {

    protected StartHttpParams startParams;

    public SensorStartStep(Context context) {
        super(context);
    }

    @Override
    public final BusinessType getBusinessType() {
        return BusinessType.START;
    }

    @Override
    public final String getBizName() {
        return "identity";
    }

    @Override
    public final String getApiBeginName() {
        return "startApiBegin";
    }

    @Override
    public final String getApiEndName() {
        return "startApiEnd";
    }

    @Override
    public final String getRequestLog() {
        if (startParams == null) {
            return "";
        }
        return utils.LogJsonParser.toJson(startParams.getRpcRequest().httpRequest.httpRequest);
    }

    @Override
    public final String getResponseLog() {
        if (startParams == null) {
            return "";
        }
        return utils.LogJsonParser.toJson(startParams.getmHttpResponse());
    }

    @Override
    public final void onPrepare(BusinessContext businessContext) {

    }

    @Override
    public final void onBucket(BusinessContext businessContext, BucketParams bucketParams) {

    }

    @Override
    public final void onStep(BusinessContext businessContext, BucketParams bucketParams) {

    }

    @Override
    public final void reset() {

    }

    @Override
    public final void start(BusinessContext businessContext, final FlowCallback flowCallback) {
        // A null context ends the step without calling flowCallback.
        if (businessContext == null) {
            return;
        }

        startParams = businessContext.startHttpParams;

        // 获取光感传感器数值
        SensorGetter.getDefault().collectLightSensorInfo(new SensorGetter.SensorCallback() {
            // Runs when the sensor delivers a reading. The value is stored in startParams before
            // beginStep and before the request is fetched and sent.
            @Override
            public final void onGetSensorValue(float f) {

                startParams.setSensorInfo(new SensorInfo(f));

                beginStep();

                BusinessHttpWrapper rpcRequest = startParams.getRpcRequest();
                com.alibaba.security.realidentity.http.k_2 httpClient = HttpManager.Holder.getInstance().getHttpClient();
                // With no HTTP client available the request is not sent and flowCallback is never
                // called.
                if (httpClient != null) {
                    httpClient.b(rpcRequest, new StartBucketCallback(SensorStartStep.this, startParams, flowCallback));
                }
            }
        });
    }
}
