// Stand-in for the Alibaba Cloud real-person identity SDK (com.alibaba.security, no public artifact): the step that reports the uploads.
package com.alibaba.security.realidentity.business.upload;

import com.alibaba.security.realidentity.business.bucket.BucketParams;

public class UploadResultParams extends BucketParams {
}
