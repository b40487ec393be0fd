/*
 * Binds each queued PK member to an item_mic_queue_list row: a 1-based number taken from the row's
 * adapter position, the nickname, the avatar, a gender icon and a coloured team tag. The tag
 * depends on AvRoomDataManager.isManager at the moment the row is bound. Managers get a clickable
 * tag that reports the member and position to the listener; everyone else gets a plain tag with
 * its click handler cleared.
 */
package com.melnerio.app.avroom.adapter;

import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.room.pk.bean.PKQueuingMicMemberInfo;
import com.netease.nim.uikit.support.glide.GlideApp;

import java.util.List;

/**
 * The PK sign-up queue: each row shows the member and the team they signed up for (2 red, 1
 * blue); managers get a button that takes the member up to the mic.
 */
public class PKMicQueueAdapter extends BaseQuickAdapter<PKQueuingMicMemberInfo, BaseViewHolder> {

    public interface OnMemberClickListener {
        void onInviteClick(PKQueuingMicMemberInfo memberInfo, int position);
    }

    /**
     * May stay null, in which case taps on the tag are ignored.
     */
    @Nullable
    private OnMemberClickListener listener;

    public PKMicQueueAdapter(@Nullable List<PKQueuingMicMemberInfo> data) {
        super(R.layout.item_mic_queue_list, data);
    }

    public void setOnMemberClickListener(OnMemberClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, PKQueuingMicMemberInfo item) {
        if (item == null) return;
        helper.setText(R.id.tv_userName, item.getNick())
                .setText(R.id.tv_no, "" + (helper.getAdapterPosition() + 1));
        ImageView ivAvatar = helper.getView(R.id.iv_avatar_view);
        GlideApp.with(ivAvatar.getContext())
                .load(item.getAvatar())
                .placeholder(R.drawable.default_avatar)
                .into(ivAvatar);
        AppCompatImageView ivGender = helper.getView(R.id.iv_gender);
        // Gender 1 gets the male icon; any other value, including 0, gets the female icon.
        ivGender.setImageResource(item.getGender() == 1 ? R.drawable.ic_gender_male : R.drawable.ic_gender_female);
        TextView tvOpt = helper.getView(R.id.tv_opt);
        // mutate gives this row its own copy of the drawable, so colouring one tag does not
        // recolour other rows that share the same background.
        GradientDrawable drawable = (GradientDrawable) tvOpt.getBackground().mutate();
        // Group type 2 picks the red-team colour; every other value, not only 1, picks the blue
        // one.
        drawable.setColor(mContext.getResources().getColor(item.getGroupType() == 2 ? R.color.color_FF6B82 : R.color.color_518EFF));
        tvOpt.setTextColor(mContext.getResources().getColor(R.color.color_white));
        if (AvRoomDataManager.get().isManager()) {
            tvOpt.setText(item.getGroupType() == 2 ? "抱上红队" : "抱上蓝队");
            // Captured when the row is bound; if rows shift without being bound again, the
            // listener receives the old position.
            int position = helper.getAdapterPosition();
            tvOpt.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onInviteClick(item, position);
                }
            });
        } else {
            tvOpt.setText(item.getGroupType() == 2 ? "红队" : "蓝队");
            // Cleared because a recycled row may still carry the click handler from a manager
            // binding.
            tvOpt.setOnClickListener(null);
        }
    }
}
