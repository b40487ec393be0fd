// Stand-in for the Alibaba Cloud real-person identity SDK (com.alibaba.security, no public artifact): the steps of a verification.
package com.alibaba.security.realidentity.business.base.chain;

public enum BusinessType {
    START, UPLOADFILE, SUBMIT
}
