/*
 * Checks that IM notifications and messages, including those that server calls trigger, reach the
 * screens and models that react to their type. Tests either push a message through ImServer or act
 * as another seed user through asUser, then poll with idleUntil until the app's reaction shows.
 * Each test logs in first and the @After logout ends the session. onTop is called where a popup is
 * expected over MainActivity, and helloFrom and invite find the popup once it has appeared.
 */
package com.melnerio.core.manager;

import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.JsonObject;
import com.melnerio.app.MainActivity;
import com.melnerio.app.R;
import com.melnerio.app.Screens;
import com.melnerio.app.family.view.activity.FamilyHomeActivityTest;
import com.melnerio.app.relation.cp.activity.CpHomeActivity;
import com.melnerio.app.relation.cp.activity.CpHomeActivityTest;
import com.melnerio.app.relation.cp.viewmodel.CpViewModel;
import com.melnerio.app.ui.im.avtivity.NimP2PMessageActivity;
import com.melnerio.app.ui.widget.dialog.GameInviteDialog;
import com.melnerio.core.RoomSession;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.auth.AuthModelTest;
import com.melnerio.core.im.custom.bean.CpInviteAttachment;
import com.melnerio.core.im.custom.bean.LevelUpAttachment;
import com.melnerio.core.level.UserLevelVo;
import com.melnerio.core.pay.PayModel;
import com.melnerio.core.user.UserModel;
import com.netease.nimlib.ImServer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;

import apiserver.ApiStandIn;
import apiserver.Sessions;

/**
 * The backend's IM custom notifications and messages reach the part of the app that waits for their type,
 * through the observers the app starts for its process.
 */
@RunWith(RobolectricTestRunner.class)
public class IMMessageManagerTest {

    @Rule
    public final Screens screens = new Screens();

    @After
    public void tearDown() {
        await(AuthModel.get().logout());
    }

    @Test
    public void aChargeNoticeRefreshesTheWallet() {
        // Creates PayModel before login and before the notice, so the instance the check reads
        // exists when the notice arrives.
        PayModel.get();
        RoomSession.login("13800000001");
        RoomSession.idle();
        // The payload's diamonds value, 6120, is what the wallet must show afterwards.
        ImServer.get().sendCustomNotification("90000", "100001", SessionTypeEnum.P2P,
                "{\"first\":5,\"second\":51,\"data\":{\"uid\":100001,\"diamonds\":6120}}");
        RoomSession.idle();

        assertEquals(6120, PayModel.get().getCurrentWalletInfo().getDiamondNum(), 0.001);
    }

    @Test
    public void aGameOrderShowsThePartnerItsInvitation() throws IOException {
        AuthModelTest.login("13800000003", "abc123456");
        // MainActivity is reported as the top task before the order is placed, the state in which
        // the invite is expected to appear over it.
        MainActivity main = onTop(screens.open(MainActivity.class));

        // Ann submits a game order naming …03 through the server, as from her own device; the
        // resulting notice to the logged-in …03 must open the invite.
        asUser(100001, "gamePartnerOrder/submit?gameId=1&gameUid=100003&inning=2");
        idleUntil(() -> invite(main) != null);

        // The invite names the user who placed the order, Ann.
        assertEquals("Ann", ((TextView) invite(main).getView().findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void aMessageCountsOnTheMessagesTabUntilItsSenderTakesItBack() {
        AuthModelTest.login("13800000001", "abc123456");
        MainActivity main = screens.open(MainActivity.class);
        TextView unread = main.findViewById(R.id.main_msg_tab).findViewById(R.id.msg_number);

        IMMessage message = MessageBuilder.createTextMessage("100001", SessionTypeEnum.P2P, "在吗");
        // 100002 sends a text addressed to the logged-in 100001, which should raise the badge to
        // 1.
        ImServer.get().send("100002", message);
        idleUntil(() -> unread.getVisibility() == View.VISIBLE);
        assertEquals("1", unread.getText().toString());

        // Revoking by the message's uuid takes the count back to zero, and the badge ends GONE
        // rather than INVISIBLE.
        ImServer.get().revoke("100002", message.getUuid());
        idleUntil(() -> unread.getVisibility() != View.VISIBLE);
        assertEquals(View.GONE, unread.getVisibility());
    }

    @Test
    public void aCpNoticeReloadsTheOpenCpHome() {
        AuthModelTest.login("13800000001", "abc123456");
        CpHomeActivity page = screens.open(CpHomeActivity.class);
        View home = page.getWindow().getDecorView();
        // Waits for the CP relation to load, so the empty-actions check runs on a loaded page and
        // not on one still loading.
        idleUntil(() -> new ViewModelProvider(page).get(CpViewModel.class).getCpRelation().getValue() != null);
        assertTrue(FamilyHomeActivityTest.actions(home).isEmpty());

        // Binds Ann and Ben on the server only, so the open page changes only if the notice below
        // reaches it.
        CpHomeActivityTest.bindAnnAndBen(0);
        // This CpInviteAttachment from 90002 to 100001 is what must make the open page reload and
        // show the relation-task action.
        ImServer.get().send("90002", MessageBuilder.createCustomMessage("100001", SessionTypeEnum.P2P, new CpInviteAttachment(88, 881)));
        idleUntil(() -> !FamilyHomeActivityTest.actions(home).isEmpty());
        assertEquals("关系任务", ((TextView) FamilyHomeActivityTest.action(home, 0)).getText().toString());
    }

    @Test
    public void aMasterWhoGrabsAnApprenticeShowsTheApprenticeTheSuccessPopupInTheChat() throws IOException {
        AuthModelTest.login("13800000002", "abc123456");
        NimP2PMessageActivity chat = screens.open(NimP2PMessageActivity.class, new Intent().putExtra("account", "100001"));
        // Lets the chat finish opening before the grab is made.
        RoomSession.idle();

        // Ann grabs …02 as apprentice; the popup is the fragment tagged BuildMentoringRelations in
        // this chat.
        asUser(100001, "master/apprentice/grab?apprenticeUid=100002");
        idleUntil(() -> chat.getSupportFragmentManager().findFragmentByTag("BuildMentoringRelations") != null);
        assertNotNull(chat.getSupportFragmentManager().findFragmentByTag("BuildMentoringRelations"));
    }

    @Test
    public void aLevelUpNoticeReloadsTheUsersOwnProfile() {
        UserModel.get();
        AuthModelTest.login("13800000001", "abc123456");
        // Waits for the login user's info to be cached, so the later change is a reload of a value
        // already present.
        idleUntil(() -> UserModel.get().getCacheLoginUserInfo() != null);
        JsonObject level = new JsonObject();
        level.addProperty("experLevelSeq", 5);
        // Changes the level only on the server's user record, so the client sees 5 only if the
        // level-up notice makes it load the profile again.
        ApiStandIn.current().store().find("users", "uid", 100001).add("userLevelVo", level);

        ImServer.get().send("90002", MessageBuilder.createCustomMessage("100001", SessionTypeEnum.P2P, new LevelUpAttachment(24, 241)));
        idleUntil(() -> experLevel() == 5);
        assertEquals(5, experLevel());
    }

    private static int experLevel() {
        UserLevelVo level = UserModel.get().getCacheLoginUserInfo().getUserLevelVo();
        // A user without level info reads as 0, so waiting for 5 never fails on a null.
        return level == null ? 0 : level.experLevelSeq;
    }

    @Test
    public void aRoomHostsHelloShowsTheNewcomerTheHelloDialog() throws IOException {
        AuthModelTest.login("13800000004", "abc123456");
        onTop(screens.open(MainActivity.class));

        // Ben says hello to …04 through the server; the message value is percent-encoded in the
        // query.
        asUser(100002, "newbie/hello?helloUid=100004&message=%E6%AC%A2%E8%BF%8E");
        // A one-slot array lets the lambda hand out the dialog it found.
        Dialog[] hello = new Dialog[1];
        idleUntil(() -> (hello[0] = helloFrom("Ben")) != null);

        // The button text confirms that the dialog found is the hello dialog.
        assertEquals("去找TA", ((TextView) hello[0].findViewById(R.id.btn_ok)).getText().toString());
    }

    /** The latest dialog when it is the hello from nick; the youth-mode prompt MainActivity opens after login may come over it later. */
    private static Dialog helloFrom(String nick) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView title = dialog == null ? null : dialog.findViewById(R.id.tv_title);
        // A missing dialog, a missing title or another title gives null, which keeps idleUntil
        // waiting.
        return title != null && nick.contentEquals(title.getText()) ? dialog : null;
    }

    /** The screen is the top of the app's task, as the device's activity manager reports it. */
    private static MainActivity onTop(MainActivity main) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = main.getComponentName();
        // The ActivityManager shadow then reports this single task, with MainActivity on top, to
        // any caller that asks for running tasks.
        shadowOf(main.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
        return main;
    }

    private static Fragment invite(MainActivity main) {
        // Only a GameInviteDialog whose view has been created counts, not one that is merely
        // added.
        return main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GameInviteDialog && f.getView() != null).findFirst().orElse(null);
    }

    /** A request the user uid makes from their own device: signed in with their own ticket. */
    public static void asUser(long uid, String pathAndQuery) throws IOException {
        Sessions sessions = ApiStandIn.current().sessions();
        // A token and then a ticket are granted for uid, so the request runs as that user with no
        // client login.
        String ticket = sessions.grantTicket(sessions.grantAccessToken(uid));
        HttpURLConnection request = (HttpURLConnection) new URL(ApiStandIn.current().baseUrl() + pathAndQuery
                + "&uid=" + uid + "&ticket=" + ticket).openConnection();
        request.setRequestMethod("POST");
        // Asking for the response code sends the request, and any answer but 200 fails the test.
        assertEquals(200, request.getResponseCode());
        request.disconnect();
    }
}
