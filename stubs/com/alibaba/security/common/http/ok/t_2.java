// Stand-in for the Alibaba Cloud real-person identity SDK (com.alibaba.security, no public artifact): a request under way (its shaded OkHttp Call).
package com.alibaba.security.common.http.ok;

public interface t_2 {
    void cancel();
}
