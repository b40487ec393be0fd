/*
 * Binds each nameplate entry into a row: its name, its cover image loaded through Glide, a use
 * button and a counter line. The button's background, text colour and label follow whether the
 * entry is in use. Expired entries then hide and disable the button and show the past-due text,
 * while unexpired ones show the remaining days and re-enable it. Button taps reach the adapter's
 * child-click listener.
 */
package com.melnerio.app.decoration.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.melnerio.app.R;
import com.melnerio.core.decoration.nameplate.bean.NamePlateInfo;

public class MyNamePlateAdapter extends BaseQuickAdapter<NamePlateInfo.NameplateListBean, BaseViewHolder> {

    public MyNamePlateAdapter() {
        super(R.layout.item_nameplate_normal);
    }

    @Override
    protected void convert(BaseViewHolder helper, NamePlateInfo.NameplateListBean item) {
        // Registers tv_used as a child-click target, so taps come through
        // setOnItemChildClickListener rather than the row click.
        helper.addOnClickListener(R.id.tv_used);
        helper.setText(R.id.tv_nameplate_name, item.getNameplateName());
        ImageView imageView = helper.getView(R.id.iv_nameplate_cover);
        GlideApp.with(mContext).load(item.getNameplateImage()).into(imageView);
        TextView tvUsed = helper.getView(R.id.tv_used);
        tvUsed.setBackgroundResource(item.isUsing() ? R.drawable.bg_common_cancel : R.drawable.bg_common_confirm);
        tvUsed.setTextColor(item.isUsing() ?
                mContext.getResources().getColor(R.color.color_4C5AF1) :
                mContext.getResources().getColor(R.color.white));
        tvUsed.setText(item.isUsing() ? R.string.label_used:R.string.label_can_use);
        // Rows are recycled, so both branches set visibility and enabled state explicitly;
        // otherwise an expired row's hidden, disabled button would carry over to the next item
        // bound into it.
        if (item.isIsExpired()){
           //已过期
            helper.setText(R.id.tv_counters,mContext.getString(R.string.past_due));
            tvUsed.setVisibility(View.GONE);
            tvUsed .setEnabled(false);
            tvUsed .setBackgroundResource(R.drawable.bg_common_disable);
            tvUsed.setText("使用");
            tvUsed.setTextColor(mContext.getResources().getColor(R.color.text_secondary_878b9c));
        }else{
            //未过期
            String  day="";
            // Caps the shown count: 150 days displays "99+", 7 days displays "7".
            if (item.getExpireDays() > 99){
                day = "99+";
            }else{
                day = item.getExpireDays()+"";
            }
            helper.setText(R.id.tv_counters,mContext.getString(R.string.decoration_remainder)+ day + mContext.getString(R.string.day));
            tvUsed.setVisibility(View.VISIBLE);
            tvUsed .setEnabled(true);
        }
    }
}
