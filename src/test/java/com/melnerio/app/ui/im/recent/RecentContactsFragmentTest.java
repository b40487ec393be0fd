package com.melnerio.app.ui.im.recent;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nimlib.ImServer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.melnerio.app.R;
import com.melnerio.core.RoomSession;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import event.ClearUnreadEvent;

/** The recent chats: a partner's messages list the conversation with its unread count; "clear unread" reads them. */
@RunWith(RobolectricTestRunner.class)
public class RecentContactsFragmentTest {
    /**
     * Starts at -1 so a callback that never fires fails both unread assertions instead of passing
     * the final check for 0.
     */
    private int unread = -1;

    @Test
    public void aPartnersMessagesCountUnreadUntilCleared() {
        RoomSession.login("13800000001");
        ImServer.get().send("100003", MessageBuilder.createTextMessage("100001", SessionTypeEnum.P2P, "在吗"));
        ImServer.get().send("100003", MessageBuilder.createTextMessage("100001", SessionTypeEnum.P2P, "来房间玩"));
        // Lets both messages land before the fragment loads its contacts.
        RoomSession.idle();

        RecentContactsFragment fragment = RecentContactsFragment.newInstance(false);
        fragment.setCallback(new RecentContactsCallback() {
            @Override
            public void onRecentContactsLoaded() {
            }

            @Override
            public void onUnreadCountChange(int unreadCount) {
                unread = unreadCount;
            }

            @Override
            public void onItemClick(RecentContact recent) {
            }
        });
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so getView() is non-null once the loading
        // below has idled.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RoomSession.idle();

        // Both messages come from the same partner, so they share one conversation row.
        assertEquals(1, ((RecyclerView) fragment.getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals(2, unread);

        EventBus.getDefault().post(new ClearUnreadEvent());
        RoomSession.idle();
        assertEquals(0, unread);
    }
}
