// Stand-in for the Alibaba Cloud real-person identity SDK (com.alibaba.security, no public artifact): its version.
package com.alibaba.security.biometrics.jni;

public class VersionKey {
    public static final String RP_SDK_VERSION = "stand-in";
}
