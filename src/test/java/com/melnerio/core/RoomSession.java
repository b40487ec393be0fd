package com.melnerio.core;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nimlib.ImServer;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.bean.RoomMicInfo;
import com.melnerio.core.bean.RoomQueueInfo;
import com.melnerio.core.im.custom.bean.CustomAttachParser;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.room.bean.RoomInfo;
import com.melnerio.core.room.model.AvRoomModel;
import com.melnerio.core.user.UserModel;

import java.util.Map;

import io.reactivex.Single;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.robolectric.Shadows.shadowOf;

/**
 * A logged-in user in a voice room, as the app gets there: log in (the API, then IM), then the
 * room's info, the chat room, its seats from the room's extension, and the room core watching it.
 * Rx work runs at once (computation timers aside); the IM answers wait on the main looper, which await runs.
 */
public final class RoomSession {
    private RoomSession() {
    }

    /** Logs in with the seeded phone and password (after a fresh IM server). */
    public static void login(String phone) {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // Computation work runs at once too, but its timers fire later on their own thread: on a trampoline the
        // login's 30 s heartbeat (InitialModel, once an earlier test made it) sleeps and restarts itself forever.
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.from(Runnable::run));
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        ImServer.get().reset();
        AvRoomDataManager.get().release();
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        UserModel.get();
        await(AuthModel.get().login(phone, "abc123456", null, null));
    }

    /** Enters the room owned by ownerUid, as the room screen does. */
    public static RoomInfo enter(long ownerUid) {
        RoomInfo roomInfo = await(AvRoomModel.get().requestRoomInfo(String.valueOf(ownerUid)));
        AvRoomDataManager.get().updateServiceRoomInfo(roomInfo);
        Map<String, Object> extension = await(Single.fromObservable(
                AvRoomModel.get().enterRoom(roomInfo.getRoomId(), 3, 0, "", ""))).getRoomInfo().getExtension();
        Map<String, String> seats = new Gson().fromJson((String) extension.get("micQueue"),
                new TypeToken<Map<String, String>>() {
                }.getType());
        for (Map.Entry<String, String> seat : seats.entrySet()) {
            AvRoomDataManager.get().mMicQueueMemberMap.put(Integer.parseInt(seat.getKey()),
                    new RoomQueueInfo(new Gson().fromJson(seat.getValue(), RoomMicInfo.class), null));
        }
        IMNetEaseManager.get().joinAvRoom();
        return roomInfo;
    }

    /** Runs what waits on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The single's value once the main looper has run what it waits on. */
    public static <T> T await(Single<T> single) {
        TestObserver<T> observer = single.test();
        for (int i = 0; i < 20 && observer.valueCount() == 0 && observer.errorCount() == 0; i++) {
            idle();
        }
        observer.assertNoErrors();
        return observer.values().get(0);
    }
}
