package app.identity;

import com.alibaba.security.realidentity.business.base.chain.BusinessType;

/**
 * How the whole verification chain ended.
 */
public interface BucketCallback {
    void onComplete();

    void onError(String message);

    void onResult(BusinessType type, BusinessContext context);
}
