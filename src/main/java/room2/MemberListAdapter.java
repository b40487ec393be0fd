/*
 * Shows chat room members with avatar, nickname and a remove control; tapping that control passes
 * the row's member to the registered item listener. The adapter itself is the shared click
 * listener: each bound row stores its member in the remove view's tag, and onClick reads it back.
 */
package room2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.melnerio.app.R;
import com.melnerio.app.common.widget.CircleImageView;

import java.util.List;

import app.image.ImageLoader2;

public class MemberListAdapter extends RecyclerView.Adapter<MemberListAdapter.MemberViewHolder> implements View.OnClickListener{


    private List<ChatRoomMember> members;
    private Context context;

    private OnItemClickListener itemListener;

    public MemberListAdapter(Context context) {
        this.context = context;
    }

    public List<ChatRoomMember> getMembers() {
        return members;
    }

    @Override
    public void onBindViewHolder(MemberViewHolder holder, int position) {
        // Assumes a non-null list whenever getItemCount is positive, which holds even after
        // setMembers(null).
        ChatRoomMember member = members.get(position);
        MemberViewHolder.getNameView(holder).setText(member.getNick());
        // The member is kept on the view rather than as a position, so a click acts on the member
        // last bound to that row.
        MemberViewHolder.getRemoveView(holder).setTag(member);
        MemberViewHolder.getRemoveView(holder).setOnClickListener(this);
        ImageLoader2.loadImage(context, member.getAvatar(), MemberViewHolder.getAvatarView(holder));
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_room_normal, viewGroup, false);
        return new MemberViewHolder(v);
    }

    public void setItemListener(OnItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public int getItemCount() {
        return members == null ? 0 : members.size();
    }

    /**
     * Only the reference changes; rows already shown stay as they are until the caller notifies
     * the adapter.
     */
    public void setMembers(List<ChatRoomMember> members) {
        this.members = members;
    }

    @Override
    public void onClick(View v) {
        // Views without a member tag are ignored; the instanceof check alone already rejects null.
        if (v.getTag() != null && v.getTag() instanceof ChatRoomMember) {
            ChatRoomMember member = (ChatRoomMember) v.getTag();
            if (itemListener != null) {
                itemListener.onItemClick(member);
            }
        }
    }

    public static class MemberViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatarView;
        private TextView nameView;
        private TextView accountView;
        private TextView removeView;

        public MemberViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatar);
            nameView = itemView.findViewById(R.id.nick);
            accountView = itemView.findViewById(R.id.erban_no);
            removeView = itemView.findViewById(R.id.remove_opration);

        }

        static CircleImageView getAvatarView(MemberViewHolder holder) {
            return holder.avatarView;
        }

        static TextView getNameView(MemberViewHolder holder) {
            return holder.nameView;
        }

        static TextView getRemoveView(MemberViewHolder holder) {
            return holder.removeView;
        }

    }


    /**
     * Receives the member stored on the clicked remove view.
     */
    public interface OnItemClickListener {
        void onItemClick(ChatRoomMember member);
    }



}
