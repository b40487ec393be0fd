package apiserver;

import androidx.core.content.FileProvider;

import com.melnerio.core.auth.event.LogoutEvent;
import com.melnerio.core.gift.GiftModel;
import com.melnerio.core.initial.InitialModel;
import com.melnerio.core.user.UserModel;
import com.melnerio.library.utils.ClickUtils;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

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
            forgetEarlierTests();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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

    /**
     * The process keeps what an earlier test's Application left in these statics, where a device
     * starts each run afresh.
     */
    private static void forgetEarlierTests() throws ReflectiveOperationException {
        // The last tap let through was on the earlier test's clock (Robolectric's restarts for each test).
        field(ClickUtils.class, "lastClickTime").setLong(null, Long.MIN_VALUE / 2);
        // Each authority's roots, as the first test that asked found its (own) storage.
        ((Map<?, ?>) field(FileProvider.class, "sCache").get(null)).clear();
        // The connectivity receiver was registered with the earlier test's Application, gone now:
        // the first init that succeeds would fail to drop it, and cache no configuration. An init
        // the earlier test left in flight ends on that test's main looper, which is dropped: its
        // request would stand for ever and turn every later init away.
        Object initialModel = field(InitialModel.class, "model").get(null);
        if (initialModel != null) {
            field(InitialModel.class, "receiver").set(initialModel, null);
            field(InitialModel.class, "requesting").setBoolean(initialModel, false);
        }
        // A gift the earlier test left queued waits for a message on that test's main looper, which
        // is dropped: the queue would never drain again, and no later gift would reach the room.
        Object giftModel = field(GiftModel.class, "model").get(null);
        if (giftModel != null) {
            ((List<?>) field(GiftModel.class, "giftQueue").get(giftModel)).clear();
        }
        if (current != null) {
            // The login user an earlier test left cached (each test's Application makes UserModel)
            // would stand for this test's login until that user's own info loads.
            ((UserModel) UserModel.get()).onLogoutEvent(new LogoutEvent());
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
