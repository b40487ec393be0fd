/*
 * Base for multi-type user tab lists. Item type 0 and type 1 map to fixed layouts that are not
 * bound, and type 2 shows a gift title with its count. Subclasses inherit these three type
 * registrations.
 */
package com.melnerio.app.ui.user.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.core.bean.GiftTitleInfo;
import com.melnerio.core.bean.UserInfoItem;

import java.util.List;

public abstract class UserTabBaseAdapter extends BaseMultiItemQuickAdapter<UserInfoItem, BaseViewHolder> {
    public UserTabBaseAdapter(Context context, List<UserInfoItem> data) {
        super(data);
        this.mContext = context;
        addItemType(0, R.layout.layout_none);
        addItemType(1, R.layout.layout_gift_div);
        addItemType(2, R.layout.layout_gift_title);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, UserInfoItem giftAndTaskItem) {
        // Null items are skipped.
        if (giftAndTaskItem == null) {
            return;
        }
        switch (giftAndTaskItem.getItemType()) {
            case 0:
                break;
            case 2:
                bindGiftTitle(baseViewHolder, giftAndTaskItem);
                break;
        }
    }

    public void bindGiftTitle(BaseViewHolder holder, UserInfoItem info) {
        // Type 2 items must carry a GiftTitleInfo or null as data, otherwise the cast fails. Null
        // shows an empty title and "(0)", and a count of 7 shows "(7)".
        GiftTitleInfo titleInfo = (GiftTitleInfo) info.getData();
        if (titleInfo == null) {
            holder.setText(R.id.tv_title_text, "");
            holder.setText(R.id.tv_title_number, "(0)");
        } else {
            holder.setText(R.id.tv_title_text, titleInfo.getTitle());
            holder.setText(R.id.tv_title_number, "(" + titleInfo.getNum() + ")");
        }
    }
}
