/*
 * Binds the user's own CarInfo items and loads each car picture with Glide. From the remaining
 * days and the status it works out whether the car can be used, which status line to show and
 * which of three use-button styles applies. It then sets the label badge. The item's using flag
 * matters only when the car is usable.
 */
package com.melnerio.app.decoration.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.databinding.MyCarItemBinding;

import com.netease.nim.uikit.support.glide.GlideApp;
import com.melnerio.app.R;
import com.melnerio.app.bindadapter.BaseAdapter;
import com.melnerio.app.bindadapter.BindingViewHolder;
import com.melnerio.core.decoration.car.bean.CarInfo;

/**
 * 我的 车饰 适配器
 */
public class MyCarAdapter extends BaseAdapter<CarInfo> {
    public MyCarAdapter(int layoutResId, int variableId) {
        super(layoutResId, variableId);
    }

    /**
     * Picks one of three button states. If the car is not usable, the button is hidden and
     * disabled with the disabled background. If it is usable and in use, the button is enabled
     * with the cancel style and the text 取消使用. If it is usable and not in use, the button is
     * enabled with the confirm style and the text 使用. canUse is checked first, so canUse false
     * with isUsed true still hides the button.
     */
    private void setUseButtonState(TextView useButton, boolean canUse, boolean isUsed) {
        if (!canUse) {
            useButton.setVisibility(View.GONE);
            useButton.setText("使用");
            useButton.setBackgroundResource(R.drawable.bg_common_disable);
            useButton.setEnabled(false);
            useButton.setTextColor(mContext.getResources().getColor(R.color.text_secondary_878b9c));
        } else if (isUsed) {
            useButton.setVisibility(View.VISIBLE);
            useButton.setText("取消使用");
            useButton.setBackgroundResource(R.drawable.bg_common_cancel);
            useButton.setEnabled(true);
            useButton.setTextColor(mContext.getResources().getColor(R.color.text_normal_282828));
        } else {
            useButton.setVisibility(View.VISIBLE);
            useButton.setText("使用");
            useButton.setBackgroundResource(R.drawable.bg_common_confirm);
            useButton.setTextColor(mContext.getResources().getColor(R.color.text_title_282828));
            useButton.setEnabled(true);
        }
    }

    /**
     * Type 0 hides the badge, and types 1 to 4 show the new, discount, limit or exclusive
     * drawable.
     */
    private void setLabelImage(CarInfo car, ImageView labelImage) {
        if (car.getLabelType() == 0) {
            labelImage.setVisibility(View.GONE);
        } else if (1 == car.getLabelType()) {
            labelImage.setVisibility(View.VISIBLE);
            labelImage.setImageResource(R.drawable.ic_mark_new);
        } else if (2 == car.getLabelType()) {
            labelImage.setVisibility(View.VISIBLE);
            labelImage.setImageResource(R.drawable.ic_mark_discount);
        } else if (3 == car.getLabelType()) {
            labelImage.setVisibility(View.VISIBLE);
            labelImage.setImageResource(R.drawable.ic_mark_limit);
        } else if (4 == car.getLabelType()) {
            labelImage.setVisibility(View.VISIBLE);
            labelImage.setImageResource(R.drawable.ic_mark_exclusive);
        }
    }

    @Override
    protected void convert(BindingViewHolder holder, CarInfo car) {
        super.convert(holder, car);
        MyCarItemBinding binding = (MyCarItemBinding) holder.getBinding();
        // dontAnimate drops the load animation. fitCenter comes after dontTransform, so it is the
        // only transformation left and the whole picture fits inside the view.
        GlideApp.with(binding.carImage)
                .load(car.getPic())
                .dontAnimate()
                .dontTransform()
                .fitCenter()
                .into(binding.carImage);
        holder.addOnClickListener(R.id.tv_used);

        // A car is usable only with at least 0 remaining days and status 3. For example,
        // remainingDay 5 with status 1 gives canUse false.
        boolean canUse = true;
        int remainingDay = car.getRemainingDay();
        int status = car.getStatus();
        if (remainingDay < 0 || status != 3) {
            canUse = false;
        }
        // For a usable car, the status line shows the remainder text, the day count and the 天
        // suffix, with counts above 99 capped as 99+: 120 shows 99+, and 12 shows 12. Statuses 1
        // and 2 show the past-due text, and any other case, such as status 3 with negative days,
        // leaves the line empty. Both non-empty texts are passed through the
        // decoration_status_wrapper format string.
        if (remainingDay >= 0 && status == 3) {
            String labelText = "";
            if (car.getRemainingDay() > 99) {
                labelText = "99+";
            } else {
                labelText = car.getRemainingDay() + "";
            }
            binding.statusText.setText(String.format(binding.statusText.getResources().getString(R.string.decoration_status_wrapper), (binding.statusText.getResources().getString(R.string.decoration_remainder) + labelText + "天")));
        } else if (status == 1 || status == 2) {
            binding.statusText.setText(String.format(binding.statusText.getResources().getString(R.string.decoration_status_wrapper), (binding.statusText.getResources().getString(R.string.past_due))));
        } else {
            binding.statusText.setText("");
        }
        setUseButtonState(binding.useButton, canUse, car.isUsing());

        setLabelImage(car, binding.labelImage);
    }
}
