// Stand-in for the Alibaba Cloud real-person identity SDK (com.alibaba.security, no public artifact): the start step: the request, the
// light sensor reading sent with it, and what the service answered (which images to upload, and where).
package com.alibaba.security.realidentity.business.start;

import com.alibaba.security.biometrics.service.model.result.SensorInfo;
import com.alibaba.security.realidentity.business.bucket.HttpBucketParams;
import com.alibaba.security.realidentity.http.base.BusinessHttpWrapper;

public class StartHttpParams extends HttpBucketParams {
    public boolean mNeedActionImage;
    public boolean mNeedOriginalImage;
    public UploadToken mUploadToken;
    private final BusinessHttpWrapper rpcRequest = new BusinessHttpWrapper();

    public BusinessHttpWrapper getRpcRequest() {
        return rpcRequest;
    }

    public void setSensorInfo(SensorInfo sensorInfo) {
        rpcRequest.httpRequest.put("sensorInfo", sensorInfo);
    }

    public static class UploadToken {
        /** The folder the images go to. */
        public String path;
    }
}
