// Stand-in for the Alibaba Cloud real-person identity SDK (com.alibaba.security, no public artifact): makes the HTTP client the SDK uses.
package com.alibaba.security.realidentity.http;

public interface a_2 {
}
