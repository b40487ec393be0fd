/*
 * Signs each outgoing OkHttp request and appends shared public parameters. It collects the
 * request's own parameters (query for GET; query plus form fields or a url-encoded body for POST
 * and DELETE), adds a millisecond timestamp, and hands that map to APIEncryptUtil.paramsToSign.
 * The shared map given to the constructor, pub_timestamp and pub_sign are then appended to the
 * query, while ticket and uid go into headers. The shared parameters are added after signing, so
 * they are not part of the signed set. PathFilter picks which raw bodies stay out of signing.
 */
package com.melnerio.core.interceptor;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.utils.APIEncryptUtil;
import com.melnerio.core.utils.OaidUtil;

import app.core.Md5Util;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import okio.Buffer;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

public class ParamsInterceptor implements Interceptor {

    /**
     * Caller-owned map that is mutated here: oaid entries are written into it, so every later
     * request carries them.
     */
    private Map<String, String> mHttpParams;

    public ParamsInterceptor(Map<String, String> mHttpParams) {
        this.mHttpParams = mHttpParams;
    }

    @NonNull
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // With no shared parameters the request goes out unsigned, without timestamp or auth
        // headers.
        if (mHttpParams == null || mHttpParams.isEmpty()) {
            return chain.proceed(request.newBuilder().build());
        }
        // 添加oaid oaidMd5
        if (!TextUtils.isEmpty(OaidUtil.getOaid()) && !this.mHttpParams.containsKey("oaid")) {
            this.mHttpParams.put("oaid", OaidUtil.getOaid());
            this.mHttpParams.put("oaidMd5", Md5Util.md5String(OaidUtil.getOaid()));
        }
        // Later puts overwrite earlier ones, so a form or body field replaces a query parameter
        // with the same name.
        Map<String, String> params = new HashMap<>();
        if ("GET".equals(request.method())) {
            for (int i = 0; i < request.url().querySize(); i++) {
                params.put(request.url().queryParameterName(i), request.url().queryParameterValue(i));
            }
        } else if ("POST".equals(request.method()) || "DELETE".equals(request.method())){
            for (int i = 0; i < request.url().querySize(); i++) {
                params.put(request.url().queryParameterName(i), request.url().queryParameterValue(i));
            }
            if (request.body() != null) {
                if (request.body() instanceof FormBody) {
                    FormBody body = (FormBody) request.body();
                    for (int i = 0; i < body.size(); i++) {
                        params.put(body.name(i), body.value(i));
                    }
                } else if (!(request.body() instanceof MultipartBody)) {
                    try {
                        // 动态接口的请求体不参与签名
                        if (!PathFilter.isNeedFilter(request)) {
                            Buffer source = new Buffer();
                            request.body().writeTo(source);
                            String body = source.readString(Charset.forName("UTF-8"));
                            Map<String, String> bodyParams = APIEncryptUtil.urlEncodeToMap(body);
                            params.putAll(bodyParams);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        long uid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        String timestamp = String.valueOf(System.currentTimeMillis());
        // This one timestamp string is both signed and sent as pub_timestamp, so the two always
        // match.
        params.put("pub_timestamp", timestamp);
        // A ticket parameter is kept out of the signed set; the ticket travels in the pub_ticket
        // header.
        params.remove("ticket");
        // If signing throws, an empty pub_sign is still sent.
        String sign = "";
        try {
            sign = APIEncryptUtil.paramsToSign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A uid of 0 is sent as an empty pub_uid. Headers.Builder.add rejects a null value, so
        // getTicket must not return null.
        Headers newHeaders = request.headers().newBuilder()
                .add("pub_ticket", ticket)
                .add("pub_uid", uid !=0 ? String.valueOf(uid) : "")
                .build();

        // Starts from the original URL, so existing query parameters are kept; the scheme and host
        // calls set the same values again.
        HttpUrl.Builder urlBuilder = request
                .url().newBuilder()
                .scheme(request.url().scheme())
                .host(request.url().host());

        // addQueryParameter appends, so a name already in the query appears twice rather than
        // being replaced.
        for (Map.Entry<String, String> entry : mHttpParams.entrySet()) {
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        urlBuilder.addQueryParameter("pub_timestamp", timestamp);
        urlBuilder.addQueryParameter("pub_sign", sign);
        // Method and body stay as they were; only headers and URL change.
        return chain.proceed(request.newBuilder().method(request.method(),request.body())
                .headers(newHeaders)
                .url(urlBuilder.build())
                .build());
    }
}
