/*
 * Backs the gift panel's mic avatar row with its own copy of the member list. Each member carries
 * a selected flag that a tap flips and that toggleSelectAll sets on all members together. The
 * binding shows that flag on both the avatar and its number label. getSelectedMembers reads the
 * flags back for sending, and the listener is told after each change so the panel can refresh.
 */
package com.melnerio.app.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.melnerio.app.R;
import com.melnerio.core.room.queue.bean.MicMemberInfo;

import java.util.ArrayList;
import java.util.List;

import app.image.ImageLoader;

/**
 * The mic members at the top of the gift panel: tapping an avatar selects or unselects that
 * receiver. The listener hears the tapped position, or -1 after select-all.
 */
public class MicAvatarAdapter extends RecyclerView.Adapter<MicAvatarAdapter.AvatarHolder> {

    public interface MicAvatarListener {
        /**
         * Gets the tapped adapter position, or -1 after toggleSelectAll.
         */
        void onAvatarSelected(int count);
    }

    private final Context context;
    /**
     * Holds references to the caller's member objects, so their selected flags are changed in
     * place.
     */
    private final List<MicMemberInfo> members = new ArrayList<>();
    @Nullable
    private MicAvatarListener listener;

    public MicAvatarAdapter(Context context) {
        this.context = context;
    }

    /**
     * The elements are copied into this adapter's list, so later changes to the caller's list do
     * not show until this is called again. A null list throws.
     */
    public void setMembers(List<MicMemberInfo> list) {
        members.clear();
        members.addAll(list);
        notifyDataSetChanged();
    }

    public void setListener(MicAvatarListener listener) {
        this.listener = listener;
    }

    /**
     * The selected members in list order; empty when none is selected.
     */
    public List<MicMemberInfo> getSelectedMembers() {
        ArrayList<MicMemberInfo> selected = new ArrayList<>();
        for (MicMemberInfo member : members) {
            if (member.isSelected()) {
                selected.add(member);
            }
        }
        return selected;
    }

    /**
     * Builds the selected list just to subtract its size, so each call walks every member once.
     */
    public int getUnselectedCount() {
        return members.size() - getSelectedMembers().size();
    }

    /**
     * Selects everyone, or, when everyone already is, no one.
     */
    public void toggleSelectAll() {
        // With 3 members of which 1 is selected, 2 are unselected, so all become selected. With
        // all 3 selected, 0 are unselected, so all are cleared. An empty list changes nothing, yet
        // the listener still hears -1.
        boolean select = getUnselectedCount() > 0;
        for (MicMemberInfo member : members) {
            member.setSelected(select);
        }
        notifyDataSetChanged();
        if (listener != null) {
            listener.onAvatarSelected(-1);
        }
    }

    @NonNull
    @Override
    public AvatarHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AvatarHolder(LayoutInflater.from(context).inflate(R.layout.item_gift_mic_avatar, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AvatarHolder holder, int position) {
        MicMemberInfo member = members.get(position);
        ImageLoader.loadAvatar(holder.avatar, member.getAvatar());
        holder.avatar.setSelected(member.isSelected());
        holder.number.setSelected(member.isSelected());
        // The owner shows the owner label, and others show their seat number counted from 1, so
        // mic position 0 shows "1".
        holder.number.setText(member.isRoomOwnner()
                ? context.getString(R.string.gift_avatar_owner) : String.valueOf(member.getMicPosition() + 1));
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, not bind time, because rows may have moved.
            // NO_POSITION means the holder is being removed, so the tap is dropped.
            int adapterPosition = holder.getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            // The member captured when the row was bound is flipped. setMembers rebinds all rows,
            // so that capture stays current.
            member.setSelected(!member.isSelected());
            notifyItemChanged(adapterPosition);
            if (listener != null) {
                listener.onAvatarSelected(adapterPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    static class AvatarHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView number;

        AvatarHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_mic_avatar);
            number = itemView.findViewById(R.id.tv_mic_number);
        }
    }
}
