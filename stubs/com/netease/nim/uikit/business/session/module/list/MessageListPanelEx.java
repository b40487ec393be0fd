// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): the message list of a conversation: history, new and sent messages, send states, revokes, read receipts.
package com.netease.nim.uikit.business.session.module.list;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the conversation's messages in items and shows them through MsgAdapter. Paged history
 * queries fill the list, and SDK observers update send status, revokes and read receipts until
 * onDestroy unregisters them.
 */
public class MessageListPanelEx {
    private static final int PAGE = 20;

    private Container container;
    private final View rootView;
    private final boolean recordOnly;
    private final RecyclerView listView;
    private final List<IMMessage> items = new ArrayList<>();
    private MsgAdapter<IMMessage> adapter;
    private long receiptTime;

    private final Observer<IMMessage> statusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            int index = getItemIndex(message.getUuid());
            if (index >= 0) {
                items.get(index).setStatus(message.getStatus());
                refreshViewHolderByIndex(index);
            }
        }
    };

    private final Observer<RevokeMsgNotification> revokeObserver = new Observer<RevokeMsgNotification>() {
        @Override
        public void onEvent(RevokeMsgNotification notification) {
            int index = getItemIndex(notification.getMessage().getUuid());
            if (index >= 0) {
                items.remove(index);
                adapter.notifyItemRemoved(index);
            }
        }
    };

    private final Observer<List<MessageReceipt>> receiptObserver = new Observer<List<MessageReceipt>>() {
        @Override
        public void onEvent(List<MessageReceipt> receipts) {
            for (MessageReceipt r : receipts) {
                if (r.getSessionId().equals(container.account)) {
                    receiptTime = Math.max(receiptTime, r.getTime());
                }
            }
        }
    };

    private final MessageListPanelHelper.LocalMessageObserver localObserver = new MessageListPanelHelper.LocalMessageObserver() {
        @Override
        public void onAddMessage(IMMessage message) {
            if (isMine(message)) {
                onMsgSend(message);
            }
        }

        @Override
        public void onClearMessages(String account) {
            if (account.equals(container.account)) {
                items.clear();
                adapter.notifyDataSetChanged();
            }
        }
    };

    /** recordOnly: a read-only history; remote: the history comes from the server (both kept in one store here). */
    public MessageListPanelEx(Container container, View rootView, IMMessage anchor, boolean recordOnly, boolean remote) {
        this.container = container;
        this.rootView = rootView;
        this.recordOnly = recordOnly;
        listView = rootView.findViewById(R.id.messageListView);
        listView.setLayoutManager(new LinearLayoutManager(container.activity));
        listView.setOnTouchListener((v, event) -> {
            this.container.proxy.shouldCollapseInputPanel();
            return false;
        });
        registerObservers(true);
        reload(container, anchor);
    }

    public void reload(Container container, IMMessage anchor) {
        this.container = container;
        items.clear();
        adapter = new MsgAdapter<>(listView, items, container);
        adapter.setOnFetchMoreListener(this::fetchOlder);
        listView.setAdapter(adapter);
        IMMessage from = anchor != null ? anchor : MessageBuilder.createEmptyMessage(container.account, container.sessionType, 0);
        NIMClient.getService(MsgService.class).queryMessageListEx(from, QueryDirectionEnum.QUERY_OLD, PAGE, true)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        if (result != null) {
                            items.addAll(0, filter(result));
                            if (anchor != null) {
                                items.add(anchor);
                            }
                            adapter.notifyDataSetChanged();
                            scrollToBottom();
                            onMessagesChanged();
                        }
                    }
                });
    }

    private void fetchOlder() {
        IMMessage first = items.isEmpty()
                ? MessageBuilder.createEmptyMessage(container.account, container.sessionType, 0) : items.get(0);
        NIMClient.getService(MsgService.class).queryMessageListEx(first, QueryDirectionEnum.QUERY_OLD, PAGE, true)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        List<IMMessage> older = result == null ? new ArrayList<IMMessage>() : filter(result);
                        if (older.size() < PAGE) {
                            adapter.fetchMoreEnd(older);
                        } else {
                            adapter.fetchMoreComplete(older);
                        }
                    }
                });
    }

    private List<IMMessage> filter(List<IMMessage> messages) {
        List<IMMessage> shown = container.proxy.filterMessage(messages);
        return shown == null ? new ArrayList<IMMessage>() : new ArrayList<>(shown);
    }

    private boolean isMine(IMMessage message) {
        return message.getSessionType() == container.sessionType && container.account.equals(message.getSessionId());
    }

    private void registerObservers(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeMsgStatus(statusObserver, register);
        service.observeRevokeMessage(revokeObserver, register);
        service.observeMessageReceipt(receiptObserver, register);
        MessageListPanelHelper.getInstance().registerObserver(localObserver, register);
    }

    /** Messages that arrived: those of this conversation join the list. */
    public void onIncomingMessage(List<IMMessage> messages) {
        boolean added = false;
        for (IMMessage m : messages) {
            if (isMine(m) && getItemIndex(m.getUuid()) < 0) {
                items.add(m);
                added = true;
            }
        }
        if (added) {
            adapter.notifyDataSetChanged();
            scrollToBottom();
            onMessagesChanged();
        }
    }

    /** A message this screen sent joins the list. */
    public void onMsgSend(IMMessage message) {
        if (getItemIndex(message.getUuid()) >= 0) {
            return;
        }
        items.add(message);
        adapter.notifyItemInserted(items.size() - 1);
        scrollToBottom();
        onMessagesChanged();
    }

    /** Called when the history has loaded and when a message joins the list. */
    protected void onMessagesChanged() {
    }

    /** Whether the list holds no text message. */
    public boolean isTextMessageEmpty() {
        for (IMMessage m : items) {
            if (m.getMsgType() == MsgTypeEnum.text) {
                return false;
            }
        }
        return true;
    }

    public int getItemIndex(String uuid) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getUuid().equals(uuid)) {
                return i;
            }
        }
        return -1;
    }

    public void refreshViewHolderByIndex(int index) {
        if (index >= 0 && index < items.size()) {
            adapter.notifyItemChanged(index);
        }
    }

    public void refreshMessageList() {
        adapter.notifyDataSetChanged();
    }

    public void scrollToBottom() {
        if (!items.isEmpty()) {
            listView.scrollToPosition(items.size() - 1);
        }
    }

    public boolean isSessionMode() {
        return !recordOnly;
    }

    /** Marks the newest sent message the peer has read (private conversations). */
    public void receiveReceipt() {
        if (container.sessionType != SessionTypeEnum.P2P) {
            return;
        }
        String uuid = null;
        for (IMMessage m : items) {
            if (m.getDirect() == MsgDirectionEnum.Out && m.getTime() <= receiptTime) {
                uuid = m.getUuid();
            }
        }
        adapter.setReadReceiptUuid(uuid);
        adapter.notifyDataSetChanged();
    }

    /** Tells the peer this account has read the conversation. */
    public void sendReceipt() {
        if (container.sessionType == SessionTypeEnum.P2P && !items.isEmpty()) {
            NIMClient.getService(MsgService.class).sendMessageReceipt(container.account, items.get(items.size() - 1));
        }
    }

    /** A picture (path or URI) behind the messages, else the colour; neither keeps the default. */
    public void setChattingBackground(String uri, int color) {
        ImageView background = rootView.findViewById(R.id.message_activity_background);
        if (uri != null) {
            String path = uri.startsWith("file://") ? Uri.parse(uri).getPath() : uri;
            background.setImageBitmap(BitmapFactory.decodeFile(path));
        } else if (color != 0) {
            background.setBackgroundColor(color);
        }
    }

    public boolean onBackPressed() {
        return false;
    }

    /**
     * This stub ignores activity results, whereas the UIKit handles here the result of picking a
     * contact or team to forward a message to.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onResume() {
        refreshMessageList();
    }

    public void onPause() {
    }

    public void onDestroy() {
        registerObservers(false);
    }
}
