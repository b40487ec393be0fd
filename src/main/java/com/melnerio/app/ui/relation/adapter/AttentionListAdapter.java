package com.melnerio.app.ui.relation.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.app.family.view.adapter.FamilyAttentionListAdapter;
import com.melnerio.core.user.bean.AttentionInfo;

import java.util.List;

/**
 * Rows of the users one follows. A row tap picks the user when the list picks friends (types 4
 * and 6) and otherwise opens them (onChatClick); the in-room mark, shown while the user is in a
 * room, goes to that room.
 */
public class AttentionListAdapter extends FamilyAttentionListAdapter {

    private int type;
    private OnItemClickListener onItemClickListener;

    public AttentionListAdapter(List<AttentionInfo> data) {
        super(R.layout.item_attention_list, data);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, AttentionInfo item) {
        super.convert(helper, item);
        if (item == null) {
            return;
        }
        helper.setVisible(R.id.iv_in_room, item.getUserInRoom() != null);
        helper.getView(R.id.iv_in_room).setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onRoomClick(item);
            }
        });
        helper.getView(R.id.container).setOnClickListener(v -> {
            if (onItemClickListener == null) {
                return;
            }
            if (type == 4 || type == 6) {
                onItemClickListener.onAvatarClick(item);
            } else {
                onItemClickListener.onChatClick(item);
            }
        });
    }

    public interface OnItemClickListener {
        void onAvatarClick(AttentionInfo info);

        void onRoomClick(AttentionInfo info);

        void onChatClick(AttentionInfo info);
    }
}
