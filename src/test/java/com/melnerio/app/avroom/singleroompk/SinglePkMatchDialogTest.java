package com.melnerio.app.avroom.singleroompk;

import androidx.fragment.app.FragmentActivity;

import com.melnerio.app.R;
import com.melnerio.core.RoomSession;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.room.anotherroompk.ShowPkMatchEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiStandIn;

import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** An anchor starts looking for another anchor to PK from the match sheet of the room's more panel. */
@RunWith(RobolectricTestRunner.class)
public class SinglePkMatchDialogTest {
    private static final long BEN = 100002;

    private final List<ShowPkMatchEvent> events = new ArrayList<>();

    @Subscribe
    public void onShowPkMatch(ShowPkMatchEvent event) {
        events.add(event);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void startingAMatchKeepsItsStartTimeTellsTheRoomAndClosesTheSheet() {
        RoomSession.login("13800000002");
        RoomSession.enter(BEN);
        EventBus.getDefault().register(this);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SinglePkMatchDialog dialog = SinglePkMatchDialog.newInstance();
        dialog.show(activity);
        RoomSession.idle();

        dialog.getDialog().findViewById(R.id.start_match_button).performClick();
        idleUntil(() -> !events.isEmpty());

        long since = ApiStandIn.current().store().find("rooms", "uid", BEN).get("pkMatchSince").getAsLong();
        assertEquals(since, AvRoomDataManager.get().getPkMatchStartTime());
        assertEquals(1, events.size());
        assertNull(dialog.getDialog());
    }
}
