/*
 * Drives the owner's hall screen under Robolectric by logging in a seeded account, opening
 * ModuleHallActivity through openHall, and following each started intent into the next screen by
 * building that activity from the intent. Results are checked both in the views and in the records
 * ApiStandIn's store holds after the UI acts. fromMenu and member give the tests a shared way into
 * the member menu and the store. Each test logs in before opening a screen, and tearDown logs out
 * so the next test starts signed out.
 */
package com.melnerio.app.module_hall.hall.activity;

import static com.melnerio.app.community.dynamic.view.DynamicDetailActivityTest.shows;
import static com.melnerio.app.family.view.activity.FamilyHomeActivityTest.action;
import static com.melnerio.app.module_hall.hall.activity.AdminAddActivityTest.row;
import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melnerio.app.R;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.module_hall.hall.HallModel;
import com.melnerio.core.user.UserModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiStandIn;
import app.hall.HallManager;

/** The owner's hall page: the hall and its members, renaming it from the settings icon, the member search and the member menu. */
@RunWith(RobolectricTestRunner.class)
public class ModuleHallActivityTest {

    @After
    public void tearDown() {
        // Awaiting the logout keeps one test's session from leaking into the next test, which runs
        // in the same process.
        await(AuthModel.get().logout());
    }

    /**
     * The same uid goes in as both owner and other user, so the screen opens as the owner viewing
     * their own hall. setup() runs create, start and resume before the activity is returned.
     */
    static ModuleHallActivity openHall(long hallId, long ownerUid) {
        Intent intent = new Intent().putExtra("key_hall_id", hallId).putExtra("key_owner_uid", ownerUid)
                .putExtra("key_other_uid", ownerUid);
        return Robolectric.buildActivity(ModuleHallActivity.class, intent).setup().get();
    }

    @Test
    public void theOwnerSeesTheHallAndRenamesIt() {
        // Ann, the owner of hall 1 in the seed data, which is why the hall name reads as hers.
        login("13800000001", "abc123456");
        ModuleHallActivity hall = openHall(1, 100001);
        TextView name = hall.findViewById(R.id.tv_hall_name);
        TextView count = hall.findViewById(R.id.tv_member_count);
        // Name and count arrive asynchronously, so the looper is idled until the name has text and
        // the count mentions 2. Only then are the exact texts asserted.
        idleUntil(() -> name.getText().length() > 0 && count.getText().toString().contains("2"));
        assertEquals("Ann的厅", name.getText().toString());
        assertEquals("成员列表（2人）", count.getText().toString());

        // The settings icon starts the rename screen. The test takes that intent from the shadow
        // and builds the screen from it, so the extras it carries are what prefill the name field.
        hall.findViewById(R.id.iv_setting).performClick();
        Intent next = shadowOf(hall).getNextStartedActivity();
        HallNameSettingActivity setting = Robolectric.buildActivity(HallNameSettingActivity.class, next).setup().get();
        EditText input = setting.findViewById(R.id.et_hall_name);
        assertEquals("Ann的厅", input.getText().toString());

        // Sixteen characters, one past the 15-character limit. Saving must be refused with the
        // length toast, and the screen must stay open.
        input.setText("一二三四五六七八九十一二三四五六");
        // Taps the action the shared action helper finds at index 0 in the screen's window, which
        // this test uses as save.
        action(setting.getWindow().getDecorView(), 0).performClick();
        assertEquals("房间名不能超过15个字", ShadowToast.getTextOfLatestToast());
        assertFalse(setting.isFinishing());

        input.setText("星河厅");
        action(setting.getWindow().getDecorView(), 0).performClick();
        // The screen finishes only after the save answers, so the test waits for that before
        // checking the toast and the stored hallName.
        idleUntil(setting::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("星河厅", ApiStandIn.current().store().find("halls", "hallId", 1).get("hallName").getAsString());
    }

    /** Picks the entry from the hall's "more" menu (a second later, past its wall-clock debounce) and opens the screen it starts. */
    private static <T extends Activity> T fromMenu(ModuleHallActivity hall, String entry, Class<T> screen) {
        // idleUntil keeps idling until the wall clock passes a mark one second ahead. Two calls
        // made back to back in one test therefore each get a menu.
        long later = System.currentTimeMillis() + 1000;
        idleUntil(() -> System.currentTimeMillis() > later);
        hall.findViewById(R.id.iv_hall_member_more).performClick();
        // The entry is found by its text in the latest dialog. The started intent's class is
        // asserted before the screen is built, so a wrong entry fails here rather than at the
        // cast.
        shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), entry).performClick();
        Intent next = shadowOf(hall).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * Looks up the hallMembers record by uid. The tests expect null once that member has been
     * removed.
     */
    private static JsonObject member(long uid) {
        return ApiStandIn.current().store().find("hallMembers", "uid", uid);
    }

    @Test
    public void aMemberFoundBySearchOpensTheirProfile() {
        login("13800000001", "abc123456");
        ModuleHallActivity hall = openHall(1, 100001);
        // The search icon starts MemberSearchActivity, which is built from the intent taken off
        // the hall's shadow.
        hall.findViewById(R.id.iv_hall_member_search).performClick();
        MemberSearchActivity search = Robolectric.buildActivity(MemberSearchActivity.class,
                shadowOf(hall).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("Cai");
        search.findViewById(R.id.tv_search).performClick();
        RecyclerView found = search.findViewById(R.id.recycler_view);
        // Rows appear only after the search answers, and row returns null until a row showing
        // "Cai" is bound.
        idleUntil(() -> row(found, "Cai") != null);
        row(found, "Cai").findViewById(R.id.container).performClick();
        // Cai is uid 100003. A missing extra would read as the default 0 and fail the assertion.
        assertEquals(100003L, shadowOf(search).getNextStartedActivity().getLongExtra("userId", 0));
    }

    @Test
    public void theOwnerRemovesAndInvitesMembersFromTheMenu() {
        login("13800000001", "abc123456");
        // The owner's hall and role follow the login user's update, as the main screen asks for it.
        HallModel.get();
        HallManager.getInstance();
        await(UserModel.get().updateCurrentUserInfo());
        idleUntil(() -> HallManager.getInstance().isAdmin());
        ModuleHallActivity hall = openHall(1, 100001);
        // fromMenu taps the more icon, so the test waits until that icon is shown.
        idleUntil(() -> hall.findViewById(R.id.iv_hall_member_more).isShown());

        RemoveMemberListActivity remove = fromMenu(hall, "移除成员", RemoveMemberListActivity.class);
        RecyclerView members = remove.findViewById(R.id.recycler_view);
        idleUntil(() -> row(members, "Cai") != null);
        // The remove icon on Cai's row opens a confirm dialog. Its OK button triggers the removal,
        // after which the store no longer holds member 100003.
        row(members, "Cai").findViewById(R.id.iv_remove).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        idleUntil(() -> member(100003) == null);
        assertNull(member(100003));

        // The second menu use follows the first at once; fromMenu's one-second wait keeps it past
        // the menu's debounce.
        HallSearchActivity invite = fromMenu(hall, "邀请成员", HallSearchActivity.class);
        ((TextView) invite.findViewById(R.id.search_edit)).setText("Ben");
        invite.findViewById(R.id.tv_search).performClick();
        // The search results live in the first fragment of the invite screen, so the list is
        // looked up in that fragment's view.
        Fragment results = invite.getSupportFragmentManager().getFragments().get(0);
        RecyclerView found = results.getView().findViewById(R.id.recycler_view);
        idleUntil(() -> row(found, "Ben") != null);
        // stv_op on Ben's row invites him. After the confirm, the store gains a hallMembers record
        // for 100002.
        row(found, "Ben").findViewById(R.id.stv_op).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        idleUntil(() -> member(100002) != null);
        assertNotNull(member(100002));
    }
}
