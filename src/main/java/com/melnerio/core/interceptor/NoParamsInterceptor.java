/*
 * OkHttp interceptor that strips the query string from any request carrying a marker header. A
 * caller tags a request with NO_PARAMS_HEADER; the interceptor then rebuilds the URL from scheme,
 * host, port and encoded path only, copies all headers (including the marker), and passes the
 * request on. Requests without the marker go through untouched.
 */
package com.melnerio.core.interceptor;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class NoParamsInterceptor implements Interceptor {

    private static final String NO_PARAMS_HEADER_KEY = "_NO_PARAMS_HEADER_";
    /**
     * Marker in "name:value" form; only the presence of the name is checked, not the value 1.
     */
    public static final String NO_PARAMS_HEADER = NO_PARAMS_HEADER_KEY + ":1";

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();
        if (original.headers().get(NO_PARAMS_HEADER_KEY) != null) {
            HttpUrl.Builder urlBuilder = new HttpUrl.Builder()
                    .scheme(original.url().scheme())
                    .host(original.url().host())
                    .port(original.url().port())
                    .encodedPath(original.url().encodedPath());
            // A fresh Request.Builder defaults to GET with no body, so the original method and
            // body are not carried over.
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(urlBuilder.build());
            requestBuilder.headers(original.headers());
            return chain.proceed(requestBuilder.build());
        }
        return chain.proceed(original);
    }
}
