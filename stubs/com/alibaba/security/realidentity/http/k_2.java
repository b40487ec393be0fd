// Stand-in for the Alibaba Cloud real-person identity SDK (com.alibaba.security, no public artifact): the HTTP client that sends the
// steps' requests to Alibaba's identity service. That service can't be reached from here, so every
// request ends in the callback's onError.
package com.alibaba.security.realidentity.http;

import com.alibaba.security.realidentity.business.bucket.HttpBucketParams;
import com.alibaba.security.realidentity.http.base.BusinessHttpWrapper;

import java.io.IOException;

public class k_2 {
    /** Told how a step's request went. */
    public interface Callback {
        void onError(Exception error);

        void onStarted(HttpBucketParams params);

        void onRetried(HttpBucketParams params);
    }

    /** Sends the submit request. */
    public void a(BusinessHttpWrapper request, Callback callback) {
        send(callback);
    }

    /** Sends the start request. */
    public void b(BusinessHttpWrapper request, Callback callback) {
        send(callback);
    }

    private static void send(Callback callback) {
        callback.onError(new IOException("the identity service can't be reached"));
    }
}
