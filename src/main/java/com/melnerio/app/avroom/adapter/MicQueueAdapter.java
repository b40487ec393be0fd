/*
 * Binds the mic queue list. Each row shows a 1-based queue number, nickname, avatar, gender and an
 * action label whose text and colour depend on the item's group type and on whether the viewer is
 * a manager according to AvRoomDataManager. Only managers get a clickable label. Its taps go
 * through onOptionClick to the listener set with setListener, carrying the item and its adapter
 * position.
 */
package com.melnerio.app.avroom.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.melnerio.app.R;
import com.melnerio.app.common.widget.CircleImageView;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.room.queuing_mic.bean.QueuingMicMemeberInfo;

import java.util.List;

public class MicQueueAdapter extends BaseQuickAdapter<QueuingMicMemeberInfo, BaseViewHolder> {

    private OptionClickListener listener;

    public MicQueueAdapter(List<QueuingMicMemeberInfo> list) {
        super(R.layout.item_mic_queue_list, list);
    }


    @Override
    protected void convert(BaseViewHolder helper, QueuingMicMemeberInfo item) {
        if (item == null) return;
        // The queue number is the adapter position plus one, e.g. the first row shows "1".
        helper.setText(R.id.tv_userName, item.getNick())
                .setText(R.id.tv_no, "" + (helper.getAdapterPosition() + 1));
        ImageView ivAvatar = helper.getView(R.id.iv_avatar_view);
        GlideApp.with(ivAvatar.getContext())
                .load(item.getAvatar())
                .placeholder(R.drawable.default_avatar)
                .into(ivAvatar);
        AppCompatImageView ivGender = helper.getView(R.id.iv_gender);
        if (item.getGender() == 1) {
            ivGender.setImageResource(R.drawable.ic_gender_male);
        } else {
            ivGender.setImageResource(R.drawable.ic_gender_female);
        }
        TextView tvOpt = helper.getView(R.id.tv_opt);
        // mutate gives this row's background its own state, so setColor below does not recolour
        // other views that share the drawable. The cast requires the tv_opt background to be a
        // GradientDrawable.
        GradientDrawable drawable = (GradientDrawable) tvOpt.getBackground().mutate();
        // 管理员显示"抱上麦"按钮
        if (AvRoomDataManager.get().isManager()) {
            // Group type 1 gets the blue label and 2 the pink one. Any other value falls back to
            // the generic label in the app colour.
            if (item.getGroupType() == 1) {
                tvOpt.setText("抱上男神");
                drawable.setColor(mContext.getResources().getColor(R.color.color_518EFF));
            } else if (item.getGroupType() == 2) {
                tvOpt.setText("抱上女神");
                drawable.setColor(mContext.getResources().getColor(R.color.color_FF6B82));
            } else {
                tvOpt.setText("抱上麦");
                drawable.setColor(mContext.getResources().getColor(R.color.appColor));
            }
            tvOpt.setTextColor(mContext.getResources().getColor(R.color.color_white));
            // The position is taken at bind time and handed to the listener together with the
            // item.
            int position = helper.getAdapterPosition();
            tvOpt.setOnClickListener(v -> onOptionClick(item, position, v));
        } else {
            // Non-managers see a status label. For a group type other than 1 or 2, the white text
            // set here is replaced by the app colour on a light background.
            tvOpt.setTextColor(mContext.getResources().getColor(R.color.color_white));
            if (item.getGroupType() == 1) {
                tvOpt.setText("已选男神");
                drawable.setColor(mContext.getResources().getColor(R.color.color_518EFF));
            } else if (item.getGroupType() == 2) {
                tvOpt.setText("已选女神");
                drawable.setColor(mContext.getResources().getColor(R.color.color_FF6B82));
            } else {
                tvOpt.setText("排麦中");
                tvOpt.setTextColor(mContext.getResources().getColor(R.color.appColor));
                drawable.setColor(mContext.getResources().getColor(R.color.color_f0f0f0));
            }

            // Clearing the listener matters because rows are recycled: a row bound earlier for a
            // manager would otherwise keep its click handler.
            tvOpt.setOnClickListener(null);
        }

    }

    public interface OptionClickListener {
        void onOptionClick(QueuingMicMemeberInfo item, int position);
    }

    /**
     * Taps before setListener has been called are ignored.
     */
    private void onOptionClick(QueuingMicMemeberInfo item, int position, View view) {
        if (listener != null) {
            listener.onOptionClick(item, position);
        }
    }

    public void setListener(OptionClickListener listener) {
        this.listener = listener;
    }
}
