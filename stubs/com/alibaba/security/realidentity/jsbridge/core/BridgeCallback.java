// Stand-in for the Alibaba Cloud real-person identity SDK (com.alibaba.security, no public artifact): receives what a script or an event
// sent to the page answered.
package com.alibaba.security.realidentity.jsbridge.core;

public interface BridgeCallback {
    void onResult(String response);
}
