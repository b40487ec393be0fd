// Stand-in for the Alibaba Cloud real-person identity SDK (com.alibaba.security, no public artifact): where uploads go.
package com.alibaba.security.realidentity.upload;

public class UploadFileConfigParams {
}
