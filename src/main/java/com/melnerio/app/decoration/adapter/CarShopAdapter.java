/*
 * Binds CarInfo items to shop rows. It highlights the one selected row, registers the tv_try_drive
 * view as a click target, and shows a corner badge picked from the item's label type.
 */
package com.melnerio.app.decoration.adapter;

import android.view.View;

import app.databinding.CarShopItemBinding;

import com.melnerio.app.R;
import com.melnerio.app.bindadapter.BaseAdapter;
import com.melnerio.app.bindadapter.BindingViewHolder;
import com.melnerio.core.decoration.car.bean.CarInfo;

/**
 * 车饰 商城 适配器
 */
public class CarShopAdapter extends BaseAdapter<CarInfo> {

    /**
     * Adapter position of the highlighted row. It starts at 0, so the first row shows as selected
     * until setSelectedPosition is called.
     */
    private int selectedPosition;

    protected CarShopAdapter() {
        super(0, 0);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinds every row, so the previous highlight is cleared and the new one is drawn.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BindingViewHolder holder, CarInfo car) {
        super.convert(holder, car);
        holder.addOnClickListener(R.id.tv_try_drive);

        CarShopItemBinding binding = (CarShopItemBinding) holder.getBinding();
        // The container's selected state and the binding variable get the same flag. With
        // selectedPosition 2, only the row at adapter position 2 gets true.
        boolean selected = selectedPosition == holder.getAdapterPosition();
        binding.contentLayout.setSelected(selected);
        binding.setSelected(selected);

        // Label type 0 hides the badge, and types 1 to 4 show the new, discount, limit or
        // exclusive drawable.
        if (car.getLabelType() == 0) {
            binding.labelImage.setVisibility(View.GONE);
        } else if (1 == car.getLabelType()) {
            binding.labelImage.setVisibility(View.VISIBLE);
            binding.labelImage.setImageResource(R.drawable.ic_mark_new);
        } else if (2 == car.getLabelType()) {
            binding.labelImage.setVisibility(View.VISIBLE);
            binding.labelImage.setImageResource(R.drawable.ic_mark_discount);
        } else if (3 == car.getLabelType()) {
            binding.labelImage.setVisibility(View.VISIBLE);
            binding.labelImage.setImageResource(R.drawable.ic_mark_limit);
        } else if (4 == car.getLabelType()) {
            binding.labelImage.setVisibility(View.VISIBLE);
            binding.labelImage.setImageResource(R.drawable.ic_mark_exclusive);
        }
    }

}
