/*
 * Binds the user's HeadWearInfo items: it loads the picture through NobleUtil, registers the
 * tv_used view as a click target and sets the label badge. Status 2 is treated as expired, which
 * hides the use button and shows the past-due text instead of the days left.
 */
package com.melnerio.app.decoration.adapter;

import android.view.View;

import app.databinding.MyHeadWearItemBinding;

import com.melnerio.app.R;
import com.melnerio.app.bindadapter.BaseAdapter;
import com.melnerio.app.bindadapter.BindingViewHolder;
import com.melnerio.core.decoration.headwear.bean.HeadWearInfo;
import com.melnerio.core.noble.NobleUtil;

/**
 * 我的头饰 适配器
 */
public class MyHeadWearAdapter extends BaseAdapter<HeadWearInfo> {

    public MyHeadWearAdapter(int layoutResId, int variableId) {
        super(layoutResId, variableId);
    }

    @Override
    protected void convert(BindingViewHolder holder, HeadWearInfo info) {
        super.convert(holder, info);
        MyHeadWearItemBinding binding = (MyHeadWearItemBinding) holder.getBinding();
        NobleUtil.loadHeadWears(info.getPic(), binding.headImage);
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

        // Status 2 hides and disables the button and resets its text to 使用. Any other status, for
        // example 1, shows and enables it.
        if (info.getStatus() == 2) {
            binding.useButton.setVisibility(View.GONE);
            binding.useButton.setEnabled(false);
            binding.useButton.setText("使用");
        } else {
            binding.useButton.setVisibility(View.VISIBLE);
            binding.useButton.setEnabled(true);
        }
        if (info.getStatus() == 2) {
            binding.expireText.setText(mContext.getString(R.string.past_due));
        } else {
            String labelText = "";
            // Days above 99 show as 99+, so 365 becomes the remainder text, then 99+, then the day
            // text, while 30 stays 30.
            if (info.getExpireDays() > 99) {
                labelText = "99+";
            } else {
                labelText = info.getExpireDays() + "";
            }
            binding.expireText.setText(mContext.getString(R.string.decoration_remainder)
                    +  labelText + mContext.getString(R.string.day));
        }
    }
}
