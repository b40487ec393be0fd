/*
 * Opened by startForResult with a seat index. It asks the presenter for page 1 of the current
 * room's invitable members and shows them in an InviteMemberAdapter. Choosing a member ends the
 * activity with RESULT_OK and an intent that holds the member's uid as a long, their nick and the
 * same seat index. The calling fragment receives these under REQUEST_CODE. The empty text is
 * updated by the adapter's count listener and again after each load or error.
 */
package com.melnerio.app.avroom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnerio.app.R;
import com.melnerio.app.avroom.presenter.RoomInvitePresenter;
import com.melnerio.app.base.BaseMvpActivity;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.library.utils.NumberUtils;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.List;

import app.room.callback.ChatRoomMemberListView;
import room2.InviteMemberAdapter;

/**
 * A manager picks who to take up to a seat: the room's members who are not on a mic. The choice
 * goes back to the room page that opened it, with the seat.
 */
@CreatePresenter(RoomInvitePresenter.class)
public class RoomInviteActivity extends BaseMvpActivity<ChatRoomMemberListView, RoomInvitePresenter>
        implements ChatRoomMemberListView, InviteMemberAdapter.OnInviteClickListener {

    /**
     * The request code that the calling fragment matches its result against.
     */
    public static final int REQUEST_CODE = 301;
    public static final String EXTRA_UID = "uid";
    public static final String EXTRA_NICK = "nick";
    /**
     * Used both for the incoming seat and in the result, so the seat passed in is the seat handed
     * back.
     */
    public static final String EXTRA_POSITION = "micPosition";

    private InviteMemberAdapter adapter;
    private TextView emptyView;
    private int micPosition;

    public static void startForResult(Fragment fragment, int micPosition) {
        Intent intent = new Intent(fragment.requireContext(), RoomInviteActivity.class);
        intent.putExtra(EXTRA_POSITION, micPosition);
        // Started through the fragment, so the result is delivered to that fragment's
        // onActivityResult.
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_member_list);
        initWhiteTitleBar(getString(R.string.room_invite_title));
        // -1 when the extra is missing; that value is still returned unchanged on invite.
        micPosition = getIntent().getIntExtra(EXTRA_POSITION, -1);
        emptyView = findViewById(R.id.tv_empty);
        emptyView.setText(R.string.room_invite_empty);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InviteMemberAdapter(this, this);
        // Called with the adapter's item count; a count of zero shows the empty text.
        adapter.setCountListener(count -> emptyView.setVisibility(count == 0 ? View.VISIBLE : View.GONE));
        recyclerView.setAdapter(adapter);
        // Only page 1 is requested; this activity never asks for later pages.
        getMvpPresenter().loadInviteMembers(1, AvRoomDataManager.get().getRoomId(), false);
    }

    @Override
    public void showMemberList(List<ChatRoomMember> members, int page) {
        adapter.setMembers(members);
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLoadError(String error, int page) {
        toast(error);
        // A failed load keeps whatever rows the adapter already has, and shows the empty text only
        // if there are none.
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onInvite(ChatRoomMember member) {
        Intent data = new Intent();
        // The account string is turned into a long by NumberUtils.parseLong before it goes into
        // the result.
        data.putExtra(EXTRA_UID, NumberUtils.parseLong(member.getAccount()));
        data.putExtra(EXTRA_NICK, member.getNick());
        data.putExtra(EXTRA_POSITION, micPosition);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        adapter.release();
        super.onDestroy();
    }
}
