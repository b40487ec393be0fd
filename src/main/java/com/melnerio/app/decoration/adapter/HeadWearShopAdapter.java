/*
 * Binds HeadWearInfo items to shop rows. It loads the item picture into the icon through
 * NobleUtil, shows the name, highlights the single selected row and uses the preview image as the
 * label badge.
 */
package com.melnerio.app.decoration.adapter;

import android.view.View;

import app.databinding.ItemHeadWearBinding;

import com.melnerio.app.R;
import com.melnerio.app.bindadapter.BaseAdapter;
import com.melnerio.app.bindadapter.BindingViewHolder;
import com.melnerio.core.decoration.headwear.bean.HeadWearInfo;
import com.melnerio.core.noble.NobleUtil;

/**
 * 头饰商店
 */
public class HeadWearShopAdapter extends BaseAdapter<HeadWearInfo> {
    /**
     * Adapter position of the highlighted row. It is 0 until set, so the first row starts out
     * selected.
     */
    private int selectedPosition;

    protected HeadWearShopAdapter() {
        super(0, 0);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinds all rows, so the old and the new selection both redraw.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BindingViewHolder holder, HeadWearInfo info) {
        super.convert(holder, info);
        ItemHeadWearBinding binding = (ItemHeadWearBinding) holder.getBinding();
        // The holder's current adapter position is compared each time, so the row at position 3 is
        // highlighted only while selectedPosition is 3.
        binding.contentLayout.setSelected(selectedPosition == holder.getAdapterPosition());
        NobleUtil.loadHeadWears(info.getPic(), binding.iconImage);
        binding.setSelected(selectedPosition == holder.getAdapterPosition());
        // Here previewImage carries the badge: type 0 hides it, and types 1 to 4 show the new,
        // discount, limit or exclusive drawable.
        if (info.getLabelType() == 0) {
            binding.previewImage.setVisibility(View.GONE);
        } else if (1 == info.getLabelType()) {
            binding.previewImage.setVisibility(View.VISIBLE);
            binding.previewImage.setImageResource(R.drawable.ic_mark_new);
        } else if (2 == info.getLabelType()) {
            binding.previewImage.setVisibility(View.VISIBLE);
            binding.previewImage.setImageResource(R.drawable.ic_mark_discount);
        } else if (3 == info.getLabelType()) {
            binding.previewImage.setVisibility(View.VISIBLE);
            binding.previewImage.setImageResource(R.drawable.ic_mark_limit);
        } else if (4 == info.getLabelType()) {
            binding.previewImage.setVisibility(View.VISIBLE);
            binding.previewImage.setImageResource(R.drawable.ic_mark_exclusive);
        }
        // Appending "" turns the value into a String, so a null name shows as the text null.
        binding.nameText.setText(info.getName() + "");
    }
}
