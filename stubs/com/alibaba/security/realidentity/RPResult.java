// Stand-in for the Alibaba Cloud real-person identity SDK (com.alibaba.security, no public artifact): how a verification ended.
package com.alibaba.security.realidentity;

public enum RPResult {
    AUDIT_PASS, AUDIT_FAIL, AUDIT_NOT, AUDIT_EXCEPTION
}
