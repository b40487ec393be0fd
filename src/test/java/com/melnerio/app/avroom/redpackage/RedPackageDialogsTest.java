/*
 * Robolectric tests of the room's red packet sheets: sending one, opening one, and going to the
 * room a packet belongs to. Each sheet is shown over a FragmentActivity that the Screens rule
 * opens, and its effects are read from the store's "wallets" and "redEnvelopes" records. A send
 * passes through GiveGoldPasswordDialog's on-screen keypad, which passwordPad and withText find
 * and tap. Opening a packet first needs another user to send it and log out, so that the user
 * 100002 can log in and pick it up.
 */
package com.melnerio.app.avroom.redpackage;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.melnerio.app.R;
import com.melnerio.app.Screens;
import com.melnerio.app.avroom.activity.AVRoomActivity;
import com.melnerio.core.DemoCache;
import com.melnerio.core.RoomSession;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.initial.InitialModel;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.redpackage.RedPackageModel;
import com.melnerio.core.redpackage.RedPackageNotifyInfo;
import com.melnerio.core.room.queue.bean.MicMemberInfo;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import apiserver.ApiStandIn;
import crypto.PasswordCoder;
import dialog.GiveGoldPasswordDialog;

import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Red packages in a room: the send sheet of the room's more panel, and the sheet a packet is opened on. */
@RunWith(RobolectricTestRunner.class)
public class RedPackageDialogsTest {
    @Rule
    public final Screens screens = new Screens();

    private static final long ANN = 100001;
    private static final long BEN = 100002;

    @After
    public void logOut() {
        RoomSession.await(AuthModel.get().logout());
    }

    /**
     * Looks up the stored wallet again on each call, so a read before an action and one after it
     * can differ.
     */
    private static JsonObject wallet(long uid) {
        return ApiStandIn.current().store().find("wallets", "uid", uid);
    }

    @Test
    public void aPacketFilledInAndPaidWithThePayPasswordIsSentToTheRoom() {
        // Ann's seeded account has a pay password.
        RoomSession.login("13800000001");
        RoomSession.enter(BEN);
        // The start-up info is fetched and saved in DemoCache before the sheet is shown, so it is
        // already cached when the sheet opens.
        DemoCache.saveInitInfo(RoomSession.await(InitialModel.get().loadInitInfo()));
        // The balance before sending, used to check that exactly 100 diamonds are taken.
        double before = wallet(ANN).get("diamondNum").getAsDouble();
        FragmentActivity room = screens.open(FragmentActivity.class);
        RedPackageSendDialog sheet = new RedPackageSendDialog();
        sheet.show(room);
        RoomSession.idle();

        Dialog shown = sheet.getDialog();
        ((TextView) shown.findViewById(R.id.et_red_package_num)).setText("2");
        ((TextView) shown.findViewById(R.id.et_diamond_num)).setText("100");
        ((TextView) shown.findViewById(R.id.et_wish)).setText("大家好");
        shown.findViewById(R.id.send_button).performClick();
        RoomSession.idle();
        // Tapping send opens the password pad, whose digit keys are found by their text.
        ViewGroup keyboard = passwordPad(room).getPasswordView().findViewById(R.id.view_keyboard);
        for (char digit : "123456".toCharArray()) {
            withText(keyboard, String.valueOf(digit)).performClick();
        }
        // The send sheet closes after the packet is sent, and then getDialog returns null.
        idleUntil(() -> sheet.getDialog() == null);

        // A delta of 0 requires the balance to fall by exactly 100.
        assertEquals(before - 100, wallet(ANN).get("diamondNum").getAsDouble(), 0);
        JsonObject packet = ApiStandIn.current().store().find("redEnvelopes", "uid", ANN);
        assertEquals(BEN, packet.get("roomUid").getAsLong());
        assertEquals(1, packet.get("type").getAsInt());
        assertEquals(2, packet.get("totalNum").getAsInt());
        assertEquals("大家好", packet.get("message").getAsString());
    }

    @Test
    public void aRoomPacketNotInTensOfDiamondsIsRefusedBeforeThePayPassword() {
        RoomSession.login("13800000001");
        RoomSession.enter(BEN);
        DemoCache.saveInitInfo(RoomSession.await(InitialModel.get().loadInitInfo()));
        FragmentActivity room = screens.open(FragmentActivity.class);
        RedPackageSendDialog sheet = new RedPackageSendDialog();
        sheet.show(room);
        RoomSession.idle();

        ((TextView) sheet.getDialog().findViewById(R.id.et_red_package_num)).setText("2");
        ((TextView) sheet.getDialog().findViewById(R.id.et_diamond_num)).setText("105");
        sheet.getDialog().findViewById(R.id.send_button).performClick();
        RoomSession.idle();

        // Only the toast shows that the send was refused.
        assertEquals("钻石数必须为10的倍数!", ShadowToast.getTextOfLatestToast());
        assertTrue(room.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof GiveGoldPasswordDialog));
    }

    @Test
    public void aPacketOpenedInTheRoomShowsTheShareAndPutsItInTheWallet() {
        RoomSession.login("13800000001");
        // User 100001 sends 100 diamonds as 2 packets into Ben's room, then logs out so that user
        // 100002 can open one.
        RoomSession.await(RedPackageModel.INSTANCE.sendRedPackage("100", "恭喜发财", "2", String.valueOf(BEN), 1,
                PasswordCoder.DESAndBase64("123456")));
        RoomSession.await(AuthModel.get().logout());
        RoomSession.login("13800000002");
        RoomSession.enter(BEN);
        // The room's latest packet is fetched, so the open sheet receives the same notify info
        // that the room would pass it.
        RedPackageNotifyInfo last = RoomSession.await(RedPackageModel.INSTANCE.getRedPackage(BEN).toSingle());
        FragmentActivity room = screens.open(FragmentActivity.class);
        RedPackageOpenDialog sheet = RedPackageOpenDialog.Companion.newInstance(last);
        sheet.show(room);
        RoomSession.idle();
        // The sender's nick shows before the packet is opened.
        assertEquals("Ann", ((TextView) sheet.getDialog().findViewById(R.id.nick_text)).getText().toString());

        sheet.getDialog().findViewById(R.id.open_button).performClick();
        // Opening credits the wallet asynchronously, so this waits for the first credit to arrive.
        idleUntil(() -> wallet(BEN).get("diamondNum").getAsDouble() > 0);
        // The main looper is moved on two seconds so the sheet's timed UI work has run before its
        // views are checked.
        shadowOf(room.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // 100 diamonds over 2 packets gives 50 per packet, and "1/2" in the picked text means one
        // of the two has been taken.
        assertEquals(50, wallet(BEN).get("diamondNum").getAsDouble(), 0);
        Dialog shown = sheet.getDialog();
        assertEquals(View.VISIBLE, shown.findViewById(R.id.content_layout).getVisibility());
        assertEquals("50", ((TextView) shown.findViewById(R.id.amount_text)).getText().toString());
        assertEquals("已领取1/2个", ((TextView) shown.findViewById(R.id.picked_text)).getText().toString());
    }

    @Test
    public void aPacketOfTheRoomTheUserSitsOnAMicOfGoesThereWithoutAskingToLeave() {
        RoomSession.login("13800000001");
        RoomSession.enter(BEN);
        MicMemberInfo ann = new MicMemberInfo();
        ann.setAccount(String.valueOf(ANN));
        // ANN is put on seat 1 only in the local seat map, with no server call.
        AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(1).mChatRoomMember = ann;
        RedPackageNotifyInfo packet = new RedPackageNotifyInfo();
        packet.setRoomUid(BEN);
        FragmentActivity room = screens.open(FragmentActivity.class);
        RedPackageGoRoomDialog sheet = RedPackageGoRoomDialog.Companion.newInstance(packet);
        sheet.show(room);
        RoomSession.idle();

        sheet.getBinding().backgroundIcon.performClick();
        RoomSession.idle();

        // The tap starts AVRoomActivity straight away, with no confirmation step in between.
        assertEquals(AVRoomActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Throws instead of returning null, so a missing pad fails with a clear message.
     */
    private static GiveGoldPasswordDialog passwordPad(FragmentActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof GiveGoldPasswordDialog) {
                return (GiveGoldPasswordDialog) f;
            }
        }
        throw new AssertionError("no password pad");
    }

    /**
     * A depth-first search that returns the first TextView whose text equals text, descending into
     * nested groups, or null if none matches.
     */
    private static View withText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = withText((ViewGroup) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
