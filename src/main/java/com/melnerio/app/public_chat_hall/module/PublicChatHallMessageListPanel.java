/*
 * Keeps one ordered list of chat room messages for the hall in Container.account and feeds it to a
 * ChatRoomMessageAdapter that holds the same list object, so every change to items must be
 * followed by a notify call. History is pulled at construction and again on reload. Live messages
 * come in through onIncomingMessage, and sent ones through onMsgSend or the local observer. Every
 * path skips a uuid already in the list. The local observer is registered in the constructor and
 * removed only by onDestroy.
 */
package com.melnerio.app.public_chat_hall.module;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.ArrayList;
import java.util.List;

import adapter.ChatRoomMessageAdapter;

/**
 * The public chat hall's message list: the hall's latest messages, then each one that arrives or
 * that this user sends (a gift sent from a user card comes through the local message helper).
 */
public class PublicChatHallMessageListPanel {
    /**
     * Most messages one history pull returns; only this first page, from offset 0, is ever
     * requested.
     */
    private static final int HISTORY_SIZE = 50;

    /**
     * Not final: reload swaps in a new container, and later session filtering and history pulls
     * use its account.
     */
    private Container container;
    private final RecyclerView listView;
    private final List<ChatRoomMessage> items = new ArrayList<>();
    private final ChatRoomMessageAdapter adapter;

    /**
     * Only chat room messages added through MessageListPanelHelper are shown; clear requests are
     * ignored.
     */
    private final MessageListPanelHelper.LocalMessageObserver localObserver = new MessageListPanelHelper.LocalMessageObserver() {
        @Override
        public void onAddMessage(IMMessage message) {
            if (message instanceof ChatRoomMessage) {
                onMsgSend((ChatRoomMessage) message);
            }
        }

        @Override
        public void onClearMessages(String account) {
        }
    };

    public PublicChatHallMessageListPanel(Container container, View rootView) {
        this.container = container;
        listView = rootView.findViewById(R.id.messageListView);
        listView.setLayoutManager(new LinearLayoutManager(container.activity));
        // Returning false leaves the touch to the list, so it still scrolls while the input panel
        // collapses.
        listView.setOnTouchListener((v, event) -> {
            this.container.proxy.shouldCollapseInputPanel();
            return false;
        });
        adapter = new ChatRoomMessageAdapter(listView, items, container);
        listView.setAdapter(adapter);
        // true registers; the matching false call is in onDestroy.
        MessageListPanelHelper.getInstance().registerObserver(localObserver, true);
        loadHistory();
    }

    public void reload(Container container) {
        this.container = container;
        // The old hall's messages go before the new history is pulled, so the uuid checks then run
        // against the new hall only.
        items.clear();
        adapter.notifyDataSetChanged();
        loadHistory();
    }

    private void loadHistory() {
        NIMClient.getService(ChatRoomService.class).pullMessageHistoryExType(container.account, 0, HISTORY_SIZE,
                QueryDirectionEnum.QUERY_OLD, new MsgTypeEnum[]{MsgTypeEnum.text, MsgTypeEnum.custom})
                .setCallback(new RequestCallbackWrapper<List<ChatRoomMessage>>() {
                    @Override
                    public void onResult(int code, List<ChatRoomMessage> result, Throwable exception) {
                        // A null result ends the pull with nothing added.
                        if (result == null) {
                            return;
                        }
                        List<ChatRoomMessage> older = new ArrayList<>();
                        // Walks the result from last to first and drops uuids already shown, then
                        // puts the batch in front of items, so messages that arrived live during
                        // the pull stay last. For example, items [X] with result [C, B, A] become
                        // [A, B, C, X].
                        for (int i = result.size() - 1; i >= 0; i--) {
                            if (indexOf(result.get(i).getUuid()) < 0) {
                                older.add(result.get(i));
                            }
                        }
                        items.addAll(0, older);
                        adapter.notifyDataSetChanged();
                        scrollToBottom();
                    }
                });
    }

    /**
     * Linear scan by uuid that returns -1 when absent, so each dedup check costs one pass over
     * items.
     */
    private int indexOf(String uuid) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getUuid().equals(uuid)) {
                return i;
            }
        }
        return -1;
    }

    /** Messages that arrived: those of this hall, not yet shown, join the list. */
    public void onIncomingMessage(List<ChatRoomMessage> messages) {
        boolean added = false;
        for (ChatRoomMessage m : messages) {
            // Messages of other sessions and repeats are skipped, and the list is refreshed once
            // for the whole batch.
            if (container.account.equals(m.getSessionId()) && indexOf(m.getUuid()) < 0) {
                items.add(m);
                added = true;
            }
        }
        if (added) {
            adapter.notifyDataSetChanged();
            scrollToBottom();
        }
    }

    public void onMsgSend(ChatRoomMessage message) {
        // A message already in the list is ignored, so reaching here twice for one send adds it
        // once.
        if (indexOf(message.getUuid()) >= 0) {
            return;
        }
        items.add(message);
        adapter.notifyItemInserted(items.size() - 1);
        scrollToBottom();
    }

    public void scrollToBottom() {
        // An empty list has no position -1 to scroll to.
        if (!items.isEmpty()) {
            listView.scrollToPosition(items.size() - 1);
        }
    }

    public boolean onBackPressed() {
        // false: the panel never consumes back.
        return false;
    }

    public void onResume() {
        // Rebinds every row when the screen returns.
        adapter.notifyDataSetChanged();
    }

    public void onPause() {
    }

    public void onDestroy() {
        // false unregisters the observer the constructor added, so the helper stops calling into
        // this panel.
        MessageListPanelHelper.getInstance().registerObserver(localObserver, false);
    }
}
