/*
 * Binds dynamic media items into image cells, sizing each cell by how many images the list holds.
 * Most sizes come from the screen width when the adapter is constructed. The single-image height
 * comes only from setSingleImageHeight, and the two- and three-image heights can be overridden
 * through their setters before binding.
 */
package com.melnerio.app.community.photo;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.core.community.bean.DynamicMedia;
import com.melnerio.library.utils.config.BasicConfig;


import java.util.List;

import app.image.ImageSizer;

import com.quaratra.utils.DensityUtils;

public class DynamicImageAdapter extends BaseQuickAdapter<DynamicMedia, BaseViewHolder> {

    private Context context = BasicConfig.INSTANCE.getAppContext();
    /**
     * Image load size is two fifths of the screen width, so 432px on a 1080px screen.
     */
    private int imageSize = DensityUtils.getScreenWidth(context) * 2 / 5;
    private int fullWidth = DensityUtils.getScreenWidth(context);
    private int singleImageHeight;
    /**
     * Half the screen width after 50dp; on a 1080px density-3 screen, (1080 - 150) / 2 = 465px.
     */
    private int twoImageHeight = (DensityUtils.getScreenWidth(context) - DensityUtils.dpToPx(context, 50)) / 2;
    private int threeImageHeight = (DensityUtils.getScreenWidth(context) - DensityUtils.dpToPx(context, 60)) / 3;

    public DynamicImageAdapter(int layoutResId, @Nullable List<DynamicMedia> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicMedia dynamicMedia) {
        ImageView photo = helper.getView(R.id.riv_photo);
        helper.setGone(R.id.iv_gif_tag, dynamicMedia.isGif());
        ViewGroup.LayoutParams params = photo.getLayoutParams();
        // Cells whose root is a ConstraintLayout keep their layout height and only load at
        // imageSize when there are several images.
        if (helper.itemView instanceof ConstraintLayout && getData().size() > 1){
            ImageSizer.loadWithSize(photo, dynamicMedia.getResUrl(), imageSize);
        } else {
            switch (getData().size()) {
                // One image uses singleImageHeight, which stays 0 until it is set, and loads at
                // the full screen width.
                case 1:
                    params.height = singleImageHeight;
                    photo.setLayoutParams(params);
                    ImageSizer.loadWithSize(photo, dynamicMedia.getResUrl(), fullWidth);
                    break;
                case 2:
                    params.height = twoImageHeight;
                    photo.setLayoutParams(params);
                    ImageSizer.loadWithSize(photo, dynamicMedia.getResUrl(), imageSize);
                    break;
                // Three or more images use the three-column height.
                default:
                    params.height = threeImageHeight;
                    photo.setLayoutParams(params);
                    ImageSizer.loadWithSize(photo, dynamicMedia.getResUrl(), imageSize);
                    break;
            }
        }


    }

    public void setThreeImageHeight(int threeImageHeight) {
        this.threeImageHeight = threeImageHeight;
    }

    public void setTwoImageHeight(int twoImageHeight) {
        this.twoImageHeight = twoImageHeight;
    }

    public void setSingleImageHeight(int height) {
        singleImageHeight = height;
    }
}
