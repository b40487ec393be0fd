// Stand-in for the Qiniu upload SDK (com.qiniu, not served here): the HTTP outcome of an upload.
package com.qiniu.android.http;

public final class ResponseInfo {
    /** Qiniu's code for a request that got no HTTP answer. */
    public static final int NetworkError = -1;

    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }
}
