/*
 * Lists the classifications that can be chosen while editing, each with an icon and a type name.
 * Every created row is forced to one fixed width so that three fit across the screen. The width is
 * computed once in the constructor from the screen width and stored, then applied in
 * onCreateDefViewHolder before any row is bound.
 */
package com.melnerio.app.talsalin.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.melnerio.app.R;
import com.melnerio.core.talsalin.bean.TalsaLinEditClassifyInfo;

import java.util.List;

import app.image.ImageLoader2;

public class TalsaLinEditClassifyAdapter extends BaseQuickAdapter<TalsaLinEditClassifyInfo, BaseViewHolder> {
    /**
     * Pixel width of every row, fixed at construction from the screen width at that moment.
     */
    private final int columnWidth;

    public TalsaLinEditClassifyAdapter(@NonNull Context context, @Nullable List<TalsaLinEditClassifyInfo> data) {
        super(R.layout.item_mini_world_edit_choose_classify, data);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int leftPadding = ScreenUtil.dip2px(20.0F);
        int rightPadding = ScreenUtil.dip2px(20.0F);
        int columnPadding = ScreenUtil.dip2px(13.0F);
        // three columns across the screen, minus side paddings and two gaps
        columnWidth = (screenWidth - leftPadding - rightPadding - columnPadding * 2) / 3;
    }

    @Override
    protected void convert(BaseViewHolder helper, TalsaLinEditClassifyInfo item) {
        // A null entry leaves the row unbound.
        if (item == null) {
            return;
        }
        ImageView ivWorldClassifyIcon = helper.getView(R.id.iv_world_classify_icon);
        ImageLoader2.loadUrlNoAnimation(this.mContext, item.getPict(), ivWorldClassifyIcon);
        helper.setText(R.id.tv_world_classify_title, item.getTypeName());
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = super.onCreateDefViewHolder(parent, viewType);
        // Overrides the width set in the layout XML and keeps its height.
        ViewGroup.LayoutParams layoutParams = baseViewHolder.itemView.getLayoutParams();
        layoutParams.width = columnWidth;
        baseViewHolder.itemView.setLayoutParams(layoutParams);
        return baseViewHolder;
    }
}
