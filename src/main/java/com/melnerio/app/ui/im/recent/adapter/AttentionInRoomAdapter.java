package com.melnerio.app.ui.im.recent.adapter;

import android.graphics.drawable.AnimationDrawable;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.app.common.widget.CircleImageView;
import com.melnerio.core.user.bean.AttentionInfo;

import java.util.ArrayList;

import app.image.ImageSizer;

/**
 * @Desc: 房间维护的关注列表adapter
 */
public class AttentionInRoomAdapter extends BaseQuickAdapter<AttentionInfo, BaseViewHolder> {

    public AttentionInRoomAdapter() {
        // Starts with an empty, mutable list.
        super(R.layout.item_attention_in_room,new ArrayList<>());
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final AttentionInfo attentionInfo) {
        // A null entry binds nothing, so the recycled view keeps whatever it last showed.
        if(attentionInfo == null){
            return;
        }
        // Any exception while binding is printed and swallowed, so one bad item does not stop the
        // rest of the list from binding.
        try {
            helper.setText(R.id.tv_name_attention_in_room,attentionInfo.getNick());
            ImageSizer.loadWithoutAnimation((CircleImageView) helper.getView(R.id.civ_attention_in_room),attentionInfo.getAvatar());
            // The live indicator animates only when its background is an AnimationDrawable; other
            // backgrounds stay still.
            if (helper.getView(R.id.view_living).getBackground() instanceof AnimationDrawable){
                ((AnimationDrawable) helper.getView(R.id.view_living).getBackground()).start();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
