package we;

import android.content.Context;

import apiclient.ApiClient;

import okhttp3.Interceptor;

import retrofit2.Retrofit;

/**
 * Makes the app's Retrofit services. The Application calls init once, with the API base URL and the
 * interceptors every request goes through (common parameters and signature); create then returns
 * a service of the given interface on that one client.
 */
public final class ApiFactory {
    private static volatile Retrofit retrofit;

    private ApiFactory() {
    }

    public static void init(Context context, String baseUrl, Interceptor... interceptors) {
        ApiClient.ApiClientBuilder builder = new ApiClient.ApiClientBuilder()
                .setContext(context)
                .setBaseUrl(baseUrl);
        for (Interceptor interceptor : interceptors) {
            builder.addInterceptor(interceptor);
        }
        builder.build();
        retrofit = builder.getClient().getRetrofit();
    }

    public static <T> T create(Class<T> service) {
        if (retrofit == null) {
            throw new IllegalStateException("ApiFactory.init has not run");
        }
        return retrofit.create(service);
    }
}
