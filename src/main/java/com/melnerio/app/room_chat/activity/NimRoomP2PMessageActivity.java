/*
 * Runs a one-to-one chat opened from inside a room. It creates a MessageFragment flagged inRoom,
 * shows the peer's title and online-state subtitle, shows a tip for non-friends until dismissed,
 * and toasts typing notifications. onCreate draws title and state, registers user-info,
 * custom-notification, contact and online-state observers that onDestroy removes, and subscribes
 * to room events so that code 2 closes the screen. onNewIntent switches to another peer by
 * rebuilding title, tips and fragment, and the observers follow because they compare against
 * sessionId. The resumed flag limits toasts to the span between onResume and onStop.
 */
package com.melnerio.app.room_chat.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import event.RootViewClickEvent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.melnerio.app.R;
import com.melnerio.app.ui.im.avtivity.NewBaseMessageActivity;
import com.melnerio.app.ui.im.fragment.MessageFragment;
import com.melnerio.core.im.friend.IMFriendModel;
import com.melnerio.core.initial.InitialModel;
import com.melnerio.core.initial.bean.InitInfo;
import com.melnerio.core.level.UserLevelVo;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.manager.RoomEvent;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.core.utils.SystemUidUtil;
import com.melnerio.library.utils.ToastUtils;

import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class NimRoomP2PMessageActivity extends NewBaseMessageActivity {
    private ImageView closeTipsButton;
    private View tipsLayout;

    /**
     * Created lazily on first registration and then reused, so unregistering removes the same
     * instance that was registered.
     */
    private UserInfoObserver userInfoObserver;

    /**
     * Friend additions, updates and deletions re-derive the title for sessionId; blacklist changes
     * are ignored.
     */
    ContactChangedObserver contactObserver = new ContactChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {

        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {

        }
    };

    /**
     * Redraws the subtitle only when the changed accounts include the current peer.
     */
    OnlineStateChangeObserver onlineStateObserver = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> accounts) {
            // 更新 toolbar
            if (accounts.contains(sessionId)) {
                displayOnlineState();
            }
        }
    };

    /**
     * True between onResume and onStop; showCommandMessage checks it.
     */
    private boolean resumed = false;

    /**
     * Drops notifications for any other session id or for any session type other than P2P.
     */
    Observer<CustomNotification> customNotificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification notification) {
            if (!sessionId.equals(notification.getSessionId()) || notification.getSessionType() != SessionTypeEnum.P2P) {
                return;
            }
            showCommandMessage(notification);
        }
    };

    /**
     * Uses the intent extras or a fresh Bundle, marks it P2P and inRoom. Level values from the
     * cached login user and init info are applied only when the peer is not a system uid, and each
     * is skipped when its cache entry is missing.
     */
    @Override
    protected MessageFragment createMessageFragment(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putSerializable("type", SessionTypeEnum.P2P);
        bundle.putBoolean("inRoom", true);
        MessageFragment messageFragment = new MessageFragment();
        messageFragment.setArguments(bundle);
        messageFragment.setContainerId(R.id.message_fragment_container);

        if (!SystemUidUtil.isSystemUid(sessionId)) {
            UserInfo cacheLoginUserInfo = UserModel.get().getCacheLoginUserInfo();
            if (cacheLoginUserInfo != null) {
                UserLevelVo userLevelVo = cacheLoginUserInfo.getUserLevelVo();
                if (userLevelVo != null) {
                    messageFragment.setCurrentLevel(userLevelVo.experLevelSeq);
                }
            }
            InitInfo cacheInitInfo = InitialModel.get().getCacheInitInfo();
            if (cacheInitInfo != null) {
                messageFragment.setLimitLevel(cacheInitInfo.getPrivateChatLevelNo());
                messageFragment.setLimitLevel(cacheInitInfo.getPrivateChatRegisterDay());
            }
        }

        return messageFragment;
    }

    @Override
    protected boolean needSteepStateBar() {
        return false;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_p2p_room_message;
    }

    @Override
    protected void initToolBar() {

    }

    /**
     * Shows the tip only when shouldShowTips holds and wires the root-view tap. It is rerun on a
     * new intent so the tip follows the new peer.
     */
    private void initTipsView() {
        tipsLayout = findViewById(R.id.rl_tips);
        closeTipsButton = (ImageView) findViewById(R.id.iv_close_tips);
        if (shouldShowTips()) {
            tipsLayout.setVisibility(View.VISIBLE);
            closeTipsButton.setOnClickListener(this::onCloseTipsClicked);
        } else {
            tipsLayout.setVisibility(View.GONE);
        }
        findViewById(R.id.root_view).setOnClickListener(this::onRootClicked);
    }

    /**
     * Recording the account in IMFriendModel makes hasCloseTips true for it, so the tip stays
     * hidden on later visits.
     */
    private void onCloseTipsClicked(View v) {
        IMFriendModel.get().addCloseTipsAccount(sessionId);
        tipsLayout.setVisibility(View.GONE);
    }

    private void onRootClicked(View v) {
        EventBus.getDefault().post(new RootViewClickEvent());
        finish();
    }

    /**
     * Filter predicate for the room-event stream: only events whose code is 2 get through.
     */
    private static boolean isKickEvent(RoomEvent event) throws Exception {
        return event.getEvent() == 2;
    }

    private void onChatRoomEvent(RoomEvent event) throws Exception {
        finish();
    }

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * All three conditions must hold: not a friend, not a system uid, and the tip not closed
     * before.
     */
    private boolean shouldShowTips() {
        return !IMFriendModel.get().isMyFriend(sessionId) && !SystemUidUtil.isSystemUid(sessionId)
                && !IMFriendModel.get().hasCloseTips(sessionId);
    }

    /**
     * Title and online state are drawn before the observers register; the room-event subscription
     * is bound to the lifecycle, so it ends with the screen.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestBuddyInfo();
        displayOnlineState();
        registerObservers(true);
        registerOnlineStateChangeListener(true);
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindToLifecycle())
                .filter(NimRoomP2PMessageActivity::isKickEvent)
                .subscribe(this::onChatRoomEvent);
        initTipsView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        registerObservers(false);
        registerOnlineStateChangeListener(false);
    }

    /**
     * Acts only when the current sessionId is non-empty and differs from the new account. For
     * example, chatting with A, start(B) lands here: sessionId becomes B, then title, state and
     * tips are redone and the fragment is swapped. The same account, or an empty current
     * sessionId, leaves everything unchanged.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        String account = intent.getStringExtra("account");

        if (!TextUtils.isEmpty(sessionId) && !sessionId.equals(account)) {
            sessionId = account;
            requestBuddyInfo();
            displayOnlineState();
            initTipsView();
            messageFragment = (MessageFragment) switchContent(createMessageFragment(intent));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        resumed = false;
    }

    /**
     * Ignored unless resumed. The content is parsed as JSON and an "id" of 1 shows the typing
     * toast; a missing id reads as 0, and unparsable or null content ends in the empty catch.
     */
    protected void showCommandMessage(CustomNotification message) {
        if (!resumed) {
            return;
        }

        String content = message.getContent();
        try {
            JSONObject json = JSON.parseObject(content);

            int id = json.getIntValue("id");
            if (id == 1) {
                ToastUtils.show("对方正在输入...");
            }
        } catch (Exception e) {

        }
    }

    /**
     * Does nothing when online state is disabled; otherwise the subtitle is the provider's detail
     * text for sessionId.
     */
    private void displayOnlineState() {
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }
        String detailContent = NimUIKitImpl.getOnlineStateContentProvider().getDetailDisplay(sessionId);
        setSubTitle(detailContent);
    }


    /**
     * One flag drives all three registrations, so create and destroy must pass true and false in
     * pairs.
     */
    private void registerObservers(boolean register) {
        if (register) {
            registerUserInfoObserver();
        } else {
            unregisterUserInfoObserver();
        }
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver,
                register);
        NimUIKit.getContactChangedObservable().registerObserver(contactObserver, register);
    }

    /**
     * Registering and unregistering are both skipped when the feature is off.
     */
    private void registerOnlineStateChangeListener(boolean register) {
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }
        NimUIKitImpl.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateObserver,
                register);
    }

    private void registerUserInfoObserver() {
        if (userInfoObserver == null) {
            userInfoObserver = new UserInfoObserver() {
                @Override
                public void onUserInfoChanged(List<String> accounts) {
                    if (accounts.contains(sessionId)) {
                        requestBuddyInfo();
                    }
                }
            };
        }
        NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, true);

    }

    private void unregisterUserInfoObserver() {
        if (userInfoObserver != null) {
            NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, false);
        }
    }

    /**
     * Sets the toolbar title synchronously from UserInfoHelper for sessionId and rewires the back
     * button. It runs on create, on a peer switch and on user-info changes for the peer.
     */
    private void requestBuddyInfo() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        String title = UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P);
        SpannableStringBuilder titleBuilder = new SpannableStringBuilder(title);
        tvTitle.setText(titleBuilder);
        tvTitle.setVisibility(View.VISIBLE);

        Log.e("requestBuddyInfo", "requestBuddyInfo: " + title);

        findViewById(R.id.iv_back).setOnClickListener(this::onBackClicked);

    }

    /**
     * Puts the peer under "account" with the P2P customization; CLEAR_TOP plus SINGLE_TOP reuse an
     * existing instance, which then receives the call in onNewIntent.
     */
    public static void start(Context context, String contactId) {
        Intent intent = new Intent();
        intent.putExtra("account", contactId);
        intent.putExtra("customization", NimUIKitImpl.commonP2PSessionCustomization);
        intent.setClass(context, NimRoomP2PMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

}
