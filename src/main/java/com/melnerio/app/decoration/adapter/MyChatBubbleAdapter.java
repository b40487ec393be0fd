/*
 * Binds the user's ChatBubbleInfo items: it loads the bubble image, registers the tv_used view as
 * a click target and sets the label badge. The expired flag decides whether the use button appears
 * and whether the expiry line shows past due or the days left.
 */
package com.melnerio.app.decoration.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import app.databinding.MyChatBubbleItemBinding;

import com.melnerio.app.R;
import com.melnerio.app.bindadapter.BaseAdapter;
import com.melnerio.app.bindadapter.BindingViewHolder;
import com.melnerio.core.decoration.headwear.bean.ChatBubbleInfo;

import app.image.ImageLoader2;

/**
 * 我的聊天气泡适配器
 */
public class MyChatBubbleAdapter extends BaseAdapter<ChatBubbleInfo> {

    public MyChatBubbleAdapter() {
        super(R.layout.item_my_chat_bubble, 11);
    }

    @Override
    protected void convert(@NonNull BindingViewHolder holder, ChatBubbleInfo info) {
        super.convert(holder, info);
        MyChatBubbleItemBinding binding = (MyChatBubbleItemBinding) holder.getBinding();
        ImageLoader2.loadUrlNoAnimation(mContext, info.getBubbleUrl(), binding.bubbleImage);
        holder.addOnClickListener(R.id.tv_used);

        // Type 0 hides the badge, and types 1 to 4 show the new, discount, limit or exclusive
        // drawable.
        if (info.getLabelType() == 0) {
            binding.labelImage.setVisibility(View.GONE);
        } else if (1 == info.getLabelType()) {
            binding.labelImage.setVisibility(View.VISIBLE);
            binding.labelImage.setImageResource(R.drawable.ic_mark_new);
        } else if (2 == info.getLabelType()) {
            binding.labelImage.setVisibility(View.VISIBLE);
            binding.labelImage.setImageResource(R.drawable.ic_mark_discount);
        } else if (3 == info.getLabelType()) {
            binding.labelImage.setVisibility(View.VISIBLE);
            binding.labelImage.setImageResource(R.drawable.ic_mark_limit);
        } else if (4 == info.getLabelType()) {
            binding.labelImage.setVisibility(View.VISIBLE);
            binding.labelImage.setImageResource(R.drawable.ic_mark_exclusive);
        }

        // Expired bubbles get a hidden, disabled button whose text is reset to 使用. Otherwise the
        // button is shown and enabled.
        if (info.isHasExpired()) {
            binding.useButton.setVisibility(View.GONE);
            binding.useButton.setEnabled(false);
            binding.useButton.setText("使用");
        } else {
            binding.useButton.setVisibility(View.VISIBLE);
            binding.useButton.setEnabled(true);
        }
        if (info.isHasExpired()) {
            binding.expireText.setText(mContext.getString(R.string.past_due));
        } else {
            String labelText = "";
            // Day counts above 99 collapse to 99+. So 150 reads as the remainder text, then 99+,
            // then the day text, while 7 reads as the remainder text, then 7, then the day text.
            if (info.getExpireDays() > 99) {
                labelText = "99+";
            } else {
                labelText = info.getExpireDays() + "";
            }
            binding.expireText.setText(mContext.getString(R.string.decoration_remainder) + labelText + mContext.getString(R.string.day));
        }
    }
}
