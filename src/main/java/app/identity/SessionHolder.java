package app.identity;

import android.os.Bundle;

/**
 * A verification session and its settings ("sessionless" and the like).
 */
public class SessionHolder {
    public final Config config = new Config();

    public static class Config {
        private final Bundle bundle = new Bundle();

        public Bundle getBundle() {
            return bundle;
        }
    }
}
