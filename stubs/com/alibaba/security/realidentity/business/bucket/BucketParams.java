// Stand-in for the Alibaba Cloud real-person identity SDK (com.alibaba.security, no public artifact): what one step of a verification carries.
package com.alibaba.security.realidentity.business.bucket;

public abstract class BucketParams {
}
