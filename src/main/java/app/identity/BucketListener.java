/*
 * Three callbacks a chain step calls when it ends; each carries the step's BucketParams and a
 * hasResult flag, and the error and finish ones also carry the BusinessType.
 */
package app.identity;

import com.alibaba.security.realidentity.business.base.chain.BusinessType;
import com.alibaba.security.realidentity.business.bucket.BucketParams;

/**
 * How one step of the verification chain ended.
 */
public interface BucketListener {
    void onSuccess(BucketParams params, boolean hasResult);

    void onError(BusinessType type, BucketParams params, String message, boolean hasResult);

    void onFinish(BusinessType type, BucketParams params, boolean hasResult);
}
