/*
 * Shows one list of public chat hall messages in a chat-style RecyclerView, chosen by messageType:
 * 0 from newAtMeInstance, 1 from newSentInstance. onResume asks the presenter for page 1, and
 * pulling down the swipe refresh asks for the next page. The presenter answers through
 * showMessages or showError, and both stop the spinner. toChatRoomMessage converts each server
 * record into a ChatRoomMessage the adapter can render. The original record is kept in the
 * adapter's hall message map under the new message's uuid.
 */
package app.publicchat.mymessage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseMvpFragment;
import com.melnerio.app.public_chat_hall.presenter.PublicChatHallMyMessagePresenter;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.im.custom.bean.CustomAttachment;
import com.melnerio.core.im.custom.bean.GiftAttachment;
import com.melnerio.core.im.custom.bean.ImTipAttachment;
import com.melnerio.core.public_chat_hall.attachment.AitFriendsAttachment;
import com.melnerio.core.public_chat_hall.bean.PublicChatHallMessage;
import com.melnerio.core.public_chat_hall.manager.PublicChatHallDataManager;
import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.library.utils.CollectionUtils;

import adapter.ChatRoomMessageAdapter;

import publicchat.view.PublicChatHallView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

@CreatePresenter(PublicChatHallMyMessagePresenter.class)
public class PublicChatHallMessageListFragment extends BaseMvpFragment<PublicChatHallView, PublicChatHallMyMessagePresenter>
        implements PublicChatHallView {

    /**
     * Passed unchanged to every loadMessageHistory call; it stays 0 when no argument is set.
     */
    private int messageType = 0;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private ChatRoomMessageAdapter messageAdapter;
    /**
     * Shared by reference with the adapter created in initiate.
     */
    private LinkedList<ChatRoomMessage> messages;
    /**
     * Starts at 1 and grows as older pages load. onResume resets it to 1 and requests the newest page.
     */
    private volatile int page = 1;

    public static PublicChatHallMessageListFragment newInstance(int messageType) {
        PublicChatHallMessageListFragment frg = new PublicChatHallMessageListFragment();
        Bundle b = new Bundle();
        b.putInt("key_my_message_type", messageType);
        frg.setArguments(b);
        return frg;
    }

    public static PublicChatHallMessageListFragment newAtMeInstance() {
        return newInstance(0);
    }

    public static PublicChatHallMessageListFragment newSentInstance() {
        return newInstance(1);
    }

    @Override
    protected void onInitArguments(Bundle argument) {
        super.onInitArguments(argument);
        if (argument != null) {
            messageType = argument.getInt("key_my_message_type");
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_public_chat_hall_message_view;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            // Views are looked up here, after the base class has inflated the layout, because
            // onFindViews is left empty.
            recyclerView = view.findViewById(R.id.recycler_view);
            refreshLayout = view.findViewById(R.id.swipe_refresh);
        }
        return view;
    }

    @Override
    public void initiate() {
        // Chat-room container keyed by the hall id and passed to the adapter.
        Container container = new Container(getActivity(), String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId()),
                SessionTypeEnum.ChatRoom, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(container.activity));
        this.messages = new LinkedList<>();
        messageAdapter = new ChatRoomMessageAdapter(recyclerView, messages, container);
        recyclerView.setAdapter(messageAdapter);
        // The adapter's own load-more stays off. Further pages arrive only through the pull-down
        // gesture, which calls loadNextPage rather than a reset.
        messageAdapter.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(PublicChatHallMessageListFragment.this::loadNextPage);
    }

    @Override
    public void onFindViews() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the screen reloads page 1. When offline, the spinner stops at once and
        // the network-error view is shown without sending a request.
        refreshLayout.setRefreshing(true);
        if (NetworkUtil.getNetworkConnectionStatus(getContext())) {
            page = 1;
            getMvpPresenter().loadMessageHistory(messageType, page);
        } else {
            refreshLayout.setRefreshing(false);
            showNetworkErr();
        }
    }

    private void loadNextPage() {
        if (NetworkUtil.getNetworkConnectionStatus(getContext())) {
            // Offline, only the spinner stops and the page is not advanced. Online, page 2 becomes
            // 3 before the request, and showError takes it back to 2 on failure.
            page = page + 1;
            getMvpPresenter().loadMessageHistory(messageType, page);
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onSetListener() {

    }

    @Override
    public void showMessages(List<PublicChatHallMessage> messages, int page) {
        if (!CollectionUtils.isEmpty(messages)) {
            refreshLayout.setRefreshing(false);
            // Reverses the caller's list in place. The conversion loop and setHallMessages both
            // use this reversed list, so they see the same order.
            Collections.reverse(messages);
            List<ChatRoomMessage> chatRoomMessages = new ArrayList<>();
            for (PublicChatHallMessage message : messages) {
                ChatRoomMessage chatRoomMessage = toChatRoomMessage(message);
                chatRoomMessages.add(chatRoomMessage);
                // Maps the generated uuid back to the server record so the adapter can reach the
                // record's original fields.
                messageAdapter.getHallMessageMap().put(chatRoomMessage.getUuid(), message);
            }
            messageAdapter.setHallMessages(messages, true, true);
            // Page 1 replaces all data and scrolls to the bottom row. Later pages are inserted at
            // the front, and the list scrolls to the top where the new rows now sit.
            if (page == 1) {
                hideStatus();
                messageAdapter.setNewData(chatRoomMessages);
                recyclerView.scrollToPosition(messageAdapter.getBottomDataPosition());
            } else {
                messageAdapter.addFrontData(chatRoomMessages);
                recyclerView.scrollToPosition(0);
            }
        } else {
            refreshLayout.setRefreshing(false);
            // An empty later page only stops the spinner and keeps what is shown; only an empty
            // page 1 shows the no-data tip.
            if (page == 1) {
                showNoData(getString(R.string.tips_no_recent_contact));
            }
        }
    }

    /**
     * Rebuilds a local ChatRoomMessage from a server record. A CUSTOM record has its attach JSON
     * parsed into a CustomAttachment and is rewrapped by its first/second values: 28/281 becomes a
     * GiftAttachment, 28/282 an AitFriendsAttachment, and any first of 36 an ImTipAttachment;
     * everything else keeps the generic attachment. Any other msgType becomes a text message whose
     * text is the attach field.
     */
    @NonNull
    private ChatRoomMessage toChatRoomMessage(PublicChatHallMessage message) {
        ChatRoomMessage chatRoomMessage;
        switch (message.getMsgType()) {
            case "CUSTOM":
                CustomAttachment attachment = JSON.parseObject(message.getAttach(), CustomAttachment.class);
                if (attachment.getFirst() == 28) {
                    switch (attachment.getSecond()) {
                        case 281:
                            GiftAttachment giftAttachment = new GiftAttachment(28, 281);
                            giftAttachment.fromJson(attachment.getData());
                            chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(
                                    String.valueOf(message.getRoomId()), giftAttachment
                            );
                            break;
                        case 282 // @好友发言
                                :
                            AitFriendsAttachment aitFriendsAttachment = new AitFriendsAttachment();
                            aitFriendsAttachment.fromJson(attachment.getData());
                            chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(
                                    String.valueOf(message.getRoomId()), aitFriendsAttachment
                            );
                            break;
                        default:
                            chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(
                                    String.valueOf(message.getRoomId()), attachment
                            );
                            break;
                    }
                } else if (attachment.getFirst() == 36) { // 公聊大厅提示消息
                    // Always built as 36/362, whatever second value the record carried.
                    ImTipAttachment imTipAttachment = new ImTipAttachment(36, 362);
                    imTipAttachment.fromJson(attachment.getData());
                    chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(
                            String.valueOf(message.getRoomId()), imTipAttachment
                    );
                } else {
                    chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(
                            String.valueOf(message.getRoomId()), attachment
                    );
                }
                break;
            default:
                chatRoomMessage = ChatRoomMessageBuilder.createChatRoomTextMessage(
                        String.valueOf(message.getRoomId()), message.getAttach());
                break;
        }
        // Sets the sender, the extension parsed from fromExt and a success status on every rebuilt
        // message.
        chatRoomMessage.setFromAccount(String.valueOf(message.getFromAccount()));
        chatRoomMessage.setRemoteExtension(JSON.parseObject(message.getFromExt()));
        chatRoomMessage.setStatus(MsgStatusEnum.success);
        // Out when the sender equals the current uid, In otherwise.
        chatRoomMessage.setDirect(Objects.equals(message.getFromAccount(), AuthModel.get().getCurrentUid())
                ? MsgDirectionEnum.Out : MsgDirectionEnum.In);
        return chatRoomMessage;
    }

    @Override
    public void showError(String errMsg) {
        // Undoes the advance made in loadNextPage, so a failed page 3 leaves page at 2; page 1 is
        // never lowered.
        refreshLayout.setRefreshing(false);
        if (page > 1) {
            page = page - 1;
        }
    }
}
