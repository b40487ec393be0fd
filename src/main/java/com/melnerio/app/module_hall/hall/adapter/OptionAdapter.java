/*
 * Binds each OptionInfo to one image tile loaded with Glide, and registers the image as a
 * clickable item-child view.
 */
package com.melnerio.app.module_hall.hall.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.melnerio.app.R;
import com.melnerio.core.module_hall.hall.bean.OptionInfo;

public class OptionAdapter extends BaseQuickAdapter<OptionInfo, BaseViewHolder> {

    private Context context;
    private boolean useMinImage;

    @Override
    protected void convert(BaseViewHolder helper, OptionInfo item) {
        ImageView ima = helper.getView(R.id.iv_bg_item);
        // useMinImage picks the min image URL when true and the max one otherwise; dontAnimate
        // skips Glide's transition, so recycled tiles swap without a fade.
        String imaUrl = useMinImage ? item.getMinImage() : item.getMaxImage();
        GlideApp.with(ima.getContext()).load(imaUrl).dontAnimate().into(ima);
        helper.addOnClickListener(R.id.iv_bg_item);
    }

    protected OptionAdapter() {
        super(0);
    }
}
