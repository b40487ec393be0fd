package com.melnerio.app.ui.im.avtivity;

import static com.melnerio.app.community.dynamic.view.DynamicDetailActivityTest.shows;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.netease.nim.uikit.R;
import com.netease.nimlib.ImServer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.melnerio.app.home.adapter.OrderRecordAdapter;
import com.melnerio.app.home.fragment.OrderRecordFragment;
import com.melnerio.app.ui.im.ChatUiRegistry;
import com.melnerio.app.ui.user.dialog.CreateGangUpDialog;
import com.melnerio.core.home.bean.OrderRecordBean;
import com.melnerio.core.im.custom.bean.GiftAttachment;
import com.melnerio.core.im.custom.bean.VoiceBottleShakeHeartAttachment;
import com.melnerio.core.pay.PayModel;
import com.melnerio.core.RoomSession;
import com.melnerio.core.mentoring_relationship.model.MentoringRelationshipModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiStandIn;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * A private chat: the user's typed message and a gift from the input panel reach the partner, unless
 * the chat limit holds them back; a built master-apprentice relationship shows its popup; a game
 * partner's banner takes an order, which both users' order records list; a shake-heart message from
 * the partner pops up its dialog; a dynamic notice whose title names no colour shows it in the
 * row's own; a chat switched to another partner offers that partner's blacklist entry, without the
 * first one's games.
 */
@RunWith(RobolectricTestRunner.class)
public class NimP2PMessageActivityTest {
    /**
     * Controllers added here are taken down by the teardown. The mentoring test builds its own
     * controller and destroys it itself.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void tearDown() {
        screens.forEach(screen -> screen.pause().stop().destroy());
    }

    /**
     * Opens a chat with the given account, sends the text through the input and runs the sending
     * work.
     */
    private void chatWith(String account, String text) {
        NimP2PMessageActivity activity = Robolectric.buildActivity(NimP2PMessageActivity.class,
                new Intent().putExtra("account", account)).setup().get();
        RoomSession.idle();
        ((EditText) activity.findViewById(R.id.editTextMessage)).setText(text);
        activity.findViewById(R.id.buttonSendMessage).performClick();
        RoomSession.idle();
    }

    @Test
    public void aTypedMessageReachesThePartner() {
        RoomSession.login("13800000001");
        chatWith("100003", "晚上一起开黑吗");

        List<IMMessage> received = ImServer.get().receivedBy("100003");
        // The newest message 100003 received must be this text, sent from 100001.
        assertEquals("晚上一起开黑吗", received.get(received.size() - 1).getContent());
        assertEquals("100001", received.get(received.size() - 1).getFromAccount());
    }

    @Test
    public void underTheFollowLimitOnlyMutualFollowersMayStartAChat() {
        // Sets the server's private-chat limit before login; with this model value, the test
        // expects the mutual-follow banner.
        ApiStandIn.current().store().setting("privateChatLimit").addProperty("model", 2);
        RoomSession.login("13800000001");
        NimP2PMessageActivity activity = Robolectric.buildActivity(NimP2PMessageActivity.class,
                new Intent().putExtra("account", "100003")).setup().get();
        RoomSession.idle();

        // The input is disabled and the banner explains why.
        assertFalse(activity.findViewById(R.id.editTextMessage).isEnabled());
        assertEquals("互相关注成为好友可发起聊天", ((TextView) activity.findViewById(com.melnerio.app.R.id.tv_chat_limit)).getText().toString());
    }

    @Test
    public void aGiftFromTheInputPanelIsPaidAndReachesThePartner() {
        RoomSession.login("13800000001");
        ChatUiRegistry.getInstance().register(); // as the main screen does
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NimP2PMessageActivity.start(caller, "100003");
        NimP2PMessageActivity activity = Robolectric.buildActivity(NimP2PMessageActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        RoomSession.idle();
        activity.findViewById(R.id.buttonMoreFuntionInText).performClick();
        ((ViewGroup) activity.findViewById(R.id.actionsLayout)).getChildAt(1).performClick();
        RoomSession.idle();

        Dialog gifts = ShadowDialog.getLatestDialog();
        ((EditText) gifts.findViewById(com.melnerio.app.R.id.et_gift_message)).setText("送你一朵玫瑰");
        gifts.findViewById(com.melnerio.app.R.id.btn_send).performClick();
        RoomSession.idle();
        // The registry is unregistered before the assertions, so it does not stay registered if
        // one fails.
        ChatUiRegistry.getInstance().unregister();

        // Ten diamonds below 5000 is the expected balance after the gift.
        assertEquals(5000 - 10, ApiStandIn.current().store().find("wallets", "uid", 100001).get("diamondNum").getAsDouble(), 0.001);
        List<IMMessage> received = ImServer.get().receivedBy("100003");
        // The partner's latest message carries a gift attachment with gift id 1.
        assertEquals(1, ((GiftAttachment) received.get(received.size() - 1).getAttachment()).getGiftReceiveInfo().getGiftId());
    }

    @Test
    public void aGiftTheWalletCannotPayForFailsWithoutAnUnhandledError() {
        List<Throwable> unhandled = new ArrayList<>();
        // Errors that reach the global RxJava handler are collected, so the test can require that
        // none escape.
        RxJavaPlugins.setErrorHandler(unhandled::add);
        RoomSession.login("13800000001");
        // An empty wallet makes the payment fail.
        ApiStandIn.current().store().find("wallets", "uid", 100001).addProperty("diamondNum", 0);
        ChatUiRegistry.getInstance().register(); // as the main screen does
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NimP2PMessageActivity.start(caller, "100003");
        screens.add(Robolectric.buildActivity(NimP2PMessageActivity.class, shadowOf(caller).getNextStartedActivity()).setup());
        NimP2PMessageActivity activity = (NimP2PMessageActivity) screens.get(0).get();
        RoomSession.idle();
        activity.findViewById(R.id.buttonMoreFuntionInText).performClick();
        ((ViewGroup) activity.findViewById(R.id.actionsLayout)).getChildAt(1).performClick();
        RoomSession.idle();

        Dialog gifts = ShadowDialog.getLatestDialog();
        gifts.findViewById(com.melnerio.app.R.id.btn_send).performClick();
        RoomSession.idle();
        ChatUiRegistry.getInstance().unregister();

        assertEquals(List.of(), unhandled);
        // The send button is enabled again after the failure, so the user can retry.
        assertTrue(gifts.findViewById(com.melnerio.app.R.id.btn_send).isEnabled());
    }

    @Test
    public void anApprenticeWhoAgreesSeesTheMentoringSuccessPopupInTheChat() {
        RoomSession.login("13800000002");
        JsonObject invite = new JsonObject();
        invite.addProperty("masterUid", 100001);
        invite.addProperty("apprenticeUid", 100002);
        invite.addProperty("time", System.currentTimeMillis());
        // Stores an invite from master 100001 to apprentice 100002 before the chat opens.
        ApiStandIn.current().store().insert("mentoringInvites", invite);
        ActivityController<NimP2PMessageActivity> chat = Robolectric.buildActivity(NimP2PMessageActivity.class,
                new Intent().putExtra("account", "100001")).setup();
        RoomSession.idle();

        // Building the relationship with the agree type is what must make the open chat show the
        // popup.
        RoomSession.await(MentoringRelationshipModel.get().buildMentoringRelationship(100001, 100002,
                MentoringRelationshipModel.TYPE_AGREE_BUILD_RELATIONSHIP));
        RoomSession.idle();

        assertNotNull(chat.get().getSupportFragmentManager().findFragmentByTag("BuildMentoringRelations"));
        // This controller is not in the shared list, so the test takes it down here.
        chat.pause().stop().destroy();
    }

    @Test
    public void anOrderFromThePartnersGameBannerIsListedForBothUsers() {
        // PayModel is fetched before the login.
        PayModel.get();
        RoomSession.login("13800000001");
        screens.add(Robolectric.buildActivity(NimP2PMessageActivity.class, new Intent().putExtra("account", "100003")).setup());
        NimP2PMessageActivity activity = (NimP2PMessageActivity) screens.get(0).get();
        // The order button appears only after the partner's game info has loaded.
        idleUntil(() -> activity.findViewById(com.melnerio.app.R.id.iv_order) != null);
        assertEquals(View.VISIBLE, activity.findViewById(com.melnerio.app.R.id.cl_game).getVisibility());
        activity.findViewById(com.melnerio.app.R.id.iv_order).performClick();
        RoomSession.idle();
        // The order dialog is a fragment, so it is looked up among the activity's fragments rather
        // than as a dialog.
        activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof CreateGangUpDialog)
                .findFirst().get().getView().findViewById(com.melnerio.app.R.id.tv_invite).performClick();
        RoomSession.idle();

        // Twenty diamonds below 5000 is the expected balance after the order.
        assertEquals(5000 - 20, ApiStandIn.current().store().find("wallets", "uid", 100001).get("diamondNum").getAsDouble(), 0.001);
        assertEquals("Cai", records("0").get(0).getToNick());
        // The login is switched so the same order is read from the partner's list of type "1".
        RoomSession.login("13800000003");
        assertEquals("Ann", records("1").get(0).getFromNick());
    }

    @Test
    public void aChatSwitchedToAnotherPartnerIsAboutTheNewPartner() {
        RoomSession.login("13800000001");
        screens.add(Robolectric.buildActivity(NimP2PMessageActivity.class, new Intent().putExtra("account", "100003")).setup());
        NimP2PMessageActivity chat = (NimP2PMessageActivity) screens.get(0).get();
        idleUntil(() -> chat.findViewById(com.melnerio.app.R.id.cl_game).getVisibility() == View.VISIBLE);
        // The controller delivers a new intent to the same activity, which must switch the chat to
        // 100002.
        screens.get(0).newIntent(new Intent().putExtra("account", "100002"));
        RoomSession.idle();

        // The new partner's view hides the game strip that the first partner had.
        assertEquals(View.GONE, chat.findViewById(com.melnerio.app.R.id.cl_game).getVisibility());
        chat.findViewById(com.melnerio.app.R.id.iv_add_black_list).performClick();
        // The blacklist entry starts a screen that carries the new partner's account.
        assertEquals("100002", shadowOf(chat).getNextStartedActivity().getStringExtra("account"));
    }

    private List<OrderRecordBean> records(String type) {
        // Each call hosts the fragment in a new activity kept in the shared list, so the teardown
        // destroys it.
        screens.add(Robolectric.buildActivity(AppCompatActivity.class).setup());
        AppCompatActivity page = (AppCompatActivity) screens.get(screens.size() - 1).get();
        OrderRecordFragment fragment = OrderRecordFragment.Companion.newInstance(type);
        // commitNow attaches the fragment right away, so its view exists on the next line.
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(com.melnerio.app.R.id.recycler_view);
        // Waits until the record list holds at least one order loaded from the server.
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        return ((OrderRecordAdapter) list.getAdapter()).getData();
    }

    @Test
    public void aShakeHeartFromThePartnerPopsUpItsDialog() {
        RoomSession.login("13800000001");
        ChatUiRegistry.getInstance().register(); // as the main screen does
        screens.add(Robolectric.buildActivity(NimP2PMessageActivity.class, new Intent().putExtra("account", "100003")).setup());
        RoomSession.idle();
        // The message is sent from 100003 to 100001 while their chat is open.
        ImServer.get().send("100003", MessageBuilder.createCustomMessage("100001", SessionTypeEnum.P2P,
                new VoiceBottleShakeHeartAttachment()));
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        ChatUiRegistry.getInstance().unregister();

        TextView hint = ShadowDialog.getLatestDialog().findViewById(com.melnerio.app.R.id.tv_heart_hint);
        assertEquals("Ta向你发送了一颗小心心~", hint.getText().toString());
    }

    @Test
    public void aDynamicNoticeWithoutATitleColourIsShown() {
        RoomSession.login("13800000001");
        ChatUiRegistry.getInstance().register();
        screens.add(Robolectric.buildActivity(NimP2PMessageActivity.class, new Intent().putExtra("account", "100003")).setup());
        Activity chat = screens.get(0).get();
        RoomSession.idle();
        JsonObject layout = new JsonObject();
        JsonObject title = new JsonObject();
        title.addProperty("content", "动态审核");
        layout.add("title", title);
        JsonObject data = new JsonObject();
        // The layout travels as a JSON string inside data, not as a nested object.
        data.addProperty("layout", layout.toString());
        JsonObject notice = new JsonObject();
        notice.addProperty("first", 98);
        notice.addProperty("second", 981);
        notice.add("data", data);
        ImServer.get().send("100003", MessageBuilder.createCustomMessage("100001", SessionTypeEnum.P2P,
                (MsgAttachment) send -> notice.toString()));
        idleUntil(() -> shows(chat.getWindow().getDecorView(), "动态审核") != null);
        ChatUiRegistry.getInstance().unregister();

        TextView shown = (TextView) shows(chat.getWindow().getDecorView(), "动态审核");
        // The title gives no colour, so the text must use the colour the row uses by default.
        assertEquals(0xFF333333, shown.getCurrentTextColor());
    }
}
