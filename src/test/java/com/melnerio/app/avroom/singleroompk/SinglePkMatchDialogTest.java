/*
 * Exercises single-room PK from two sides under Robolectric: the match sheet and the PK board. The
 * test class subscribes itself to EventBus and collects each ShowPkMatchEvent it receives in
 * events, so the first test can wait for the room's notice and count it. tearDown unregisters it
 * after each test. The first test logs in, enters BEN's room, shows the sheet and clicks start. It
 * then compares the start time AvRoomDataManager keeps with the pkMatchSince field ApiStandIn
 * stored for that room. The second test feeds one finished RoomPkBean into roomPkLiveData twice
 * and reads which drawable the board's result icon was built from.
 */
package com.melnerio.app.avroom.singleroompk;

import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.melnerio.app.R;
import com.melnerio.core.RoomSession;
import com.melnerio.core.im.custom.bean.RoomPkBean;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.room.anotherroompk.ShowPkMatchEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiStandIn;

import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * An anchor starts looking for another anchor to PK from the match sheet of the room's more panel;
 * the PK board shows the result once the PK is over.
 */
@RunWith(RobolectricTestRunner.class)
public class SinglePkMatchDialogTest {
    /**
     * User ids of two seeded accounts. BEN's is also the uid of the room entered and looked up in
     * the store.
     */
    private static final long BEN = 100002;
    private static final long CAI = 100003;

    /**
     * Every ShowPkMatchEvent delivered while this instance is registered, in arrival order.
     */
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
        // Registered only after login and entering the room, so events raised before this point
        // are not collected.
        EventBus.getDefault().register(this);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SinglePkMatchDialog dialog = SinglePkMatchDialog.newInstance();
        dialog.show(activity);
        RoomSession.idle();

        // The start button is reached through the sheet's dialog view, which exists once the sheet
        // has been shown and pending work has run.
        dialog.getDialog().findViewById(R.id.start_match_button).performClick();
        // The click's outcome arrives later, so the asserts below wait until the first event is
        // in.
        idleUntil(() -> !events.isEmpty());

        // pkMatchSince is what ApiStandIn recorded for BEN's room, and the manager must hold the
        // very same value.
        long since = ApiStandIn.current().store().find("rooms", "uid", BEN).get("pkMatchSince").getAsLong();
        assertEquals(since, AvRoomDataManager.get().getPkMatchStartTime());
        assertEquals(1, events.size());
        // A null dialog here means the sheet closed itself after starting the match.
        assertNull(dialog.getDialog());
    }

    @Test
    public void theBoardShowsEachRoomWhetherItWonOrLost() {
        ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).setup();
        SingleRoomPKBoardView board = new SingleRoomPKBoardView(page.get());
        page.get().setContentView(board);
        // The same bean object is changed and set again below. LiveData.setValue dispatches even
        // for the same object, so the board redraws each time.
        RoomPkBean over = new RoomPkBean();
        over.setPkState(2);
        // When winUid equals cUid the board must show the win icon; when it equals aUid it must
        // show the failed icon.
        over.setCUid(BEN);
        over.setAUid(CAI);
        over.setWinUid(BEN);
        // as the room's PK notice (83/834) hands it on
        AvRoomDataManager.get().roomPkLiveData.setValue(over);

        ImageView result = board.findViewById(R.id.iv_pk_result);
        // getCreatedFromResId reports which drawable resource the ImageView got, so the check is
        // on the resource id, not on pixels.
        assertEquals(R.drawable.single_room_pk_ic_result_win, shadowOf(result.getDrawable()).getCreatedFromResId());
        over.setWinUid(CAI);
        AvRoomDataManager.get().roomPkLiveData.setValue(over);
        assertEquals(R.drawable.single_room_pk_ic_result_failed, shadowOf(result.getDrawable()).getCreatedFromResId());
        // The activity is taken through pause, stop and destroy, so the board goes down with it.
        page.pause().stop().destroy();
    }
}
