/*
 * Drives the PK between two rooms through its own screens instead of the room: Ben creating a PK
 * and searching for an opponent, the duration check, and Ann in Ben's room accepting and reading
 * the result. The Screens rule opens each activity, @Before adds Cai's room to the store, and
 * @After logs out. Results are read from the crossPks collection in ApiStandIn's store and from
 * the dialogs' views. Room events collected from IMNetEaseManager supply the PK data that the
 * received and finish dialogs are built from.
 */
package com.melnerio.app.avroom.anotherroompk;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melnerio.app.R;
import com.melnerio.app.Screens;
import com.melnerio.core.RoomSession;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.gift.GiftModel;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.manager.RoomEvent;
import com.melnerio.core.room.anotherroompk.RoomPKModel;
import com.melnerio.core.room.anotherroompk.RoomPKModelTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import apiserver.ApiStandIn;

import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A PK between two rooms through its room screens: the invitation sheet, the received sheet, the result. */
@RunWith(RobolectricTestRunner.class)
public class RoomPkScreensTest {
    @Rule
    public final Screens screens = new Screens();

    private static final long BEN = 100002;
    private static final long CAI = 100003;

    /**
     * Chat-room events collected in the acceptance test; RoomPKModelTest.lastPk picks the latest
     * invite or finish event from them.
     */
    private final List<RoomEvent> events = new ArrayList<>();

    @Before
    public void addCaisRoom() {
        RoomPKModelTest.addCaisRoom();
    }

    @After
    public void logOut() {
        RoomSession.await(AuthModel.get().logout());
    }

    @Test
    public void theOwnerPicksARoomOnTheSearchSheetAndInvitesIt() {
        RoomSession.login("13800000002");
        RoomSession.enter(BEN);
        Activity create = screens.open(RoomPKCreateActivity.class);
        // Invite stays disabled until an opponent room has been picked.
        assertFalse(create.findViewById(R.id.tv_invite).isEnabled());

        create.findViewById(R.id.iv_add_pk_room).performClick();
        // The search sheet is not really started; its intent is captured, the sheet is opened
        // through Screens, and its result is passed back later with receiveResult.
        ShadowActivity.IntentForResult search = shadowOf(create).getNextStartedActivityForResult();
        assertEquals(65450, search.requestCode);
        Activity searchSheet = screens.open(RoomPKSearchActivity.class, search.intent);
        RecyclerView list = searchSheet.findViewById(R.id.recycler_view);
        // Waits both for data and for a laid-out first row.
        idleUntil(() -> list.getAdapter().getItemCount() > 0 && list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Cai的派对", ((TextView) row.findViewById(R.id.tv_room_title)).getText().toString());
        row.findViewById(R.id.check_box).performClick();
        searchSheet.findViewById(R.id.tv_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(searchSheet).getResultCode());

        // Hands the sheet's result back to the create screen, then picks 20 minutes and a message.
        shadowOf(create).receiveResult(search.intent, Activity.RESULT_OK, shadowOf(searchSheet).getResultIntent());
        create.findViewById(R.id.rb_duration_20).performClick();
        ((EditText) create.findViewById(R.id.et_message)).setText("来战");
        create.findViewById(R.id.tv_invite).performClick();
        idleUntil(create::isFinishing);

        // The stored PK runs from Ben's room to Cai's, with the chosen duration and message.
        JsonObject pk = ApiStandIn.current().store().find("crossPks", "fromRoomUid", BEN);
        assertEquals(CAI, pk.get("toRoomUid").getAsLong());
        assertEquals(20, pk.get("pkDuration").getAsInt());
        assertEquals("来战", pk.get("pkDesc").getAsString());
    }

    @Test
    public void aDurationOutsideFiveToOneHundredEightyMinutesIsRefused() {
        RoomSession.login("13800000002");
        RoomSession.enter(BEN);
        Activity create = screens.open(RoomPKCreateActivity.class);

        ((EditText) create.findViewById(R.id.et_duration)).setText("181");
        create.findViewById(R.id.tv_invite).performClick();

        assertEquals("PK时长在5-180分钟内,请重新输入!", ShadowToast.getTextOfLatestToast());
        assertTrue(ApiStandIn.current().store().all("crossPks").isEmpty());
        assertFalse(create.isFinishing());
    }

    @Test
    public void theInvitedRoomAcceptsOnTheReceivedSheetAndTheResultCrownsTheRoomGivenMore() {
        RoomSession.login("13800000001");
        RoomSession.enter(BEN);
        // Subscribes before the invitation so that the ROOM_PK_INVITE event is captured.
        IMNetEaseManager.get().getChatRoomEventObservable().subscribe(events::add);
        // Cai's side invites Ben's room to a 5-minute PK while Ann is inside Ben's room.
        RoomSession.await(RoomPKModel.INSTANCE.initiateRoomPK(BEN, 5, CAI, CAI, "来战"));
        RoomSession.idle();
        // A bare FragmentActivity hosts the dialogs; the room activity is not needed for them.
        FragmentActivity room = screens.open(FragmentActivity.class);

        RoomPkReceivedDialog received = RoomPkReceivedDialog.newInstance(RoomPKModelTest.lastPk(events, RoomEvent.ROOM_PK_INVITE));
        received.show(room);
        RoomSession.idle();
        assertEquals("5分钟", ((TextView) received.getDialog().findViewById(R.id.tv_duration)).getText().toString());
        received.getDialog().findViewById(R.id.tv_accept).performClick();
        // Accepting turns on AvRoomDataManager's PK mode against another room and closes the
        // sheet.
        idleUntil(() -> AvRoomDataManager.get().isOpenAnotherPKMode());
        assertTrue(received.getDialog() == null || !received.getDialog().isShowing());

        RoomSession.await(GiftModel.get().loadGiftInfoList(null));
        // Loads the gift list and then sends gift 1 to BEN, the gift behind the red side's 30.
        RoomSession.await(GiftModel.get().sendRoomGift(1, Collections.singletonList(BEN), 3, "", false, false, null));
        // The room shows its gifts one per 150 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // endTime 0 on the stored PK, followed by a reload of the PK data, is what lets a
        // ROOM_PK_FINISH event reach events.
        ApiStandIn.current().store().find("crossPks", "toRoomUid", BEN).addProperty("endTime", 0);
        RoomSession.await(RoomPKModel.INSTANCE.getRoomPKData(BEN));
        RoomSession.idle();
        RoomPkFinishDialog result = RoomPkFinishDialog.newInstance(RoomPKModelTest.lastPk(events, RoomEvent.ROOM_PK_FINISH));
        result.show(room);
        RoomSession.idle();

        assertNotNull(result.getDialog());
        // Red shows 30 and only the red crown is visible, so Ben's room, the one given the gift,
        // wins.
        assertEquals("30", ((TextView) result.getDialog().findViewById(R.id.tv_red_amount)).getText().toString());
        assertEquals(View.VISIBLE, result.getDialog().findViewById(R.id.iv_red_win).getVisibility());
        assertEquals(View.GONE, result.getDialog().findViewById(R.id.iv_blue_win).getVisibility());
    }
}
