// Stand-in for the Alibaba Cloud real-person identity SDK (com.alibaba.security, no public artifact): the face capture step: its result.
package com.alibaba.security.realidentity.business.biometrics;

import com.alibaba.security.biometrics.service.model.result.ALBiometricsResult;
import com.alibaba.security.realidentity.business.bucket.BucketParams;

public class BiometricsBucketParams extends BucketParams {
    public boolean isNeedBioResultPage;
    public ALBiometricsResult biometricsResult;

    /** Whether the capture finished with a result. */
    public boolean isCalledFinishSuccessfully() {
        return biometricsResult != null;
    }
}
