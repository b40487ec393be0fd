/*
 * Lists chat room members who can be invited, keeping the list in step with room events while
 * attached to a RecyclerView. Some events remove a member by account, and another looks the member
 * up in room data and appends it unless already listed; these changes report the new count to the
 * count listener. Rows show avatar, nickname and a gender icon, and a click hands the member to
 * the invite listener. release ends the event subscription.
 */
package room2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.melnerio.app.R;
import com.melnerio.app.avroom.MemberDiffCallback;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.manager.RoomEvent;
import com.melnerio.library.utils.CollectionUtils;

import app.image.ImageLoader2;

import io.reactivex.functions.Consumer;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

public class InviteMemberAdapter extends RecyclerView.Adapter<InviteMemberAdapter.ViewHolder> {


    /**
     * Null until the first setMembers, and getItemCount treats null as empty. After that,
     * setMembers appends to this same list object, which may be the caller's list.
     */
    private List<ChatRoomMember> members;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Holds the room event subscription made on attach until release disposes it.
     */
    private Disposable disposable;
    private OnMemberCountChangedListener countListener;
    private OnInviteClickListener inviteListener;


    public InviteMemberAdapter(Context context, OnInviteClickListener inviteListener) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.inviteListener = inviteListener;
    }


    public interface OnInviteClickListener {
        void onInvite(ChatRoomMember member);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        disposable = IMNetEaseManager.get().getChatRoomEventObservable().subscribe(new Consumer<RoomEvent>() {
            @Override
            public void accept(RoomEvent roomEvent) throws Exception {
                if (roomEvent == null) return;
                int event = roomEvent.getEvent();
                // events 8, 6, 23 and 2 drop the member from the list; event 22 adds one
                if (roomEvent.getEvent() == 8 || roomEvent.getEvent() == 6 || event == 23 || roomEvent.getEvent() == 2) {
                    // A null or empty list has nothing to remove, so no refresh and no count
                    // report happen.
                    if (CollectionUtils.isEmpty(members))
                        return;
                    List<ChatRoomMember> list = members;
                    // The list iterator removes in place, so every entry with the event's account
                    // is dropped, duplicates included, without a ConcurrentModificationException.
                    for (ListIterator<ChatRoomMember> iterator = list.listIterator(); iterator.hasNext(); ) {
                        ChatRoomMember member = iterator.next();
                        if (member != null && Objects.equals(member.getAccount(), roomEvent.getAccount())) {
                            iterator.remove();
                        }
                    }
                    // A full refresh is used since removed positions are not tracked; for example,
                    // 5 members with one match report 4.
                    notifyDataSetChanged();
                    if (countListener != null) {
                        countListener.onMemberCountChanged(getItemCount());
                    }
                    return;
                }
                if (event == 22) {
                    handleRoomEvent(roomEvent);
                }
            }
        });
    }

    private void handleRoomEvent(RoomEvent roomEvent) {
        // The member comes from the room data keyed by the event's account; if the room data has
        // no entry, the event is ignored.
        ChatRoomMember member = AvRoomDataManager.get().getChatRoomMember(roomEvent.getAccount());
        if (member == null) {
            return;
        }
        // Skips the add when any listed member already has this account, so repeated events do not
        // duplicate rows.
        if (!CollectionUtils.isEmpty(members)) {
            for (ChatRoomMember m : members) {
                if (Objects.equals(m.getAccount(), member.getAccount()))
                    return;
            }
        }
        // Wrapped as a one-item list so setMembers either installs it as the whole list or appends
        // it with a diff.
        List<ChatRoomMember> ms = new ArrayList<>(1);
        ms.add(member);
        setMembers(ms);

        if (countListener != null) {
            countListener.onMemberCountChanged(getItemCount());
        }
    }

    public void setCountListener(OnMemberCountChangedListener countListener) {
        this.countListener = countListener;
    }

    public interface OnMemberCountChangedListener {
        void onMemberCountChanged(int count);
    }

    @Override
    public int getItemCount() {
        return members != null ? members.size() : 0;
    }

    public void setMembers(List<ChatRoomMember> members) {
        // With nothing shown yet no diff is needed: the given list is stored as it is and
        // everything is redrawn.
        if (CollectionUtils.isEmpty(this.members)) {
            this.members = members;
            notifyDataSetChanged();
        } else {
            // A snapshot of the old rows is taken first, because addAll changes this.members in
            // place and the diff needs both versions.
            List<ChatRoomMember> oldMembers = new ArrayList<>(this.members);
            this.members.addAll(members);
            MemberDiffCallback cb = new MemberDiffCallback(oldMembers, this.members);
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(cb, true);
            diffResult.dispatchUpdatesTo(this);
        }
    }

    public List<ChatRoomMember> getMembers() {
        return members;
    }

    @Override
    public InviteMemberAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.room_invite_list_item_layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ChatRoomMember member = members.get(position);
        if (member == null) {
            return;
        }
        // Uses the cached user info when present; otherwise the gender icon stays hidden until a
        // remote lookup returns.
        NimUserInfo userInfo = NimUserInfoCache.getInstance().getUserInfo(member.getAccount());
        ImageView sexView = holder.getSexView(holder);
        // The tag records which account this recycled row now shows, so a late remote result for
        // an earlier account is dropped by the tag check below.
        sexView.setTag(member.getAccount());
        if (userInfo == null) {
            sexView.setVisibility(View.GONE);
            NimUserInfoCache.getInstance().getUserInfoFromRemote(member.getAccount(), new RequestCallbackWrapper<NimUserInfo>() {
                @Override
                public void onResult(int code, NimUserInfo userInfo, Throwable exception) {
                    // Applies the result only if info came back and the row still shows the same
                    // account; a failed lookup leaves the icon hidden.
                    if (userInfo != null && Objects.equals(sexView.getTag(), member.getAccount())) {
                        if (userInfo.getGenderEnum() == GenderEnum.MALE) {
                            sexView.setVisibility(View.VISIBLE);
                            sexView.setImageResource(R.drawable.ic_gender_male);
                        } else if (userInfo.getGenderEnum() == GenderEnum.FEMALE) {
                            sexView.setVisibility(View.VISIBLE);
                            sexView.setImageResource(R.drawable.ic_gender_female);
                        } else {
                            sexView.setVisibility(View.GONE);
                        }
                    }
                }
            });
        } else {
            if (userInfo.getGenderEnum() == GenderEnum.MALE) {
                sexView.setVisibility(View.VISIBLE);
                sexView.setImageResource(R.drawable.ic_gender_male);
            } else if (userInfo.getGenderEnum() == GenderEnum.FEMALE) {
                sexView.setVisibility(View.VISIBLE);
                sexView.setImageResource(R.drawable.ic_gender_female);
            } else {
                sexView.setVisibility(View.GONE);
            }
        }
        // The divider is hidden only on the last row; for example, with 4 members, positions 0 to
        // 2 show it.
        holder.lineView.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        ImageLoader2.loadImage(context, member.getAvatar(), holder.getAvatarView(holder));
        holder.getNameView(holder).setText(member.getNick());
        // The listener captures this bind's member and a rebind replaces it, so a click invites
        // the member currently shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inviteListener != null) {
                    inviteListener.onInvite(member);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarView;
        private TextView nameView;
        private ImageView sexView;
        View lineView;

        ViewHolder(View view) {
            super(view);
            avatarView = view.findViewById(R.id.iv_avatar);
            sexView = view.findViewById(R.id.sex);
            nameView = view.findViewById(R.id.tv_member_name);
            lineView = view.findViewById(R.id.view_line);
        }

        static ImageView getSexView(ViewHolder holder) {
            return holder.sexView;
        }

        static ImageView getAvatarView(ViewHolder holder) {
            return holder.avatarView;
        }

        static TextView getNameView(ViewHolder holder) {
            return holder.nameView;
        }
    }

    /**
     * Setting the field to null after disposing makes a second call do nothing.
     */
    public void release() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }
}
