/*
 * Exercises a world's guest page and member list by driving their views and checking ApiStandIn's
 * store. Each test seeds the store where needed, logs in by phone, opens the page with open, and
 * acts through buttons, the title-bar menu or dialogs. Results are awaited with idleUntil, mostly
 * on store rows, since the calls complete asynchronously. menu finds the title bar with titleBar
 * and returns the popup's content view; addMember inserts a worldMembers row directly. tearDown
 * logs out and resets ImServer so neither login nor chat state reaches the next test.
 */
package com.melnerio.app.talsalin.activity;

import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static com.melnerio.app.community.dynamic.view.DynamicDetailActivityTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.melnerio.app.R;
import com.melnerio.app.base.TitleBar;
import com.melnerio.core.auth.AuthModel;
import com.netease.nimlib.ImServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiStandIn;

/**
 * A world's guest page: a visitor joins the world from its bottom bar and reads its notice tab; its owner edits it from
 * the owner's menu; a member quits from the member's menu; the owner removes a member from the
 * member list; a member joins the world's group chat, which then opens.
 */
@RunWith(RobolectricTestRunner.class)
public class TalsaLinGuestPageActivityTest {

    @After
    public void tearDown() {
        // The logout comes first, and the ImServer reset then clears the group-chat state the last
        // test may have left.
        await(AuthModel.get().logout());
        ImServer.get().reset();
    }

    /**
     * The page is returned only once its name view shows the expected world name, so the world's
     * detail has loaded before any test taps on it.
     */
    private static TalsaLinGuestPageActivity open(String worldId, String worldName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TalsaLinGuestPageActivity.class)
                .putExtra("world_id", worldId);
        TalsaLinGuestPageActivity page = Robolectric.buildActivity(TalsaLinGuestPageActivity.class, intent).setup().get();
        TextView name = page.findViewById(R.id.tv_world_nick);
        // contentEquals compares the name view's CharSequence directly, so no toString is needed
        // while polling.
        idleUntil(() -> worldName.contentEquals(name.getText()));
        return page;
    }

    /** Opens the menu of the title bar's action and returns its view. */
    private static View menu(TalsaLinGuestPageActivity page) {
        // The last child of the title bar is taken as the actions group, and its last child as the
        // menu button; changing the bar's layout order breaks this.
        TitleBar bar = titleBar(page.getWindow().getDecorView());
        ViewGroup actions = (ViewGroup) bar.getChildAt(bar.getChildCount() - 1);
        actions.getChildAt(actions.getChildCount() - 1).performClick();
        // The popup is read from the application's latest popup window, so it must be the one this
        // click opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * Writes the membership row straight into the store, bypassing any join request; time is fixed
     * at 2.
     */
    private static void addMember(long worldId, long uid) {
        JsonObject member = new JsonObject();
        member.addProperty("worldId", worldId);
        member.addProperty("uid", uid);
        member.addProperty("time", 2);
        ApiStandIn.current().store().insert("worldMembers", member);
    }

    /**
     * Depth-first search of the view tree; returns the first TitleBar found, or null when there is
     * none.
     */
    private static TitleBar titleBar(View view) {
        if (view instanceof TitleBar) return (TitleBar) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TitleBar found = titleBar(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aVisitorJoinsTheWorld() {
        login("13800000001", "abc123456");
        TalsaLinGuestPageActivity page = open("1", "猫奴世界");
        View join = page.findViewById(R.id.tv_world_bottom_add);
        assertEquals(View.VISIBLE, join.getVisibility());

        join.performClick();
        // The join is confirmed by exactly one worldMembers row for world 1 and uid 100001, the
        // row the click should have created.
        idleUntil(() -> ApiStandIn.current().store().where("worldMembers",
                m -> m.get("worldId").getAsLong() == 1 && m.get("uid").getAsLong() == 100001).size() == 1);
        // The joined bar shows only after the page reacts to the join, hence the second wait.
        idleUntil(() -> page.findViewById(R.id.layout_world_bottom_joined).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_world_bottom_joined).getVisibility());
    }

    @Test
    public void theNoticeTabShowsTheWorldsNotice() {
        login("13800000001", "abc123456");
        TalsaLinGuestPageActivity page = open("1", "猫奴世界");
        View root = page.getWindow().getDecorView();
        ((View) shows(root, "世界公告").getParent()).performClick();
        // Page index 1 is the notice tab; the switch happens on the click, before any waiting.
        assertEquals(1, ((ViewPager) page.findViewById(R.id.vp_mini_world)).getCurrentItem());
        TextView notice = page.findViewById(R.id.tv_world_notice_content);
        // isShown holds only when the view and all its ancestors are visible, i.e. once the notice
        // has loaded and the tab is displayed.
        idleUntil(() -> notice.isShown());
        assertEquals("友善交流", notice.getText().toString().trim());
        // The no-data layout must be hidden once a notice is shown.
        assertEquals(View.GONE, page.findViewById(R.id.layout_world_notice_no_data).getVisibility());
    }

    @Test
    public void theOwnerEditsTheWorldFromTheOwnersMenu() {
        // Gives world 1 an icon before the page loads; the edit page then opens with a cover set.
        ApiStandIn.current().store().find("worlds", "id", 1).addProperty("icon", "files/world_cover.png");
        login("13800000002", "abc123456");
        TalsaLinGuestPageActivity page = open("1", "猫奴世界");
        View menu = menu(page);
        // The dissolve entry present in the menu marks it as the owner's menu; the member test
        // below checks it is absent.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.tv_world_guest_page_dissolve).getVisibility());
        menu.findViewById(R.id.tv_world_guest_page_edit).performClick();

        // The edit page is started for a result, so it is read from the page's own shadow rather
        // than the application's.
        Intent edit = shadowOf(page).getNextStartedActivityForResult().intent;
        TalsaLinEditActivity editPage = Robolectric.buildActivity(TalsaLinEditActivity.class, edit).setup().get();
        assertEquals("猫奴世界", ((TextView) editPage.findViewById(R.id.etv_world_edit_name)).getText().toString());
        ((TextView) editPage.findViewById(R.id.etv_world_edit_name)).setText("猫奴乐园");
        editPage.findViewById(R.id.tv_world_edit_save).performClick();
        // The save is done once the edit page finishes; the store is checked only after that.
        idleUntil(editPage::isFinishing);
        assertEquals("猫奴乐园", ApiStandIn.current().store().find("worlds", "id", 1).get("name").getAsString());
    }

    @Test
    public void theOwnerRemovesAMember() {
        // World 2 gets a second member, uid 100002, so the list holds the owner and one other.
        addMember(2, 100002);
        login("13800000001", "abc123456");
        // The isOwner extra turns on owner actions in the list; type is passed as a byte.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TalsaLinMemberListActivity.class)
                .putExtra("option_id", "2").putExtra("isOwner", true).putExtra("type", (byte) 0);
        TalsaLinMemberListActivity page = Robolectric.buildActivity(TalsaLinMemberListActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // Two rows are expected, the logged-in owner and the added member.
        idleUntil(() -> list.getChildCount() == 2);
        View remove = null;
        // Each row has a remove icon, but only the visible one is kept; if several were visible
        // the last would win, and if none were, remove stays null and the click throws.
        for (int i = 0; i < list.getChildCount(); i++) {
            View candidate = list.getChildAt(i).findViewById(R.id.iv_member_remove);
            if (candidate.getVisibility() == View.VISIBLE) remove = candidate;
        }
        remove.performClick();
        // Removal waits for the confirm dialog's OK button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        idleUntil(() -> ApiStandIn.current().store().where("worldMembers", m -> m.get("worldId").getAsLong() == 2).size() == 1);
        // After removal one row remains for world 2, and it must belong to uid 100001.
        assertEquals(100001, ApiStandIn.current().store().where("worldMembers", m -> m.get("worldId").getAsLong() == 2).get(0).get("uid").getAsLong());
    }

    @Test
    public void aMemberQuitsTheWorldFromTheMembersMenu() {
        addMember(2, 100002);
        login("13800000002", "abc123456");
        TalsaLinGuestPageActivity page = open("2", "王者开黑");
        View menu = menu(page);
        // The member's menu lacks the dissolve entry entirely, so findViewById returns null rather
        // than a hidden view.
        assertNull(menu.findViewById(R.id.tv_world_guest_page_dissolve));
        menu.findViewById(R.id.tv_world_guest_page_quit).performClick();
        // Quitting also needs the confirm dialog's OK.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        idleUntil(() -> ApiStandIn.current().store().where("worldMembers", m -> m.get("worldId").getAsLong() == 2).size() == 1);
        assertEquals(100001, ApiStandIn.current().store().where("worldMembers", m -> m.get("worldId").getAsLong() == 2).get(0).get("uid").getAsLong());
    }

    @Test
    public void aMemberJoinsTheGroupChatAndOpensIt() {
        // Both members are seeded, but only uid 100001, who logs in, is expected to join the chat.
        addMember(1, 100001);
        addMember(1, 100003);
        login("13800000001", "abc123456");
        TalsaLinGuestPageActivity page = open("1", "猫奴世界");
        page.findViewById(R.id.layout_world_bottom_chat).performClick();
        // The join is offered in a dialog, and its button is found by its text.
        shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即加入").performClick();
        // worldChatMembers starts empty here, so one row means the join reached the store.
        idleUntil(() -> ApiStandIn.current().store().all("worldChatMembers").size() == 1);
        assertEquals(100001, ApiStandIn.current().store().all("worldChatMembers").get(0).get("uid").getAsLong());

        // The second tap opens the chat only after the presenter's detail marks the user as in the
        // group chat.
        idleUntil(() -> page.getMvpPresenter().getWorldDetail().isInGroupChat());
        page.findViewById(R.id.layout_world_bottom_chat).performClick();
        // This time the tap starts the chat screen instead of showing the join dialog.
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TalsaLinTeamMessageActivity.class.getName(), chat.getComponent().getClassName());
    }
}
