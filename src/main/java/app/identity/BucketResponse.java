/*
 * Holds a response, the request it answers, and its retry count.
 */
package app.identity;

public final class BucketResponse extends BucketRequestBase {
    public com.alibaba.security.common.http.ok.z_2 response;
    public RequestInfo request;
    public int retryCount;
}
