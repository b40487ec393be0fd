/*
 * Base MVP fragment for a room page: it finds the shared views, wires them to the presenter and
 * reacts to room events. onCreate registers with EventBus and onDestroy unregisters. initiate
 * subscribes, bound to the lifecycle, to the chat-room event stream and to RxBus requests that
 * open the gift dialog or a user card; it also starts the presenter's praise check and draws the
 * first state. Seat taps arrive through MicMemberListener, bottom bar actions through
 * RoomActionListener, and presenter answers through the RoomView methods, most of which end by
 * refreshing the mic buttons and the queue.
 */
package com.melnerio.app.avroom.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnerio.app.R;
import com.melnerio.app.avroom.dialog.FaceDialog;
import com.melnerio.app.avroom.dialog.RoomOperationDialog;
import com.melnerio.app.avroom.redpackage.RedPackageSendDialog;
import com.melnerio.app.music.widget.MusicPlayerView;
import com.melnerio.app.avroom.activity.RoomInviteActivity;
import com.melnerio.app.avroom.presenter.BaseRoomPresenter;
import com.melnerio.app.avroom.widget.BottomView;
import com.melnerio.app.avroom.widget.MessageView;
import com.melnerio.app.avroom.widget.MicroView;
import com.melnerio.app.base.BaseMvpFragment;
import com.melnerio.app.ui.webview.DialogWebViewActivity;
import com.melnerio.app.ui.widget.DialogButton;
import com.melnerio.app.ui.widget.GiftDialog;
import com.melnerio.app.ui.widget.UserInfoDialog;
import com.melnerio.app.ui.widget.rollviewpager.RollPagerView;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.bean.RoomMicInfo;
import com.melnerio.core.bean.RoomQueueInfo;
import com.melnerio.core.helper.AtProxy;
import com.melnerio.core.home.bean.BannerInfo;
import com.melnerio.core.im.custom.bean.RoomFollowOwnerAttachment;
import com.melnerio.core.im.custom.bean.RoomFollowOwnerAttachment2;
import com.melnerio.core.manager.AudioEngineManager;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.manager.RoomEvent;
import com.melnerio.core.room.anotherroompk.ShowGiftDialogEvent;
import com.melnerio.core.room.anotherroompk.ShowUserInfoDialogEvent;
import com.melnerio.core.room.bean.RoomInfo;
import com.melnerio.core.room.event.RoomAtEvent;
import com.melnerio.core.room.queue.bean.MicMemberInfo;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.BaseInfo;
import com.melnerio.library.utils.NumberUtils;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.home.ui2.RoomBannerAdapter;
import bus.RxBus;
import gift.GiftListener;
import io.reactivex.android.schedulers.AndroidSchedulers;
import room2.MicMemberListener;
import roomview.RoomView;

/**
 * The room page under the room header: mic seats, the public chat, the chat input and the bottom
 * bar. The party, single-anchor and mini-game rooms extend it with their own layouts, which hold
 * micro_view, message_view, bottom_view and input_layout with input_edit and input_send.
 */
public abstract class BaseRoomFragment<V extends RoomView, P extends BaseRoomPresenter<V>> extends BaseMvpFragment<V, P>
        implements RoomView, View.OnClickListener, MicMemberListener {

    /**
     * These views are looked up in onFindViews and are null until then; onDestroy and hideInput
     * check for that case.
     */
    protected MicroView microView;
    protected BottomView bottomView;
    protected MessageView messageView;
    private View inputLayout;
    private EditText inputEdit;
    /**
     * Collects the users mentioned in the current draft and is passed to the presenter with the
     * text. It is created at the first mention and dropped in showSentMessage.
     */
    @Nullable
    private AtProxy atProxy;
    /**
     * Kept so that a second request is ignored while the dialog shows, and so the dialog can be
     * closed along with the page.
     */
    @Nullable
    private GiftDialog giftDialog;
    /**
     * Inflated from a ViewStub by refreshMusicPlayer; stays null until the user is first seen on a
     * mic.
     */
    private MusicPlayerView musicPlayerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onRoomAtEvent; undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onFindViews() {
        microView = mView.findViewById(R.id.micro_view);
        bottomView = mView.findViewById(R.id.bottom_view);
        messageView = mView.findViewById(R.id.message_view);
        inputLayout = mView.findViewById(R.id.input_layout);
        inputEdit = mView.findViewById(R.id.input_edit);
    }

    @Override
    public void onSetListener() {
        // Uses the views found in onFindViews, so it has to run after them.
        microView.setOnMicroItemClickListener(this);
        bottomView.setBottomViewListener(new RoomActionListener());
        mView.findViewById(R.id.input_send).setOnClickListener(this);
        // Tapping a name in the chat opens that user's card; a long press mentions that user.
        messageView.setClickConsumer(this::showUserCard);
        messageView.setOnLongClickListener((view, account, nick) -> atUser(account, nick));
        messageView.setOnClick(new MessageView.OnMessageActionListener() {
            @Override
            public void onNoticeClick() {
                showNoticeBoard();
            }

            @Override
            public void onFollowRoomClick(int position) {
                // position is the chat row, which comes back in onPraiseSuccess to mark that tip
                // as followed. The target is the room uid.
                getMvpPresenter().praiseUser(position, AvRoomDataManager.get().getRoomUid());
            }

            // Taps of this kind are accepted and ignored.
            @Override
            public void onTalsaLinClick(int position) {
            }
        });
    }

    @SuppressLint("CheckResult")
    @Override
    public void initiate() {
        // Events are handled on the main thread, and bindToLifecycle ends the subscription with
        // the fragment. An error is printed, and that ends the stream.
        IMNetEaseManager.get().getChatRoomEventObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(this::onRoomEventReceived, Throwable::printStackTrace);
        // Other parts of the room can open this page's gift dialog or a user card by posting these
        // events on RxBus.
        RxBus.get().toObservable(ShowGiftDialogEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(event -> showGiftDialog(event.getGiftId()));
        RxBus.get().toObservable(ShowUserInfoDialogEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(event -> showUserCard(event.getUid()));
        // The praise check starts only if a room is already current; without one, the page still
        // draws its state.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            getMvpPresenter().startPraiseCheck(roomInfo.getUid());
        }
        updateView();
    }

    /**
     * Brings the page in line with the current room: seats, the bottom bar and the mic buttons.
     */
    public void updateView() {
        refreshMicButtons();
        bottomView.refreshQueuingMic();
    }

    public void refreshMicButtons() {
        bottomView.refreshMicButton();
        refreshMusicPlayer();
    }

    /**
     * The music player strip is there while the user sits on a mic: its stub is inflated the
     * first time, then only shown or hidden.
     */
    private void refreshMusicPlayer() {
        boolean onMic = AvRoomDataManager.get().isOnMic(AuthModel.get().getCurrentUid());
        if (musicPlayerView == null) {
            ViewStub stub = mView == null ? null : mView.findViewById(R.id.vs_music_player);
            // With the user off the mic, nothing is inflated. A missing stub, from a layout
            // without it or a null mView, leaves the player null, so the next call tries again.
            // After inflation the same player is only shown or hidden.
            if (stub == null || !onMic) {
                return;
            }
            musicPlayerView = stub.inflate().findViewById(R.id.music_player_view);
        }
        musicPlayerView.setVisibility(onMic ? View.VISIBLE : View.GONE);
    }

    /**
     * The own seat changed: the bar follows, and going up unmutes the speaker for the user.
     */
    public void onMicSucceed(int position) {
        refreshMicButtons();
        bottomView.refreshQueuingMic();
    }

    /**
     * Room events the page reacts to whatever room type it shows.
     */
    public void onRoomEventReceived(RoomEvent event) {
        if (event == null) {
            return;
        }
        // The current uid as a string, compared with each event's account to find the events meant
        // for this user.
        String me = String.valueOf(AuthModel.get().getCurrentUid());
        switch (event.getEvent()) {
            case RoomEvent.ENTER_ROOM:
            case RoomEvent.ROOM_INFO_UPDATE:
                updateView();
                break;
            // Every up-mic event refreshes the queue; only this user's own event also runs
            // onMicSucceed with the seat.
            case RoomEvent.UP_MIC:
                if (me.equals(event.getAccount())) {
                    onMicSucceed(event.getMicPosition());
                }
                refreshMicQueue();
                break;
            case RoomEvent.DOWN_MIC:
            case RoomEvent.MIC_QUEUE_STATE_CHANGE:
            case RoomEvent.ROOM_MANAGER_ADD:
            case RoomEvent.ROOM_MANAGER_REMOVE:
                refreshMicQueue();
                break;
            case RoomEvent.INVITE_UP_MIC:
                // An owner or manager took this user to a seat: the user goes up there.
                if (me.equals(event.getAccount())) {
                    // force is true here, while the take-seat item in showMicMember passes false.
                    getMvpPresenter().upMicSimple(event.getMicPosition(), me, true);
                    toast(R.string.embrace_on_mic);
                }
                break;
            case RoomEvent.KICK_DOWN_MIC:
                if (me.equals(event.getAccount())) {
                    toast(R.string.kick_down_mic);
                }
                break;
            case RoomEvent.ROOM_CHAT_RECONNECTION:
                // After the chat connection comes back, the seats are queried again from the queue
                // cached in IMNetEaseManager.
                getMvpPresenter().queryMicInfo(IMNetEaseManager.get().mCacheRoomQueueInfo);
                break;
            case RoomEvent.ROOM_CLEAN_SCREEN:
                messageView.clearMessages();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Empty or space-only text sends nothing and leaves the input open. The draft is cleared
        // only in showSentMessage.
        if (v.getId() == R.id.input_send) {
            String text = inputEdit.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                return;
            }
            getMvpPresenter().sendTextMsg(text, atProxy);
        }
    }

    /**
     * The member chosen on the invite screen goes to the seat it was opened for.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on the invite request with RESULT_OK and data. Missing extras fall back to uid
        // 0 and position -1, which are passed on unchanged.
        if (requestCode == RoomInviteActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            getMvpPresenter().inviteToMic(new BaseInfo(data.getLongExtra(RoomInviteActivity.EXTRA_UID, 0),
                    data.getStringExtra(RoomInviteActivity.EXTRA_NICK)),
                    data.getIntExtra(RoomInviteActivity.EXTRA_POSITION, -1));
        }
    }

    public void onNewIntent(Intent intent) {
        dismissDialogs();
    }

    /**
     * Closes what this page opened, before the room changes or closes.
     */
    public void dismissDialogs() {
        if (giftDialog != null && giftDialog.isShowing()) {
            giftDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next showGiftDialog builds a new
        // one.
        giftDialog = null;
        hideInput();
        // Also closes whatever the shared dialog manager is showing.
        getDialogManager().dismissDialog();
    }

    @Override
    public void onDestroy() {
        // The player and the seat view are null-checked because they may never have been created.
        EventBus.getDefault().unregister(this);
        if (musicPlayerView != null) {
            musicPlayerView.unregister();
        }
        dismissDialogs();
        if (microView != null) {
            microView.release();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomAtEvent(RoomAtEvent event) {
        // A mention request from elsewhere in the room goes through the same checks as a long
        // press in the chat.
        atUser(event.getUid(), event.getNick());
    }

    // ---- room page parts the room types share ----

    /**
     * The room notice, from the seat header or a tip in the chat.
     */
    public void showNoticeBoard() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Skipped when there is no current room or the fragment is detached from its activity.
        if (roomInfo == null || getActivity() == null) {
            return;
        }
        RoomNoticeDialogFragment.newInstance(roomInfo.getRoomDesc(), roomInfo.getIntroduction())
                .show(getChildFragmentManager(), RoomNoticeDialogFragment.class.getSimpleName());
    }

    /**
     * Activity banners in a pager; the dots show when there is more than one, lifted by
     * hintOffsetDp above the pager's bottom.
     */
    public void initRoomAct(RollPagerView pagerView, List<BannerInfo> bannerInfos, float hintOffsetDp) {
        if (bannerInfos == null || bannerInfos.isEmpty()) {
            pagerView.setVisibility(View.GONE);
            return;
        }
        pagerView.setVisibility(View.VISIBLE);
        // The first argument decides whether the dots show: true for two or more banners, false
        // for one. The banner count is passed too.
        RoomHintView hintView = new RoomHintView(bannerInfos.size() > 1, this, mContext, bannerInfos.size());
        // The offset is given in dp and converted to pixels with the screen density. For example,
        // 8 dp at density 3 gives 24 px of bottom padding; the cast drops any fraction.
        hintView.setPadding(0, 0, 0, (int) (hintOffsetDp * getResources().getDisplayMetrics().density));
        pagerView.setHintView(hintView);
        RoomBannerAdapter adapter = new RoomBannerAdapter(mContext, bannerInfos);
        // A link banner not shown full screen (showType other than 1) opens as a sheet over the room.
        adapter.setSkipUriListener(uri -> DialogWebViewActivity.start(mContext, uri));
        pagerView.setAdapter(adapter);
    }

    /**
     * Same as initRoomAct, with the dots at the pager's bottom edge.
     */
    public void setupBannerView(RollPagerView pagerView, List<BannerInfo> bannerInfos) {
        initRoomAct(pagerView, bannerInfos, 0);
    }

    /**
     * The quick phrases over the chat, in the given frame: a tap sends the phrase.
     */
    public void initSpeedyMessage(ViewGroup container) {
        RecyclerView recyclerView = container.findViewById(R.id.rv_speedy_message);
        // If the container has no list, the quick phrases are not set up.
        if (recyclerView == null) {
            return;
        }
        SpeedyMessageAdapter adapter = new SpeedyMessageAdapter();
        // The phrases come from a string array resource, in resource order.
        adapter.setNewData(Arrays.asList(getResources().getStringArray(R.array.room_speedy_messages)));
        adapter.setOnItemClickListener((a, view, position) -> {
            // Sent without a mention proxy; the whole frame hides after a single tap.
            getMvpPresenter().sendTextMsg(adapter.getItem(position), null);
            container.setVisibility(View.GONE);
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        View close = container.findViewById(R.id.iv_close_speedy_message);
        if (close != null) {
            close.setOnClickListener(v -> container.setVisibility(View.GONE));
        }
    }

    public void showGiftDialog(int giftId) {
        // While the dialog shows, new requests are ignored, so the giftId of the first request
        // stays.
        if (giftDialog != null && giftDialog.isShowing()) {
            return;
        }
        // The bottom bar passes giftId 0; the RxBus event passes its own gift id.
        giftDialog = new GiftDialog(mContext, 0, true, false, false, giftId);
        giftDialog.setGiftSender(new GiftListener());
        giftDialog.show();
    }

    private void showUserCard(String account) {
        // A uid of 0 or below, or a detached fragment, gives no card.
        long uid = NumberUtils.parseLong(account);
        if (uid <= 0 || getActivity() == null) {
            return;
        }
        // The card's options depend on whether this user is a manager and whether the shown user
        // is on a mic.
        UserInfoDialog.showUserCardWithOptions(mContext, uid, AvRoomDataManager.get().isManager(), false,
                AvRoomDataManager.get().isOnMic(uid), new GiftListener());
    }

    private void atUser(String account, String nick) {
        // Empty accounts and the user's own account are ignored, so a user cannot mention
        // themselves.
        if (TextUtils.isEmpty(account) || account.equals(String.valueOf(AuthModel.get().getCurrentUid()))) {
            return;
        }
        if (atProxy == null) {
            // The proxy keeps adding users until a send resets it. Mentioning nick A and then nick
            // B appends "@A @B " to the draft.
            atProxy = new AtProxy();
        }
        atProxy.add(account, nick);
        showInput();
        inputEdit.append("@" + nick + " ");
    }

    private void showInput() {
        inputLayout.setVisibility(View.VISIBLE);
        inputEdit.requestFocus();
        // The keyboard is requested for the focused field; if the service is null, the input
        // layout is still shown.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(inputEdit, 0);
        }
    }

    private void hideInput() {
        // inputLayout is null until onFindViews, so a call before then does nothing.
        if (inputLayout == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        }
        inputLayout.setVisibility(View.GONE);
    }

    /**
     * Adds a tip to the chat on this device only.
     */
    private void addLocalTip(ChatRoomMessage message) {
        IMNetEaseManager.get().addMessagesImmediately(message);
    }

    // ---- mic seats (MicMemberListener, as the seat adapters report taps) ----

    /**
     * An open or locked seat was tapped.
     */
    @Override
    public void onMicMemberUpdate(int position, MicMemberInfo micMemberInfo) {
        // Passed to the presenter along with the seat's member info, which is null when called
        // from onMicClosed or onMicMuteChanged.
        getMvpPresenter().requestMic(position, micMemberInfo);
    }

    /**
     * The avatar on a seat was tapped.
     */
    @Override
    public void onMicClosed(int micPosition) {
        RoomQueueInfo queueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micPosition);
        // A seat without a member is handled like a tap on an open seat; otherwise the card of the
        // user on the seat opens.
        if (queueInfo == null || queueInfo.mChatRoomMember == null) {
            onMicMemberUpdate(micPosition, null);
            return;
        }
        showUserCard(queueInfo.mChatRoomMember.getAccount());
    }

    /**
     * The room title on the owner's seat was tapped.
     */
    @Override
    public void onMicOpened() {
        showNoticeBoard();
    }

    @Override
    public void onMicMuteChanged(int position) {
        // Handled like a tap on the seat, with no member info.
        onMicMemberUpdate(position, null);
    }

    // ---- RoomView ----

    @Override
    public void showUpMicDialog(int micPosition, String uid, boolean force) {
        // No dialog is shown; the presenter goes up right away with the given force.
        getMvpPresenter().upMicSimple(micPosition, uid, force);
    }

    @Override
    public void showMicFull() {
        toast(R.string.mic_full);
    }

    /**
     * A manager's choices for a seat: take it, invite someone to it, lock it and mute it.
     */
    @Override
    public void showMicMember(RoomMicInfo micInfo, int micPosition, long uid) {
        List<DialogButton> buttons = new ArrayList<>();
        RoomQueueInfo queueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micPosition);
        // A seat counts as empty when it has no queue entry or no member; only then are the
        // take-seat and invite items offered.
        boolean empty = queueInfo == null || queueInfo.mChatRoomMember == null;
        if (empty) {
            buttons.add(new DialogButton(getString(R.string.mic_take_seat),
                    () -> getMvpPresenter().upMicSimple(micPosition, String.valueOf(uid), false)));
            buttons.add(new DialogButton(getString(R.string.mic_invite_up),
                    () -> RoomInviteActivity.startForResult(this, micPosition)));
        }
        // isMicLock is read both for the label and again when the item is tapped.
        buttons.add(new DialogButton(getString(micInfo.isMicLock() ? R.string.mic_unlock : R.string.mic_lock), () -> {
            if (micInfo.isMicLock()) {
                getMvpPresenter().unlockMic(micPosition);
            } else {
                getMvpPresenter().lockMic(micPosition);
            }
        }));
        // The mute toggle is left to MicClickListener, built with the seat info, this fragment and
        // the position.
        buttons.add(new DialogButton(getString(micInfo.isMicMute() ? R.string.mic_open : R.string.mic_close),
                new MicClickListener(micInfo, this, micPosition)));
        getDialogManager().showPopupList(buttons, getString(R.string.cancel));
    }

    @Override
    public void onDownMicSuccess() {
        refreshMicButtons();
        bottomView.refreshQueuingMic();
    }

    @Override
    public void refreshMicQueue() {
        // The seat adapter may not be set yet; in that case only the buttons and the queue state
        // refresh.
        if (microView.getAdapter() != null) {
            microView.getAdapter().notifyDataSetChanged();
        }
        refreshMicButtons();
        bottomView.refreshQueuingMic();
    }

    @Override
    public void showSentMessage(String text) {
        // Clears the draft and its mentions, so the next message starts with none; the text
        // argument is not used here.
        inputEdit.setText("");
        atProxy = null;
        hideInput();
    }

    /**
     * position is the chat row of the follow tip that was tapped.
     */
    @Override
    public void onPraiseSuccess(int position) {
        messageView.setMessageFollowed(position, true);
    }

    @Override
    public void onPraiseFail(String error) {
        toast(error);
    }

    /**
     * Three minutes in without following the owner: a follow tip in the chat.
     */
    @Override
    public void showFlagDialog() {
        // This and showBusyTip add the same local follow tip.
        addFollowOwnerTip();
    }

    /**
     * Seven minutes in, still not following the owner: the tip again.
     */
    @Override
    public void showBusyTip() {
        addFollowOwnerTip();
    }

    /**
     * Five minutes in without collecting the room: the collect tip in the chat.
     */
    @Override
    public void showFanTip() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        // Built under the current room's id and shown only through addLocalTip; with no current
        // room, no tip is added.
        RoomFollowOwnerAttachment2 attachment = new RoomFollowOwnerAttachment2(46, 467);
        attachment.setOwnerUid(roomInfo.getUid());
        addLocalTip(ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomInfo.getRoomId()), attachment));
    }

    private void addFollowOwnerTip() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        // Carries the cached login user's info, while the collect tip in showFanTip carries the
        // room's uid.
        RoomFollowOwnerAttachment attachment = new RoomFollowOwnerAttachment(46, 466);
        attachment.setUserInfo(UserModel.get().getCacheLoginUserInfo());
        addLocalTip(ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomInfo.getRoomId()), attachment));
    }

    /**
     * What the bottom bar does in every room; a room type overrides the actions it handles its
     * own way (the party room's mic queue).
     */
    public class RoomActionListener implements BottomView.BottomViewListener {

        @Override
        public void onOpenMicClick() {
            // Flips the audio engine's mute state, then redraws the mic buttons so they show the
            // new state.
            AudioEngineManager.get().setMute(!AudioEngineManager.get().isMute());
            refreshMicButtons();
        }

        @Override
        public void onSendMsgClick() {
            showInput();
        }

        @Override
        public void onSendFaceClick() {
            // A new face sheet is built on each tap.
            new FaceDialog(mContext).show();
        }

        @Override
        public void onSendGiftClick() {
            showGiftDialog(0);
        }

        @Override
        public void onMoreClick() {
            RoomOperationDialog dialog = new RoomOperationDialog(mContext);
            // The panel's red package item asks the room for the send sheet.
            dialog.setCallback(() -> new RedPackageSendDialog().show(mContext));
            dialog.show();
        }

        @Override
        public void onQueueClick() {
        }
    }
}
