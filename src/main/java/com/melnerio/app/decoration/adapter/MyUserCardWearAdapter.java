/*
 * Binds each profile card entry through data binding and loads its picture without animation. It
 * maps labelType to a corner mark and fills the name view with either the past-due text or the
 * remaining days. The price view is hidden and disabled for expired entries and shown and enabled
 * otherwise. Taps on tv_used reach the adapter's child-click listener.
 */
package com.melnerio.app.decoration.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import app.databinding.ItemMyUserCardWearBinding;

import app.image.ImageLoader2;

import com.melnerio.app.R;
import com.melnerio.app.bindadapter.BaseAdapter;
import com.melnerio.app.bindadapter.BindingViewHolder;
import com.melnerio.core.decoration.headwear.bean.UserCardWearInfo;

/**
 * 个人资料卡片
 */
public class MyUserCardWearAdapter extends BaseAdapter<UserCardWearInfo> {

    public MyUserCardWearAdapter(int layoutId, int bindingVariableId) {
        super(layoutId, bindingVariableId);
    }

    @Override
    protected void convert(@NonNull BindingViewHolder holder, UserCardWearInfo item) {
        super.convert(holder, item);
        // The cast holds only when the adapter was built with the item_my_user_card_wear layout;
        // any other layout fails here with a ClassCastException.
        ItemMyUserCardWearBinding binding = (ItemMyUserCardWearBinding) holder.getBinding();
        ImageLoader2.loadUrlNoAnimation(mContext, item.getPic(), binding.ivBadge);
        holder.addOnClickListener(R.id.tv_used);
        // Values 0 to 4 are handled; any other labelType leaves the icon's visibility and image as
        // the recycled view last had them.
        if (item.getLabelType() == 0) {
            binding.ivIcon.setVisibility(View.GONE);
        } else if (1 == item.getLabelType()) {
            binding.ivIcon.setVisibility(View.VISIBLE);
            binding.ivIcon.setImageResource(R.drawable.ic_mark_new);
        } else if (2 == item.getLabelType()) {
            binding.ivIcon.setVisibility(View.VISIBLE);
            binding.ivIcon.setImageResource(R.drawable.ic_mark_discount);
        } else if (3 == item.getLabelType()) {
            binding.ivIcon.setVisibility(View.VISIBLE);
            binding.ivIcon.setImageResource(R.drawable.ic_mark_limit);
        } else if (4 == item.getLabelType()) {
            binding.ivIcon.setVisibility(View.VISIBLE);
            binding.ivIcon.setImageResource(R.drawable.ic_mark_exclusive);
        }
        // 是否过期
        if (item.isHasExpired()) {
            binding.tvPrice.setVisibility(View.GONE);
            binding.tvPrice.setEnabled(false);
            binding.tvPrice.setText("使用");
        } else {
            binding.tvPrice.setVisibility(View.VISIBLE);
            binding.tvPrice.setEnabled(true);
        }
        if (item.isHasExpired()) {
            // The name view carries the expiry line, so an expired card shows the past-due text
            // instead of a day count.
            binding.tvName.setText(mContext.getString(R.string.past_due));
        } else {
            String day;
            // Same cap as the nameplate rows: 120 days shows "99+", 30 shows "30".
            if (item.getExpireDays() > 99) {
                day = "99+";
            } else {
                day = item.getExpireDays() + "";
            }
            binding.tvName.setText(mContext.getString(R.string.decoration_remainder) + day + mContext.getString(R.string.day));
        }
    }
}
