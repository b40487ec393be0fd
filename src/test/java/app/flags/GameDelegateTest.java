package app.flags;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melnerio.app.R;
import com.melnerio.app.avroom.activity.AVRoomActivity;
import com.melnerio.core.RoomSession;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.initial.InitialModel;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import apiserver.ApiStandIn;
import io.reactivex.plugins.RxJavaPlugins;
import loader.GameLoadingTest;
import okhttp3.mockwebserver.MockWebServer;
import sdk.SdkHolder;
import tech.sud.mgp.core.GameInfo;

/**
 * Ann opens Ben's game room (type 7, playing game 7): the room screen shows GameRoomFragment,
 * whose GameDelegate gets her game login code from the backend, then the game's engine core and
 * package from the game SDK's servers, and the container ends on "ready".
 */
@RunWith(RobolectricTestRunner.class)
public class GameDelegateTest {
    private static final long BEN = 100002;

    private final MockWebServer gameServer = new MockWebServer();
    private ActivityController<AVRoomActivity> room;

    @Before
    public void logIn() {
        RoomSession.login("13800000001");
        // The room info request has a 60 s timeout, whose timer wants a real clock.
        RxJavaPlugins.setComputationSchedulerHandler(null);
        JsonObject benRoom = ApiStandIn.current().store().find("rooms", "uid", BEN);
        benRoom.addProperty("type", 7);
        benRoom.addProperty("mgId", 7);
    }

    @After
    public void logOut() throws Exception {
        if (room != null) {
            room.pause().stop().destroy();
        }
        SdkHolder.games.clear();
        SdkHolder.config = null;
        gameServer.shutdown();
        // Entering made the start-up model, whose network receiver is on this test's app: a forced
        // init, which drops that receiver when it ends, runs here.
        InitialModel.get().init(true);
        RoomSession.idle();
        RoomSession.await(AuthModel.get().logout());
        if (EventBus.getDefault().isRegistered(InitialModel.get())) {
            EventBus.getDefault().unregister(InitialModel.get());
        }
        // Leaving posts the room's cleared state (LiveData.postValue), which must run before the
        // next test clears the looper, or those LiveData never post again.
        RoomSession.idle();
    }

    @Test
    public void theRoomsGameIsLoadedIntoTheGameRoom() throws Exception {
        GameInfo game = GameLoadingTest.serveGame(gameServer, 7);
        SdkHolder.games.put(7L, game);

        String ready = RuntimeEnvironment.getApplication().getString(R.string.game_ready);
        assertEquals(ready, openBensRoom(ready));
        assertEquals(2, gameServer.getRequestCount());
    }

    @Test
    public void aGameTheSdkDoesNotKnowIsNotLoaded() throws Exception {
        String failed = RuntimeEnvironment.getApplication().getString(R.string.game_load_failed, "7");
        assertEquals(failed, openBensRoom(failed));
    }

    /** Opens Ben's room as the app does; gives the game container's text once it is the one expected, or after 5 s. */
    private String openBensRoom(String expected) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        AVRoomActivity.startRoom(app, BEN);
        room = Robolectric.buildActivity(AVRoomActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        String shown = null;
        for (int i = 0; i < 100 && !expected.equals(shown); i++) {
            Thread.sleep(50);
            RoomSession.idle();
            FrameLayout container = room.get().findViewById(R.id.fl_game_container);
            shown = container == null ? null : ((TextView) container.getChildAt(0)).getText().toString();
        }
        return shown;
    }
}
