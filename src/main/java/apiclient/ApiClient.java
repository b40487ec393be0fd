/*
 * Builds an OkHttpClient and a Retrofit instance from settings gathered by the nested
 * ApiClientBuilder, which passes them to the package-private constructor when build() is called.
 * The constructor adds debug logging and Stetho interceptors only when the static NetLogger.debug
 * flag is on. It then adds caller interceptors, timeouts, a fixed connection pool, a
 * direct-connection proxy selector and an optional hostname verifier. Retrofit uses that client
 * with a Gson converter and an RxJava2 call adapter. Callers read the result through
 * getClient().getRetrofit() after build().
 */
package apiclient;

import android.content.Context;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import netconfig.NetConfig;
import netlog.NetLogger;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;

import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Call;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 组装 Retrofit
 */
public final class ApiClient {
    private final Retrofit retrofit;
    private OkHttpClient.Builder builder = new OkHttpClient.Builder();

    private OkHttpClient client;


    /**
     * Timeouts are in milliseconds, and zero or negative values fall back to defaults: connect
     * 60000, read 60000, write 30000. The builder has no setters for them, so its fields stay 0
     * and the defaults are used.
     */
    ApiClient(Context context,
              String baseUrl,
              Call.Factory callFactory,
              int connectTimeout,
              int readTimeout,
              int writeTimeout,
              List<Interceptor> interceptors,
              NetConfig config,
              HostnameVerifier hostnameVerifier) {
        // NetLogger.debug is a static flag, so setDebug must run before build() for these
        // interceptors to be added, and the flag also applies to every ApiClient built later.
        if (NetLogger.debug) {

            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String s) {
                    NetLogger.log("OKHttp-------%s", s);
                }
            });
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            // Because it is added before the caller interceptors, it logs the request before they
            // change it and the response after they have handled it.
            builder.addInterceptor(loggingInterceptor);
            //stetho 调试功能
            builder.addNetworkInterceptor(new StethoInterceptor());

        }
        if (interceptors != null) {
            for(Interceptor interceptor: interceptors){
                // Caller interceptors run in list order, after the logging interceptor.
                builder.addInterceptor(interceptor);
            }
        }
        //超时
        builder.connectTimeout(
                connectTimeout > 0 ? connectTimeout : 60*1000L, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout > 0 ? readTimeout : 60*1000, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeout > 0 ? writeTimeout : 30*1000L, TimeUnit.MILLISECONDS)
                .connectionPool(new ConnectionPool(10, 5, TimeUnit.MINUTES));
        //不使用系统代理
        if ("release".equals("release")) {
            // Returns NO_PROXY for every URI, so requests connect directly even when a system
            // proxy is configured; connectFailed does nothing.
            builder.proxySelector(new ProxySelector() {
                @Override
                public List<Proxy> select(URI uri) {
                    return Collections.singletonList(Proxy.NO_PROXY);
                }

                @Override
                public void connectFailed(URI uri,
                                          SocketAddress socketAddress,
                                          IOException e) {
                }
            });
        }
        // Without a verifier, OkHttp keeps its default hostname check.
        if (hostnameVerifier != null) {
            builder.hostnameVerifier(hostnameVerifier);
        }
        client = builder.build();

        // serializeNulls writes null fields as JSON null instead of dropping them, and dates are
        // read and written with the pattern below.
        Gson gson = new GsonBuilder()
                // 配置你的Gson
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .serializeNulls()
                .create();

        // baseUrl must be set before build(), because Retrofit's builder throws on a null or
        // invalid URL.
        retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build();

    }


    public Retrofit getRetrofit() {
        return retrofit;
    }

    public static final class ApiClientBuilder {
        private Context context;
        private ApiClient client;
        private String baseUrl;
        private int connectTimeout;
        private int readTimeout;
        private int writeTimeout;
        private List<Interceptor> interceptors;
        private Call.Factory callFactory;
        private NetConfig extraConfig;
        private HostnameVerifier hostnameVerifier;

        /**
         * Interceptors keep insertion order, and adding the same one twice registers it twice.
         */
        public ApiClientBuilder addInterceptor(Interceptor interceptor){
            if (interceptors == null){
               interceptors = new ArrayList<>();
            }
            interceptors.add(interceptor);
            return this;
        }

        /**
         * Returns nothing, so getClient() returns null until this has run, and each call replaces
         * the previous ApiClient.
         */
        public void build() {
            this.client = new ApiClient(context,
                    baseUrl,
                    callFactory,
                    connectTimeout,
                    readTimeout,
                    writeTimeout,
                    interceptors,
                    extraConfig,
                    hostnameVerifier);
        }

        public ApiClientBuilder setDebug(boolean debug) {
            NetLogger.debug = debug;
            return this;
        }

        public ApiClient getClient() {
            return client;
        }

        public ApiClientBuilder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public ApiClientBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

    }
}
