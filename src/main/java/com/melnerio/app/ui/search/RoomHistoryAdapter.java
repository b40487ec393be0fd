/*
 * Binds each recently entered room into a row item. The avatar loads into a circular image with a
 * 1dp border in the app colour, the title fills the name text, and the live marker shows only when
 * isValid is true. A tap on the whole item reaches the adapter's child-click listener, not its
 * item-click listener.
 */
package com.melnerio.app.ui.search;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.app.common.widget.CircleImageView;
import com.melnerio.core.bean.RoomHistoryInfo;

import java.util.List;

import app.image.ImageSizer;

import com.quaratra.utils.DensityUtils;

/**
 * 房间历史
 */
public class RoomHistoryAdapter extends BaseQuickAdapter<RoomHistoryInfo, BaseViewHolder> {

    /**
     * Used for the dp-to-px border width and the colour lookup in convert, so it must be non-null
     * before any row binds.
     */
    private Context context;

    public RoomHistoryAdapter(@Nullable List<RoomHistoryInfo> data, Context context) {
        super(R.layout.item_room_history, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomHistoryInfo item) {
        // A null row returns before any view is bound.
        if (item == null) {
            return;
        }
        CircleImageView civAvatar = helper.getView(R.id.civ_room_avatar);
        ImageSizer.loadWithoutAnimation(civAvatar, item.getAvatar());
        civAvatar.setBorderWidth(DensityUtils.dp2px(context, 1.0));
        civAvatar.setBorderColor(context.getResources().getColor(R.color.appColor));
        helper.setText(R.id.tv_room_name, item.getTitle());
        helper.setGone(R.id.iv_living, item.isValid());
        helper.addOnClickListener(R.id.container_item_room_history);

    }
}
