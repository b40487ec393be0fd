package com.melnerio.app.avroom.activity;

import static com.melnerio.app.avroom.activity.AVRoomActivityTest.BEN;
import static com.melnerio.app.avroom.activity.AVRoomActivityTest.benTakesSeat2;
import static com.melnerio.app.avroom.activity.AVRoomActivityTest.latestDialog;
import static com.melnerio.app.avroom.activity.AVRoomActivityTest.next;
import static com.melnerio.app.avroom.activity.AVRoomActivityTest.openRoom;
import static com.melnerio.app.avroom.activity.AVRoomActivityTest.tap;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.melnerio.app.R;
import com.melnerio.app.avroom.widget.GiftEffectView;
import com.melnerio.core.RoomSession;
import com.melnerio.core.manager.AvRoomDataManager;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import apiserver.ApiStandIn;

/**
 * The room's team PK screen, a gift effect without an animation, the lines sent from the room's
 * input and the owner clearing the public screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomPkEffectsAndChatTest {

    @After
    public void leave() {
        new AVRoomActivityTest().leave();
    }

    private static void more(AVRoomActivity room, String item) {
        room.findViewById(R.id.icon_room_more).performClick();
        RoomSession.idle();
        tap(latestDialog(), item);
    }

    private static void say(AVRoomActivity room, String text) {
        ((EditText) room.findViewById(R.id.input_edit)).setText(text);
        room.findViewById(R.id.input_send).performClick();
        RoomSession.idle();
    }

    private static int lines(AVRoomActivity room) {
        ViewGroup messages = room.findViewById(R.id.message_view);
        return ((RecyclerView) messages.getChildAt(0)).getAdapter().getItemCount();
    }

    @Test
    public void theOwnerOpensThePkScreenFromMoreAndCreatesAPk() {
        AVRoomActivity room = openRoom("13800000002", BEN);
        more(room, "PK模式");
        CreatePKActivity pk = next(room, CreatePKActivity.class);

        pk.findViewById(R.id.ok_btn).performClick();
        idleUntil(() -> ApiStandIn.current().store().find("roomPks", "roomUid", BEN) != null);
        assertEquals(30, ApiStandIn.current().store().find("roomPks", "roomUid", BEN).get("duration").getAsInt());
    }

    @Test
    public void aGiftWithAnEffectButNoAnimationEndsAndTheRoomGoesOn() {
        AVRoomActivity room = openRoom("13800000001", BEN);
        benTakesSeat2();

        room.findViewById(R.id.icon_room_send_gift).performClick();
        RoomSession.idle();
        tap(latestDialog(), "跑车");
        latestDialog().findViewById(R.id.tv_select_all).performClick();
        latestDialog().findViewById(R.id.btn_send).performClick();
        idleUntil(() -> ApiStandIn.current().store().find("roomGiftLog", "giftId", 2) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the effect waits 200 ms

        assertFalse(((GiftEffectView) room.findViewById(R.id.gift_effect_view)).isShowing());
        assertFalse(room.isFinishing());
    }

    @Test
    public void aLineSentFromTheRoomInputShowsOnce() {
        AVRoomActivity room = openRoom("13800000001", BEN);
        say(room, "大家好");

        int shown = 0;
        for (ChatRoomMessage message : AvRoomDataManager.get().getChatRoomMessages()) {
            shown += "大家好".equals(message.getContent()) ? 1 : 0;
        }
        assertEquals(1, shown);
    }

    @Test
    public void theOwnerClearsThePublicScreen() {
        AVRoomActivity room = openRoom("13800000002", BEN);
        say(room, "大家好");
        idleUntil(() -> lines(room) > 0);

        more(room, "清空公屏");
        tap(latestDialog(), "确定");
        idleUntil(() -> lines(room) == 0);
        assertEquals(0, lines(room));
    }
}
