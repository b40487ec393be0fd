// Stand-in for the Alibaba Cloud real-person identity SDK (com.alibaba.security, no public artifact): an HTTP response (its shaded OkHttp Response).
package com.alibaba.security.common.http.ok;

public class z_2 {
}
