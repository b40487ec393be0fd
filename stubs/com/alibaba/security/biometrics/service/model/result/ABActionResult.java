// Stand-in for the Alibaba Cloud real-person identity SDK (com.alibaba.security, no public artifact): the images taken during one action (blink, nod).
package com.alibaba.security.biometrics.service.model.result;

import java.util.ArrayList;
import java.util.List;

public class ABActionResult {
    private final List<ABImageResult> is = new ArrayList<>();

    public List<ABImageResult> getIs() {
        return is;
    }
}
