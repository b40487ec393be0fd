// Stand-in for the Alibaba Cloud real-person identity SDK (com.alibaba.security, no public artifact): one captured image.
package com.alibaba.security.biometrics.service.model.result;

public class ABImageResult {
    private byte[] bf;

    /** The image's bytes. */
    public byte[] getBf() {
        return bf;
    }
}
