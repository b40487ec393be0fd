// Stand-in for the Alibaba Cloud real-person identity SDK (com.alibaba.security, no public artifact): the default HTTP client factory.
package com.alibaba.security.realidentity.http;

public class m_2 implements a_2 {
}
