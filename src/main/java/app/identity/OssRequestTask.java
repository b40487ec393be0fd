/*
 * Bundles what one storage request needs: the HTTP client, the request and the context. It also
 * holds optional progress, upload and result listeners, plus a cancel handle created fresh for
 * each task.
 */
package app.identity;

import android.content.Context;

import com.alibaba.security.realidentity.oss.model.OSSRequest;

public final class OssRequestTask<Request extends OSSRequest, Result extends OssResult> {
    com.alibaba.security.common.http.ok.v_2 httpClient;
    Request request;
    public Context context;
    public OssCallback uploadListener;
    public ProgressListener progressListener;
    public CancellableCall cancelHandle = new CancellableCall();
    public TaskResultListener resultListener;

    public OssRequestTask(com.alibaba.security.common.http.ok.v_2 httpClient, Request request, Context context) {
        this.httpClient = httpClient;
        this.request = request;
        this.context = context;
    }
}
