package app.identity;

import com.alibaba.security.realidentity.business.bucket.HttpBucketParams;
import com.alibaba.security.realidentity.http.k_2;

/**
 * The answer to one step's request to the verification service.
 */
abstract class BucketCallbackBase implements k_2.Callback {
    protected final HttpBucketParams params;

    BucketCallbackBase(HttpBucketParams params) {
        this.params = params;
    }
}
