// Stand-in for the Alibaba Cloud real-person identity SDK (com.alibaba.security, no public artifact): the submit step: its request.
package com.alibaba.security.realidentity.business.submit;

import com.alibaba.security.realidentity.business.bucket.HttpBucketParams;
import com.alibaba.security.realidentity.http.base.BusinessHttpWrapper;

public class SubmitHttpParams extends HttpBucketParams {
    private final BusinessHttpWrapper rpcRequest = new BusinessHttpWrapper();

    public BusinessHttpWrapper getRpcRequest() {
        return rpcRequest;
    }
}
