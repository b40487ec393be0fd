// Stand-in for the Alibaba Cloud real-person identity SDK (com.alibaba.security, no public artifact): the light sensor reading sent with a verification.
package com.alibaba.security.biometrics.service.model.result;

public class SensorInfo {
    public final float light;

    public SensorInfo(float light) {
        this.light = light;
    }
}
