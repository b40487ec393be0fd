package com.melnerio.app.avroom.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melnerio.core.RoomSession;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.initial.InitialModel;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.room.bean.RoomInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.room.callback.RoomEventView;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Entering a voice room as the room screen does it for Ann (100001): the room's info is asked
 * for by its owner's uid, then the room is entered (chat room, seats, RTC), or, for a user
 * without an open room, the screen is told so.
 */
@RunWith(RobolectricTestRunner.class)
public class AvRoomPresenterTest {
    private static final long ANN = 100001;
    private static final long BEN = 100002;

    private final AvRoomPresenter presenter = new AvRoomPresenter();
    /** The view calls the presenter made, with their one argument. */
    private final List<String> viewCalls = new ArrayList<>();
    private RoomInfo shownRoom;

    @Before
    public void logIn() {
        RoomSession.login("13800000001");
        // The room info request has a 60 s timeout, whose timer wants a real clock.
        RxJavaPlugins.setComputationSchedulerHandler(null);
        presenter.attachMvpView((RoomEventView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{RoomEventView.class}, (proxy, method, args) -> {
                    viewCalls.add(method.getName() + (args != null && args.length == 1 ? "=" + args[0] : ""));
                    if (method.getName().equals("showRoomInfo")) {
                        shownRoom = (RoomInfo) args[0];
                    }
                    Class<?> type = method.getReturnType();
                    return type == boolean.class ? Boolean.FALSE : type.isPrimitive() && type != void.class ? 0 : null;
                }));
    }

    @After
    public void logOut() {
        RoomSession.await(AuthModel.get().logout());
        // Entering wakes the start-up model, whose heartbeat a later login would run on the
        // sessions' same-thread scheduler for ever.
        if (EventBus.getDefault().isRegistered(InitialModel.get())) {
            EventBus.getDefault().unregister(InitialModel.get());
        }
    }

    @Test
    public void anOpenRoomIsShownThenEnteredWithItsSeats() throws InterruptedException {
        presenter.requestRoomResult(String.valueOf(BEN));
        RoomSession.idle();
        assertNotNull(shownRoom);
        assertEquals(BEN, shownRoom.getUid());

        presenter.enterRoom(shownRoom, 0, "", "");
        // Entering starts on a computation thread; the chat room's answers wait on the main looper.
        for (int i = 0; i < 50 && !viewCalls.contains("onRoomEntered"); i++) {
            Thread.sleep(100);
            RoomSession.idle();
        }

        assertTrue(viewCalls.toString(), viewCalls.contains("onRoomEntered"));
        assertEquals(BEN, AvRoomDataManager.get().mCurrentRoomInfo.getUid());
        assertTrue(AvRoomDataManager.get().mMicQueueMemberMap.size() > 0);
    }

    @Test
    public void aUserWithoutAnOpenRoomIsHandedBackInsteadOfShown() {
        presenter.requestRoomResult(String.valueOf(ANN));
        RoomSession.idle();

        assertNull(shownRoom);
        assertEquals(List.of("onRoomJoined=" + ANN), viewCalls);
    }
}
