/*
 * Pair of an object key and an upload token, read from the server's token response.
 */
package com.melnerio.core.file;

import lombok.Data;

/**
 * 上传token
 *
 */
@Data
public class UploadToken {
    private String key;
    private String token;
}
