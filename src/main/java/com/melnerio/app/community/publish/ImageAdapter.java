/*
 * Binds each entry of the publish screen's image grid. A buttonType of 1 shows the add-image icon,
 * and any other item loads its path with Glide, center-cropped with 8 dp rounded corners, showing
 * a default cover while loading or on error. The delete icon is clickable through the adapter's
 * child-click listener and is hidden but still laid out for the add item. The GIF tag appears only
 * when fileTag is 1.
 */
package com.melnerio.app.community.publish;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.melnerio.app.R;
import com.melnerio.core.community.bean.PublishItem;

import java.util.List;

import com.quaratra.utils.DensityUtils;

public class ImageAdapter extends BaseQuickAdapter<PublishItem, BaseViewHolder> {

    public ImageAdapter(int layoutResId, @Nullable List<PublishItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PublishItem item) {
        helper.addOnClickListener(R.id.iv_delete);
        helper.setVisible(R.id.iv_delete, !item.isAddItem());
        ImageView imageView = helper.getView(R.id.iv_photo);
        if (item.getButtonType() == 1) {
            imageView.setImageResource(R.drawable.icon_dy_add_image);
        } else {
            GlideApp.with(imageView.getContext())
                    .asBitmap()
                    .load(item.getPath())
                    .transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(imageView.getContext(), 8.0)))
                    .placeholder(R.drawable.default_cover)
                    .error(R.drawable.default_cover)
                    .into(imageView);
        }
        helper.setGone(R.id.iv_gif_tag, item.getFileTag() == 1);
    }
}
