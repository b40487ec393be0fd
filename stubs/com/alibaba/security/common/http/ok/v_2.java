// Stand-in for the Alibaba Cloud real-person identity SDK (com.alibaba.security, no public artifact): its HTTP client (its shaded OkHttpClient).
package com.alibaba.security.common.http.ok;

public class v_2 {
}
