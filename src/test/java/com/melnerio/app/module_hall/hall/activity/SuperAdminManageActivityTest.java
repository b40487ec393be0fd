/*
 * Follows the clan elder's path to granting a super admin. It logs in as Dan and opens the clan
 * screen through ImActionDispatcher with the MODULE_CLAN route. It then moves through the admin
 * list, the user search and the room picker, each reached with the imported next() helper.
 * inFirstRow waits for a list's first row to bind, and tapInFirstRow spaces taps a simulated
 * second apart. The test ends by checking the superAdmins record in ApiStandIn's store.
 */
package com.melnerio.app.module_hall.hall.activity;

import static com.melnerio.app.family.view.activity.FamilyPlazaActivityTest.next;
import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melnerio.app.R;
import com.melnerio.app.ui.im.ImActionDispatcher;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.im.custom.bean.RouterType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiStandIn;
import app.hall.HallManager;

import java.time.Duration;

/** The clan elder (Dan) makes a user a super admin of the clan's rooms picked for them. */
@RunWith(RobolectricTestRunner.class)
public class SuperAdminManageActivityTest {

    @After
    public void tearDown() {
        await(AuthModel.get().logout());
    }

    /** Waits for the list's first row (not its empty view) to hold the view. */
    private static View inFirstRow(RecyclerView list, int id) {
        // The empty view has none of the row ids, so the wait holds until a real row carrying the
        // view is bound.
        idleUntil(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(id) != null);
        return list.getChildAt(0).findViewById(id);
    }

    /** Taps a view of the list's first row, a second after any earlier tap. */
    private static void tapInFirstRow(RecyclerView list, int id) {
        inFirstRow(list, id);
        // Idles the main looper a simulated second before clicking, then idles again after the
        // click so the work the tap posts runs before the caller continues.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.getChildAt(0).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theElderSetsASuperAdminForAPickedRoom() {
        login("13800000004", "abc123456");
        // The elder role must be loaded before the clan screen opens, because the elder section is
        // asserted visible straight away.
        idleUntil(() -> HallManager.getInstance().isElder());
        // A plain host activity exists only so the dispatcher has something to start from; the
        // clan intent is then taken back from the host's shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ImActionDispatcher.handleAction(host, RouterType.MODULE_CLAN, "");
        ModuleClanActivity clan = Robolectric.buildActivity(ModuleClanActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The elder section is visible at once, while the clan info shows only after its data
        // arrives, hence the wait below.
        assertEquals(View.VISIBLE, clan.findViewById(R.id.layout_elder_manage).getVisibility());
        idleUntil(() -> clan.findViewById(R.id.layout_clan_info).getVisibility() == View.VISIBLE);
        clan.findViewById(R.id.tv_hall_admin).performClick();
        next().findViewById(R.id.btn_add).performClick();

        Activity add = next();
        ((EditText) add.findViewById(R.id.search_edit)).setText("1000002");
        add.findViewById(R.id.tv_search).performClick();
        RecyclerView found = add.findViewById(R.id.recycler_view);
        assertEquals("Ben", ((TextView) inFirstRow(found, R.id.tv_nickname)).getText().toString());
        tapInFirstRow(found, R.id.tv_set);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();

        Activity rooms = next();
        rooms.findViewById(R.id.btn_save).performClick();
        // Saving with no room ticked must give the "pick at least one room" toast and leave the
        // picker open.
        assertEquals("请最少选择一个房间", ShadowToast.getTextOfLatestToast());
        // Ticks the first room's checkbox before saving again.
        tapInFirstRow(rooms.findViewById(R.id.recycler_view), R.id.iv_check);
        rooms.findViewById(R.id.btn_save).performClick();
        idleUntil(rooms::isFinishing);

        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        JsonObject admin = ApiStandIn.current().store().find("superAdmins", "uid", 100002);
        assertEquals(1, admin.get("clanId").getAsLong());
        // The first room in the list is uid 100001. roomUids is stored as a JSON array, so its
        // toString reads [100001].
        assertEquals("[100001]", admin.get("roomUids").toString());
    }
}
