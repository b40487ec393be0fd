/*
 * Records room visits through AvRoomModel before the page opens: a room titled "Ann的派对" is opened
 * for uid 100001, then 100001 enters room 100002 and then its own room. RoomHistoryListActivity
 * must list both rooms with the latest entry first. startDeleteRecord for room 100002 must drop
 * that room from the list and from the record UserModel returns.
 */
package com.melnerio.app.home.activity;

import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnerio.app.LoggedIn;
import com.melnerio.app.R;
import com.melnerio.app.Screens;
import com.melnerio.core.bean.RoomHistoryInfo;
import com.melnerio.core.room.model.AvRoomModel;
import com.melnerio.core.user.UserModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 足迹: the rooms Ann entered, newest first; deleting one leaves the other. */
@RunWith(RobolectricTestRunner.class)
public class RoomHistoryListActivityTest {

    @Rule
    public final LoggedIn loggedIn = new LoggedIn("13800000001");

    @Rule
    public final Screens screens = new Screens();

    @Test
    public void theRoomsEnteredAreListedAndOneIsDeleted() {
        // Opens a room for uid 100001 titled "Ann的派对", so the visit below has a room to enter and
        // the list has that title to show.
        await(AvRoomModel.get().openRoom(100001, 3, "Ann的派对", null, null, null, 0));
        await(AvRoomModel.get().userRoomIn("100001", 100002, 0, ""));
        // Entered last, so this room is expected at the top of the list.
        await(AvRoomModel.get().userRoomIn("100001", 100001, 0, ""));

        RoomHistoryListActivity page = screens.open(RoomHistoryListActivity.class);
        RecyclerView list = page.findViewById(R.id.recycler_view);
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<RoomHistoryInfo, ?> rows = (BaseQuickAdapter<RoomHistoryInfo, ?>) list.getAdapter();
        idleUntil(() -> rows.getData().size() == 2);
        assertEquals("Ann的派对", rows.getData().get(0).title);
        assertEquals("Ben的派对", rows.getData().get(1).title);
        assertEquals(2, list.getChildCount()); // each row as high as its content, one under the other

        // Deletes the history record of room uid 100002 through the companion helper, with the
        // page as its host.
        RoomHistoryListActivity.Companion.startDeleteRecord(page, "100002", 1);
        idleUntil(() -> rows.getData().size() == 1);
        assertEquals(1, await(UserModel.get().getInRoomRecord()).values().get(0).size());
    }
}
