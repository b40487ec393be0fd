// Stand-in for the Alibaba Cloud real-person identity SDK (com.alibaba.security, no public artifact): the storage service refused an upload.
package com.alibaba.security.realidentity.oss;

public class ServiceException extends Exception {
}
