/*
 * Asks the presenter for page 1 of the current room's managers and shows them through a
 * MemberListAdapter that shares the members list. Tapping a row opens a confirm dialog, and on OK
 * the presenter's removeManager runs. Its success comes back through onMemberSelected, which drops
 * that account from the list and from AvRoomDataManager. showMemberActions replaces the list,
 * dismissMemberActions empties it, and every change ends in refresh.
 */
package com.melnerio.app.avroom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnerio.app.R;
import com.melnerio.app.avroom.presenter.RoomManagerPresenter;
import com.melnerio.app.base.BaseMvpActivity;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.library.base.factory.CreatePresenter;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.dialog3.CommonDialog;
import app.room.callback.ChatRoomMemberActionView;
import room2.MemberListAdapter;

/**
 * The current room's managers; the owner removes one with its row's button.
 */
@CreatePresenter(RoomManagerPresenter.class)
public class RoomManagerListActivity extends BaseMvpActivity<ChatRoomMemberActionView, RoomManagerPresenter>
        implements ChatRoomMemberActionView, MemberListAdapter.OnItemClickListener {

    /**
     * Shared by reference with the adapter, so it is only cleared and refilled, never replaced.
     */
    private final List<ChatRoomMember> members = new ArrayList<>();
    private MemberListAdapter adapter;
    private TextView emptyView;

    public static void start(Context context) {
        context.startActivity(new Intent(context, RoomManagerListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_member_list);
        initWhiteTitleBar(getString(R.string.room_manager_list));
        emptyView = findViewById(R.id.tv_empty);
        emptyView.setText(R.string.room_manager_empty);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MemberListAdapter(this);
        adapter.setItemListener(this);
        adapter.setMembers(members);
        recyclerView.setAdapter(adapter);
        // Only the first page is requested.
        getMvpPresenter().loadManagers(1);
    }

    @Override
    public void onItemClick(ChatRoomMember member) {
        getDialogManager().showOkCancelFlag(getString(R.string.room_manager_remove_confirm, member.getNick()), true,
                new CommonDialog.CancelAdapter() {
                    @Override
                    public void onOk() {
                        // The room id is looked up when OK is pressed, not when the row was
                        // tapped.
                        getMvpPresenter().removeManager(AvRoomDataManager.get().getRoomId(), member.getAccount());
                    }
                });
    }

    @Override
    public void showMemberActions(List<ChatRoomMember> list) {
        // Cleared and refilled in place, so the list the adapter holds stays the one being shown.
        members.clear();
        members.addAll(list);
        refresh();
    }

    @Override
    public void dismissMemberActions() {
        // Emptying the list makes refresh show the empty text.
        members.clear();
        refresh();
    }

    @Override
    public void onMemberSelected(ChatRoomMember member) {
        // Removes every entry with this account; if the account is not in the list, nothing is
        // removed, but the toast still shows.
        Iterator<ChatRoomMember> iterator = members.iterator();
        while (iterator.hasNext()) {
            if (Objects.equals(iterator.next().getAccount(), member.getAccount())) {
                iterator.remove();
            }
        }
        // Keeps the room's shared manager data in step with the list.
        AvRoomDataManager.get().removeManagerMember(member.getAccount());
        refresh();
        toast(R.string.room_manager_removed);
    }

    @Override
    public void showOpResult(int code, String error) {
        // Only the error text is shown; the list is left as it was.
        toast(error);
    }

    private void refresh() {
        adapter.notifyDataSetChanged();
        // The empty text is visible only while no managers remain.
        emptyView.setVisibility(members.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
