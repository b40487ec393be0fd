package com.melnerio.app.ui.im.recent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.melnerio.app.R;
import com.melnerio.core.initial.InitialModel;
import com.melnerio.core.initial.bean.InitInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import event.ClearUnreadEvent;
import recent.RecentContactsAdapter;

/**
 * The recent conversations, newest first, with their unread counts. On the message page (not in a
 * room) the official accounts have entries of their own: their conversations leave the list and
 * their unread counts go out as ServiceUnreadEvent.
 */
public class RecentContactsFragment extends TFragment {
    private static final String KEY_IN_ROOM = "inRoom";

    private boolean inRoom;
    private final List<RecentContact> items = new ArrayList<>();
    private RecentContactsAdapter adapter;
    private RecentContactsCallback callback;
    private TextView emptyView;

    private final Observer<List<RecentContact>> recentObserver = contacts -> refreshMessages(true);
    private final Observer<RecentContact> deletedObserver = contact -> refreshMessages(true);

    public static RecentContactsFragment newInstance(boolean inRoom) {
        RecentContactsFragment fragment = new RecentContactsFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_IN_ROOM, inRoom);
        fragment.setArguments(args);
        return fragment;
    }

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
        if (adapter != null) {
            adapter.setCallback(callback);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recent_contacts, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        inRoom = getArguments() != null && getArguments().getBoolean(KEY_IN_ROOM);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        emptyView = view.findViewById(R.id.tv_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecentContactsAdapter(recyclerView, items);
        adapter.setCallback(callback);
        recyclerView.setAdapter(adapter);
        registerObservers(true);
        EventBus.getDefault().register(this);
        refreshMessages(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        registerObservers(false);
        EventBus.getDefault().unregister(this);
    }

    private void registerObservers(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeRecentContact(recentObserver, register);
        service.observeRecentContactDeleted(deletedObserver, register);
    }

    /** Reloads the conversations (reload), or shows those held again. */
    public void refreshMessages(boolean reload) {
        if (!reload) {
            adapter.notifyDataSetChanged();
            return;
        }
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                if (result != null && adapter != null) {
                    onRecentContactsLoaded(result);
                }
            }
        });
    }

    private void onRecentContactsLoaded(List<RecentContact> contacts) {
        InitInfo initInfo = InitialModel.get().getCacheInitInfo();
        List<String> official = inRoom || initInfo == null || initInfo.getOfficialMsgUids() == null
                ? Collections.<String>emptyList() : initInfo.getOfficialMsgUids();
        int[] officialUnread = new int[official.size()];
        items.clear();
        int unread = 0;
        for (RecentContact contact : contacts) {
            int index = official.indexOf(contact.getContactId());
            if (index >= 0) {
                officialUnread[index] += contact.getUnreadCount();
                continue;
            }
            items.add(contact);
            unread += contact.getUnreadCount();
        }
        Collections.sort(items, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        for (int i = 0; i < officialUnread.length; i++) {
            EventBus.getDefault().post(new ServiceUnreadEvent(i, officialUnread[i]));
        }
        if (callback != null) {
            callback.onRecentContactsLoaded();
            callback.onUnreadCountChange(unread);
        }
    }

    /** The message tab's "clear unread": every conversation is marked read. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearUnread(ClearUnreadEvent event) {
        MsgService service = NIMClient.getService(MsgService.class);
        for (RecentContact contact : new ArrayList<>(items)) {
            if (contact.getUnreadCount() > 0) {
                service.clearUnreadCount(contact.getContactId(), contact.getSessionType());
            }
        }
        refreshMessages(true);
    }
}
