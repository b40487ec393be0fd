/*
 * Keeps one k_2 client for the whole process: Holder's single instance is built when its class
 * loads, and every getInstance caller gets that same client.
 */
package app.identity;

import com.alibaba.security.realidentity.http.k_2;

/**
 * The client the verification steps send their requests with.
 */
public final class HttpManager {

    public static final class Holder {
        private static final Holder INSTANCE = new Holder();
        private final k_2 httpClient = new k_2();

        public static Holder getInstance() {
            return INSTANCE;
        }

        public k_2 getHttpClient() {
            return httpClient;
        }
    }
}
