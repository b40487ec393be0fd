package apiserver;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Starts the API stand-in (stubs/apiserver) afresh, seeded from stubs/apiserver/seed.json (or the file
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
        // Each test starts on RxJava's own schedulers: one that ran its work at once
        // (RoomSession) would otherwise leave later tests' timers, like the heartbeat, blocking.
        io.reactivex.plugins.RxJavaPlugins.reset();
        io.reactivex.android.plugins.RxAndroidPlugins.reset();
        try {
            Path seed = Paths.get(System.getProperty("api.seed", "stubs/apiserver/seed.json"));
            // One server for the run, at one address (the app's singletons keep the clients they
            // made); each test starts it over from the seed.
            if (current == null) {
                current = ApiServer.startForApp(seed);
            } else {
                current.reset(Store.load(seed));
                System.setProperty(ApiServer.BASE_URL_PROPERTY, current.baseUrl());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
