// Stand-in for the Alibaba Cloud real-person identity SDK (com.alibaba.security, no public artifact): one file to upload.
package com.alibaba.security.realidentity.upload;

public class UploadFileModel {
}
