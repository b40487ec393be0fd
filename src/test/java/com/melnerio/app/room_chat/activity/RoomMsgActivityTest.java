/*
 * Opens RoomMsgActivity from a plain activity through its start intent and finds lists inside its
 * fragments by type. The first test has ImServer deliver a P2P text between 100003 and the
 * logged-in 100001, then clicks the recent row and expects NimRoomP2PMessageActivity for account
 * 100003. The second test marks Dan as new and gives Ben charm level 5 in ApiStandIn's store, then
 * has Ben open the newcomer list from the sheet and greet Dan. The greeting must be stored as a
 * newbieHellos record, and a second greeting must be refused with a toast.
 */
package com.melnerio.app.room_chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.melnerio.app.R;
import com.melnerio.app.Screens;
import com.melnerio.app.room_chat.fragment.RoomNewbieListFragment;
import com.melnerio.app.room_chat.fragment.RoomRecentFragment;
import com.melnerio.core.RoomSession;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.bean.RoomNewbieInfo;
import com.netease.nimlib.ImServer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiStandIn;

import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The room's message sheet: its recent chats open the room's chat screen; a host finds newcomers from it and greets one. */
@RunWith(RobolectricTestRunner.class)
public class RoomMsgActivityTest {
    @Rule
    public final Screens screens = new Screens();

    private static final long BEN = 100002;
    private static final long DAN = 100004;

    @After
    public void logOut() {
        RoomSession.await(AuthModel.get().logout());
    }

    private RoomMsgActivity openTheSheet() {
        Activity room = screens.open(Activity.class);
        RoomMsgActivity.start(room);
        RoomMsgActivity sheet = screens.open(RoomMsgActivity.class, shadowOf(room).getNextStartedActivity());
        // Lets the sheet's pending work run before callers look for its fragments.
        RoomSession.idle();
        return sheet;
    }

    /**
     * Returns the first attached fragment of the given type; throwing AssertionError instead of
     * returning null makes a missing fragment fail with its class name.
     */
    private static <T extends Fragment> T fragment(FragmentActivity page, Class<T> type) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void aRecentChatOfTheSheetOpensTheRoomsChatScreen() {
        RoomSession.login("13800000001");
        // The message is delivered before the sheet opens, so the recent list already holds the
        // conversation when it loads.
        ImServer.get().send("100003", MessageBuilder.createTextMessage("100001", SessionTypeEnum.P2P, "来房间玩"));
        RoomSession.idle();
        RoomMsgActivity sheet = openTheSheet();

        RecyclerView chats = fragment(sheet, RoomRecentFragment.class).getView().findViewById(R.id.recycler_view);
        idleUntil(() -> chats.findViewHolderForAdapterPosition(0) != null);
        chats.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent chat = shadowOf(sheet).getNextStartedActivity();
        assertEquals(NimRoomP2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("100003", chat.getStringExtra("account"));
    }

    @Test
    public void aHostGreetsANewcomerFoundFromTheSheetOnce() {
        // The store records are changed before login, so the server's answers already reflect a
        // new Dan and Ben's charm level.
        ApiStandIn.current().store().find("users", "uid", DAN).addProperty("newUser", true);
        JsonObject level = new JsonObject();
        level.addProperty("charmLevelSeq", 5);
        ApiStandIn.current().store().find("users", "uid", BEN).add("userLevelVo", level);
        RoomSession.login("13800000002");
        RoomMsgActivity sheet = openTheSheet();
        View newbies = fragment(sheet, RoomRecentFragment.class).getView().findViewById(R.id.fl_newbie);
        idleUntil(() -> newbies.getVisibility() == View.VISIBLE);

        newbies.performClick();
        RoomNewbieActivity list = screens.open(RoomNewbieActivity.class, shadowOf(sheet).getNextStartedActivity());
        RecyclerView pool = fragment(list, RoomNewbieListFragment.class).getView().findViewById(R.id.recycler_view);
        idleUntil(() -> pool.findViewHolderForAdapterPosition(0) != null);
        // The attention image on the first newcomer row starts the greeting screen, and its intent
        // carries the uid as an int extra that is compared with DAN as a long.
        pool.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.attention_img).performClick();
        Intent greet = shadowOf(list).getNextStartedActivity();
        assertEquals(DAN, greet.getIntExtra("uid", 0));
        RoomNewbieMessageActivity greeting = screens.open(RoomNewbieMessageActivity.class, greet);
        RecyclerView words = greeting.findViewById(R.id.recycler_view);
        // Waits for the word list to fill before sending; the stored message asserted below is the
        // one this send produces.
        idleUntil(() -> words.getAdapter() != null && words.getAdapter().getItemCount() > 0);
        greeting.findViewById(R.id.tv_send).performClick();
        idleUntil(greeting::isFinishing);

        JsonObject hello = ApiStandIn.current().store().find("newbieHellos", "helloUid", DAN);
        assertEquals(BEN, hello.get("uid").getAsLong());
        assertEquals("你好呀，很高兴认识你", hello.get("message").getAsString());
        // Waits until the pool's first item reports isHello false and its row is laid out again,
        // so the second tap acts on the refreshed item.
        idleUntil(() -> !((RoomNewbieInfo) ((BaseQuickAdapter<?, ?>) pool.getAdapter()).getItem(0)).isHello()
                && pool.findViewHolderForAdapterPosition(0) != null);
        pool.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.attention_img).performClick();
        assertTrue(ShadowToast.showedToast("该用户被打招呼次数太多了，换一个吧~"));
    }
}
