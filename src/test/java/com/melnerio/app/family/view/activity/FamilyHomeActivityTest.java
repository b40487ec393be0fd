/*
 * Covers FamilyHomeActivity and the screens it leads to. These include joining and applying,
 * leaving, the leader's rename, disband and invite paths, and FamilySelectFriendActivity keeping
 * its callback across recreation. The static helpers are shared with the other family tests. open
 * builds the home for the family id in KEY_EXTRA_1 and waits until the presenter holds the family.
 * member finds a familyMembers row in ApiStandIn's store, and action and actions find title bar
 * buttons by their TitleBar.Action tag. Some tests log in a second time mid-way, so the store
 * changes made as one user are what the next user sees. Tear-down unregisters ChatUiRegistry,
 * which only the invite test registers, and then logs out.
 */
package com.melnerio.app.family.view.activity;

import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melnerio.app.R;
import com.melnerio.app.base.TitleBar;
import com.melnerio.app.ui.im.ChatUiRegistry;
import com.melnerio.app.ui.im.avtivity.NimP2PMessageActivity;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.family.model.FamilyModel;
import com.melnerio.core.user.bean.UserInfo;

import app.family.fragment.FamilyAttentionFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiStandIn;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The family home: a visitor joins an open family; a member leaves and the leader disbands or invites through the more menu, whose friend picker keeps its caller across a rotation. */
@RunWith(RobolectricTestRunner.class)
public class FamilyHomeActivityTest {

    @After
    public void tearDown() {
        // Undoes the invite test's register call so the chat UI registration does not carry into
        // later tests.
        ChatUiRegistry.getInstance().unregister();
        await(AuthModel.get().logout());
    }

    static FamilyHomeActivity open(String familyId) {
        Intent intent = new Intent().putExtra("KEY_EXTRA_1", familyId);
        FamilyHomeActivity activity = Robolectric.buildActivity(FamilyHomeActivity.class, intent).setup().get();
        // The presenter's family stays null until the load answers, so every caller of open starts
        // from a loaded home.
        idleUntil(() -> activity.getMvpPresenter().getFamily() != null);
        return activity;
    }

    /**
     * Matches familyId as a string and uid as a long, and returns the first matching row, or null
     * when the user is not in that family.
     */
    static JsonObject member(String familyId, long uid) {
        for (JsonObject m : ApiStandIn.current().store().where("familyMembers",
                row -> row.get("familyId").getAsString().equals(familyId) && row.get("uid").getAsLong() == uid)) {
            return m;
        }
        return null;
    }

    /** The title bar's actions in order (share, then more for members). */
    public static View action(View root, int index) {
        return actions(root).get(index);
    }

    /**
     * Walks depth-first in tree order, so index 0 is the first tagged view in the hierarchy.
     */
    public static List<View> actions(View root) {
        List<View> found = new ArrayList<>();
        collect(root, found);
        return found;
    }

    /**
     * A view is kept when its tag is a TitleBar.Action, and groups are descended whether or not
     * they are tagged themselves.
     */
    private static void collect(View view, List<View> found) {
        if (view.getTag() instanceof TitleBar.Action) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    @Test
    public void aVisitorJoinsAnOpenFamily() {
        login("13800000002", "abc123456");
        FamilyHomeActivity home = open("1");
        View join = home.findViewById(R.id.rl_join_family);
        assertEquals(View.VISIBLE, join.getVisibility());

        join.performClick();
        // Any toast marks the join response, and its text is checked next.
        idleUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals("加入成功.", ShadowToast.getTextOfLatestToast());
        assertNotNull(member("1", 100002));
    }

    @Test
    public void aNewIntentLoadsTheFamilyItNames() {
        login("13800000002", "abc123456");
        ActivityController<FamilyHomeActivity> home = Robolectric.buildActivity(FamilyHomeActivity.class,
                new Intent().putExtra("KEY_EXTRA_1", "1")).setup();
        idleUntil(() -> home.get().getMvpPresenter().getFamily() != null);

        home.newIntent(new Intent().putExtra("KEY_EXTRA_1", "2"));
        idleUntil(() -> "2".equals(home.get().getMvpPresenter().getFamily().getFamilyId()));
        assertEquals("2", home.get().getMvpPresenter().getFamily().getFamilyId());
    }

    @Test
    public void aFamilyAskingApprovalTakesAnApplicationAndAMemberOfAnotherIsStopped() {
        login("13800000002", "abc123456");
        FamilyHomeActivity home = open("2");
        // For family 2 the join button opens an input dialog for an application instead of joining
        // at once.
        home.findViewById(R.id.rl_join_family).performClick();
        Dialog apply = ShadowDialog.getLatestDialog();
        ((EditText) apply.findViewById(R.id.et_input)).setText("想加入");
        apply.findViewById(R.id.tv_ok).performClick();
        idleUntil(() -> "申请成功.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("想加入", ApiStandIn.current().store().find("familyApplies", "uid", 100002).get("content").getAsString());
        // The application is stored with its text, but the user is not yet a member.
        assertNull(member("2", 100002));

        // Second login, as uid 100003, a member of family 1. After syncing that family, the join
        // is refused and the toast is read at once, without polling.
        login("13800000003", "abc123456");
        await(FamilyModel.Instance().syncMyFamilyFromServer());
        open("2").findViewById(R.id.rl_join_family).performClick();
        assertEquals("需要退出当前家族才可以加入!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMemberLeavesThroughTheMoreMenu() {
        login("13800000003", "abc123456");
        FamilyHomeActivity home = open("1");
        // Index 1 is the more button, shown for members, and tv_menu2 in its menu leads to
        // leaving.
        action(home.getWindow().getDecorView(), 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_menu2).performClick();
        // Polls until the latest dialog is the confirmation that has btn_ok.
        idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_ok).performClick();
        // The home finishing marks a completed leave.
        idleUntil(home::isFinishing);

        assertEquals("退出家族成功.", ShadowToast.getTextOfLatestToast());
        assertNull(member("1", 100003));
    }

    @Test
    public void theLeaderRenamesTheFamilyAfterTheInputScreenIsRecreated() {
        login("13800000001", "abc123456");
        await(FamilyModel.Instance().syncMyFamilyFromServer());
        FamilyInfoActivity info = Robolectric.buildActivity(FamilyInfoActivity.class).setup().get();
        info.findViewById(R.id.ll_family_name).performClick();
        // Builds the input screen from the intent the info screen started, as the system would.
        ActivityController<FamilyTextInputActivity> input = Robolectric.buildActivity(FamilyTextInputActivity.class,
                shadowOf(info).getNextStartedActivity()).setup();
        // The screen is recreated before any typing, so the rename is entered on the recreated
        // screen; title bar action 0 then submits it.
        input.recreate();
        ((EditText) input.get().findViewById(R.id.et_input)).setText("银河家族");
        action(input.get().getWindow().getDecorView(), 0).performClick();
        idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("银河家族", ApiStandIn.current().store().find("families", "familyId", "1").get("familyName").getAsString());
    }

    @Test
    public void aFriendPickedAfterThePickerIsRecreatedReachesTheCaller() {
        List<Long> picked = new ArrayList<>();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback goes in through the static start, and the picker is recreated before
        // selecting to check that the uid still reaches it.
        FamilySelectFriendActivity.start(caller, (activity, uid) -> picked.add(uid));
        ActivityController<FamilySelectFriendActivity> picker = Robolectric.buildActivity(FamilySelectFriendActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup();
        picker.recreate();
        UserInfo friend = new UserInfo();
        friend.setUid(100002);
        picker.get().onUserSelected(friend);
        // tv_contact_service is the confirm button in the dialog that the selection opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_contact_service).performClick();

        assertEquals(List.of(100002L), picked);
    }

    @Test
    public void theLeaderIsSentToCustomServiceToDisband() {
        // Creates the FamilyModel singleton before logging in, so it already exists when the login
        // happens; the other leader tests sync after logging in instead.
        FamilyModel.Instance();
        login("13800000001", "abc123456");
        FamilyHomeActivity home = open("1");
        action(home.getWindow().getDecorView(), 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_menu2).performClick();
        Dialog disband = ShadowDialog.getLatestDialog();
        // For the leader, tv_menu2 in the more menu opens the disband tip rather than a leave
        // confirmation.
        assertEquals("解散家族请联系客服家族客服", ((TextView) disband.findViewById(R.id.tv_disband_tip)).getText().toString());

        disband.findViewById(R.id.tv_contact_service).performClick();
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NimP2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        // The contact button starts a peer-to-peer chat with account 100005.
        assertEquals("100005", chat.getStringExtra("account"));
    }

    @Test
    public void theLeaderInvitesAFollowedUserWhoAgreesInTheSystemMessage() {
        JsonObject follow = new JsonObject();
        follow.addProperty("uid", 100001);
        follow.addProperty("likedUid", 100002);
        // A fans row with uid 100001 and likedUid 100002 makes the leader follow 100002, so that
        // user appears in the picker's followed tab.
        ApiStandIn.current().store().insert("fans", follow);
        login("13800000001", "abc123456");
        FamilyHomeActivity home = open("1");
        action(home.getWindow().getDecorView(), 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_menu1).performClick();
        // tv_menu1 in the leader's menu starts the friend picker, which next builds from the
        // started intent.
        FamilySelectFriendActivity picker = (FamilySelectFriendActivity) FamilyPlazaActivityTest.next();
        RecyclerView followed = null;
        for (Fragment tab : picker.getSupportFragmentManager().getFragments()) {
            if (tab instanceof FamilyAttentionFragment) {
                followed = tab.getView().findViewById(R.id.user_live_recyclerView);
            }
        }
        // Copied into a local that is never reassigned, because the idleUntil lambda cannot
        // capture followed, which is assigned in the loop.
        RecyclerView list = followed;
        idleUntil(() -> list.getChildCount() > 0);
        // Advances the main looper one second, so work posted with a delay up to then runs before
        // the row is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_contact_service).performClick();
        // Waits until the invite is stored before switching to the invitee.
        idleUntil(() -> !ApiStandIn.current().store().all("familyInvites").isEmpty());

        login("13800000002", "abc123456");
        // Registered after logging in as the invitee and before the chat screen is built, which
        // the agree button's appearance relies on.
        ChatUiRegistry.getInstance().register();
        NimP2PMessageActivity chat = Robolectric.buildActivity(NimP2PMessageActivity.class,
                new Intent().putExtra("account", "90002")).setup().get();
        idleUntil(() -> chat.findViewById(R.id.btn_agree) != null);
        chat.findViewById(R.id.btn_agree).performClick();
        // The result layout shows after agreeing, and the invitee is then a member of family 1.
        idleUntil(() -> chat.findViewById(R.id.rl_result_layout).getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, chat.findViewById(R.id.rl_result_layout).getVisibility());
        assertNotNull(member("1", 100002));
    }
}
