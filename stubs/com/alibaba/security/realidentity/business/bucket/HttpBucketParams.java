// Stand-in for the Alibaba Cloud real-person identity SDK (com.alibaba.security, no public artifact): a step that calls the service: its response.
package com.alibaba.security.realidentity.business.bucket;

public abstract class HttpBucketParams extends BucketParams {
    protected Object mHttpResponse;

    public Object getmHttpResponse() {
        return mHttpResponse;
    }
}
