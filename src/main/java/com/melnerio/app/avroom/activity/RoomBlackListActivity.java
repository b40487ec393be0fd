/*
 * Loads up to LIST_LIMIT blacklisted members once, in onCreate, into a members list that the
 * adapter shares by reference. Tapping a row asks for confirmation, and the presenter's markBlack
 * with false then takes that member off the blacklist. The presenter reports success through
 * onMemberChanged, which removes the member from the list and from AvRoomDataManager. Every change
 * ends in refresh, which redraws the list and shows or hides the empty text.
 */
package com.melnerio.app.avroom.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnerio.app.R;
import com.melnerio.app.avroom.presenter.RoomBlackPresenter;
import com.melnerio.app.base.BaseMvpActivity;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.room.model.RoomBaseModel;
import com.melnerio.library.base.factory.CreatePresenter;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.dialog3.CommonDialog;
import app.room.callback.ChatRoomMemberView;
import room2.MemberListAdapter;

/**
 * The current room's blacklist; a row's button lets that user into the room again.
 */
@CreatePresenter(RoomBlackPresenter.class)
public class RoomBlackListActivity extends BaseMvpActivity<ChatRoomMemberView, RoomBlackPresenter>
        implements ChatRoomMemberView, MemberListAdapter.OnItemClickListener {

    /**
     * Passed to queryBlackList as the largest number of rows to ask for.
     */
    private static final int LIST_LIMIT = 500;

    /**
     * Handed to the adapter in onCreate and only changed in place after that, so refresh needs
     * nothing more than notifyDataSetChanged.
     */
    private final List<ChatRoomMember> members = new ArrayList<>();
    private MemberListAdapter adapter;
    private TextView emptyView;

    public static void start(Context context) {
        context.startActivity(new Intent(context, RoomBlackListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_member_list);
        initWhiteTitleBar(getString(R.string.room_black_list));
        emptyView = findViewById(R.id.tv_empty);
        emptyView.setText(R.string.room_black_empty);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MemberListAdapter(this);
        adapter.setItemListener(this);
        adapter.setMembers(members);
        recyclerView.setAdapter(adapter);
        loadBlackList();
    }

    @SuppressLint("CheckResult")
    private void loadBlackList() {
        // The subscription is bound to DESTROY, so an answer that arrives after the activity is
        // destroyed is dropped.
        new RoomBaseModel().queryBlackList(LIST_LIMIT)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe((list, error) -> {
                    // Cleared whatever the outcome, so a failed load shows the empty text rather
                    // than old rows.
                    members.clear();
                    if (list != null) {
                        members.addAll(list);
                    }
                    refresh();
                    if (error != null) {
                        toast(error.getMessage());
                    }
                });
    }

    @Override
    public void onItemClick(ChatRoomMember member) {
        // Nothing happens unless the dialog is confirmed; the room id is read at that moment, not
        // when the row was tapped.
        getDialogManager().showOkCancelFlag(getString(R.string.room_black_remove_confirm, member.getNick()), true,
                new CommonDialog.CancelAdapter() {
                    @Override
                    public void onOk() {
                        getMvpPresenter().markBlack(AvRoomDataManager.get().getRoomId(), member.getAccount(), false);
                    }
                });
    }

    @Override
    public void onMemberChanged(ChatRoomMember member, boolean isAddBlack) {
        // Events that add a member to the blacklist are ignored here; this screen only removes
        // members.
        if (isAddBlack) {
            return;
        }
        // Matches by account and removes every entry with that account, so any duplicates go as
        // well.
        Iterator<ChatRoomMember> iterator = members.iterator();
        while (iterator.hasNext()) {
            if (Objects.equals(iterator.next().getAccount(), member.getAccount())) {
                iterator.remove();
            }
        }
        // Keeps the room's shared data in step with the removal the presenter reported.
        AvRoomDataManager.get().removeBlackMember(member.getAccount());
        refresh();
        toast(R.string.room_black_removed);
    }

    @Override
    public void showMemberStatus(int code, String msg, boolean isAddBlack) {
        // Only the message is shown; the list is not changed.
        toast(msg);
    }

    private void refresh() {
        adapter.notifyDataSetChanged();
        // After each change, the empty text is shown only while the list is empty.
        emptyView.setVisibility(members.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
