// Stand-in for the Alibaba Cloud real-person identity SDK (com.alibaba.security, no public artifact): the listener told how a
// verification ended (RPEventListener).
package com.alibaba.security.realidentity;

public abstract class b_2 {
    public abstract void onFinish(RPResult result, String code, String message);
}
