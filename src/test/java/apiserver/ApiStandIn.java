package apiserver;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Paths;

/**
 * Starts a fresh API stand-in (stubs/apiserver), seeded from stubs/apiserver/seed.json (or the file
 * the api.seed property names), before each Robolectric test sets up its Application, and points
 * the app's api.base.url at it. Robolectric finds it through META-INF/services.
 */
public class ApiStandIn implements TestEnvironmentLifecyclePlugin {
    private static ApiServer current;

    /** The stand-in the running test's app talks to. */
    public static ApiServer current() {
        return current;
    }

    @Override
    public void onSetupApplicationState() {
        try {
            // The next server listens where the last one did: the app's services (kept by its
            // singletons from test to test) keep their base URL.
            int port = 0;
            if (current != null) {
                port = current.port();
                current.shutdown();
            }
            current = ApiServer.startForApp(Paths.get(System.getProperty("api.seed", "stubs/apiserver/seed.json")), port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
