package com.melnerio.core.interceptor;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class NoParamsInterceptor implements Interceptor {

    private static final String NO_PARAMS_HEADER_KEY = "_NO_PARAMS_HEADER_";
    /**
     * The public constant is the whole header line, key:value. Only the key is checked, so any
     * value marks the request.
     */
    public static final String NO_PARAMS_HEADER = NO_PARAMS_HEADER_KEY + ":1";

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request original = chain.S();
        // Only requests carrying the marker key are rebuilt; all others go on unchanged.
        if (original.e().c(NO_PARAMS_HEADER_KEY) != null) {
            HttpUrl.Builder urlBuilder = new HttpUrl.Builder()
                    .t(original.k().G())
                    .h(original.k().m())
                    .f(original.k().h());
            // The new request gets only the rebuilt URL and the copied headers. Nothing else is
            // carried over from the original.
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(urlBuilder.c());
            requestBuilder.headers(original.e());
            return chain.proceed(requestBuilder.b());
        }
        return chain.proceed(original);
    }
}
