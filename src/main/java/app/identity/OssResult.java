/*
 * Holds the status, headers, request id, content length and CRC-64 from an upload response.
 */
package app.identity;

import java.util.Map;

/**
 * OSS结果
 */
public class OssResult {

    /**
     * http响应码
     */
    public int statusCode;

    /**
     * http 头
     */
    public Map<String, String> responseHeaders;

    /**
     * 请求ID
     */
    public String requestId;

    private Long contentLength;

    /**
     * Public, so direct assignment bypasses setCrc64's filter.
     */
    public Long crc64;

    public Long getContentLength() {
        return contentLength;
    }

    /**
     * Null and zero are ignored, so setContentLength(0L) after 512L keeps 512.
     */
    public final void setContentLength(Long contentLength) {
        if (contentLength != null && contentLength != 0) {
            this.contentLength = contentLength;
        }
    }

    public final void setCrc64(Long crc64) {
        if (crc64 != null && crc64 != 0) {
            this.crc64 = crc64;
        }
    }

    /**
     * Leaves out contentLength and crc64.
     */
    @Override
    public String toString() {
        return String.format("OSSResult<%s>: \nstatusCode:%d,\nresponseHeader:%s,\nrequestId:%s",
                super.toString(), statusCode, responseHeaders, requestId);
    }
}
