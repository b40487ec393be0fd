// Stand-in for the Alibaba Cloud real-person identity SDK (com.alibaba.security, no public artifact): what a face capture produced:
// the best (qi), original (oi), global (gi) and local (li) images, the actions and the video.
package com.alibaba.security.biometrics.service.model.result;

import java.util.ArrayList;
import java.util.List;

public class ALBiometricsResult {
    private ABImageResult qi;
    private ABImageResult oi;
    private ABImageResult gi;
    private ABImageResult li;
    private final List<ABActionResult> as = new ArrayList<>();
    private String dazzleVideoPath;

    public ABImageResult getQi() {
        return qi;
    }

    public ABImageResult getOi() {
        return oi;
    }

    public ABImageResult getGi() {
        return gi;
    }

    public ABImageResult getLi() {
        return li;
    }

    public List<ABActionResult> getAs() {
        return as;
    }

    public String getDazzleVideoPath() {
        return dazzleVideoPath;
    }
}
