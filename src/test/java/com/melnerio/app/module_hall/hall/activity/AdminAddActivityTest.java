/*
 * Signs in and works through hall 1's admin screens. In AdminAddActivity, checking the row named
 * "Cai" and confirming makes that member an admin, seen in the selected count and as roleType 2 in
 * the store. AdminListActivity then lists Cai, and the row's arrow starts AuthSettingActivity,
 * which is built from that intent. Checking the second of its seven permission groups and tapping
 * the first toolbar action must finish the page and leave auths holding only
 * "member_exit_manager". row finds a list row by nickname; cai reads the member's store row.
 */
package com.melnerio.app.module_hall.hall.activity;

import static com.melnerio.app.family.view.activity.FamilyHomeActivityTest.action;
import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melnerio.app.R;
import com.melnerio.core.auth.AuthModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiStandIn;

/** Hall admins: the owner makes a member an admin, then gives the admin a permission. */
@RunWith(RobolectricTestRunner.class)
public class AdminAddActivityTest {

    @After
    public void tearDown() {
        await(AuthModel.get().logout());
    }

    /**
     * Queries the store on each call for the hall member with uid 100003, so each read sees what
     * the requests have written so far.
     */
    private static JsonObject cai() {
        return ApiStandIn.current().store().where("hallMembers", row -> row.get("uid").getAsLong() == 100003).get(0);
    }

    /** The list's row showing the named member. */
    static View row(RecyclerView list, String nick) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.user_name);
            // Children without a user_name view are skipped.
            if (name != null && name.getText().toString().equals(nick)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void theOwnerMakesAMemberAnAdminAndSetsItsPermissions() {
        login("13800000001", "abc123456");
        AdminAddActivity add = Robolectric.buildActivity(AdminAddActivity.class,
                new Intent().putExtra("hallId", 1L)).setup().get();
        RecyclerView list = add.findViewById(R.id.recycler_view);
        // Waits until the member list has bound Cai's row.
        idleUntil(() -> row(list, "Cai") != null);
        row(list, "Cai").findViewById(R.id.iv_check).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        TextView count = add.findViewById(R.id.tv_count);
        // The count label changes once the admin request returns, so the test waits for a "1"
        // before checking the whole text.
        idleUntil(() -> count.getText().toString().contains("1"));
        assertEquals("已选择人数:1人", count.getText().toString());
        assertEquals(2, cai().get("roleType").getAsInt());

        AdminListActivity admins = Robolectric.buildActivity(AdminListActivity.class,
                new Intent().putExtra("hallId", 1L)).setup().get();
        RecyclerView adminList = admins.findViewById(R.id.recycler_view);
        idleUntil(() -> row(adminList, "Cai") != null);
        row(adminList, "Cai").findViewById(R.id.iv_arrow).performClick();
        // Under Robolectric the arrow click only records the intent, so the next page is built by
        // hand from it and gets the same extras.
        Intent next = shadowOf(admins).getNextStartedActivity();
        AuthSettingActivity auth = Robolectric.buildActivity(AuthSettingActivity.class, next).setup().get();
        ViewGroup groups = auth.findViewById(R.id.ll_auth_group);
        // Waits until all seven permission groups have been added before picking one.
        idleUntil(() -> groups.getChildCount() == 7);
        groups.getChildAt(1).findViewById(R.id.isv_check).performClick();
        // Toolbar action 0 saves the chosen permissions.
        action(auth.getWindow().getDecorView(), 0).performClick();
        idleUntil(auth::isFinishing);

        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // The serialized auths must be exactly this one-element array, so no other permission was
        // stored.
        assertEquals("[\"member_exit_manager\"]", cai().get("auths").toString());
    }
}
