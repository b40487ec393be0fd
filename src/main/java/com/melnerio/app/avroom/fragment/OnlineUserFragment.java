/*
 * Lists the room's members in a RecyclerView, loads them once when the view is created and opens a
 * member's user card on a tap. The empty label is kept in step two ways: through the adapter's
 * count listener and, after the load, through the adapter's item count. The load is bound to the
 * view's lifetime and the adapter is released with the view, so both start again when the view is
 * recreated.
 */
package com.melnerio.app.avroom.fragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnerio.app.R;
import com.melnerio.app.base.BaseFragment;
import com.melnerio.app.ui.widget.UserInfoDialog;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.room.model.RoomInviteModel;
import com.melnerio.library.utils.NumberUtils;
import com.trello.rxlifecycle3.android.FragmentEvent;

import gift.GiftListener;
import io.reactivex.android.schedulers.AndroidSchedulers;
import room2.InviteMemberAdapter;

/**
 * Who is in the room now, online members first, then guests; the list follows members coming
 * and going, and a tap opens the member's card.
 */
public class OnlineUserFragment extends BaseFragment {

    private InviteMemberAdapter adapter;
    private TextView emptyView;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_online_user;
    }

    @Override
    public void onFindViews() {
        emptyView = mView.findViewById(R.id.tv_empty);
        RecyclerView recyclerView = mView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new InviteMemberAdapter(mContext, member -> {
            // The account is held as a string, while the card takes the uid as a number.
            long uid = NumberUtils.parseLong(member.getAccount());
            // The card's room actions are offered; which ones the viewer gets follows their role.
            UserInfoDialog.showUserCardWithOptions(mContext, uid, AvRoomDataManager.get().isManager(), false,
                    true, new GiftListener());
        });
        // Shows the empty label whenever the adapter reports zero rows and hides it otherwise.
        adapter.setCountListener(count -> emptyView.setVisibility(count == 0 ? View.VISIBLE : View.GONE));
        recyclerView.setAdapter(adapter);
    }

    @SuppressLint("CheckResult")
    @Override
    public void initiate() {
        // The subscription ends when the view is destroyed, so the callback never runs against a
        // destroyed view; the returned Disposable is dropped, hence the CheckResult suppression.
        new RoomInviteModel().getPageMembers(1, 0)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe((members, error) -> {
                    // Exactly one of the two arguments is set; on an error the list keeps whatever
                    // it already held.
                    if (members != null) {
                        adapter.setMembers(members);
                    } else if (error != null) {
                        toast(error.getMessage());
                    }
                    emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                });
    }

    @Override
    public void onDestroyView() {
        // Paired with the adapter built in onFindViews; a recreated view builds a new one.
        adapter.release();
        super.onDestroyView();
    }
}
