// Stand-in for the Alibaba Cloud real-person identity SDK (com.alibaba.security, no public artifact): an upload failed on this side.
package com.alibaba.security.realidentity.oss;

public class ClientException extends Exception {
}
