// Stand-in for the Alibaba Cloud real-person identity SDK (com.alibaba.security, no public artifact): the upload step.
package com.alibaba.security.realidentity.business.upload;

import com.alibaba.security.realidentity.business.bucket.BucketParams;

public class UploadFileParams extends BucketParams {
}
