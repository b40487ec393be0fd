// Stand-in for the Alibaba Cloud real-person identity SDK (com.alibaba.security, no public artifact): an upload request to the storage service.
package com.alibaba.security.realidentity.oss.model;

public class OSSRequest {
}
