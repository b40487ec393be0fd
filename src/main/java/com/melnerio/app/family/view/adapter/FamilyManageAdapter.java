/*
 * Binds each management entry into an item_family_manage_rv row made of a square icon and a label.
 */
package com.melnerio.app.family.view.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.app.ui.widget.SquareImageView;
import com.melnerio.core.family.bean.FamilyManageItemInfo;

import java.util.List;

public class FamilyManageAdapter extends BaseQuickAdapter<FamilyManageItemInfo, BaseViewHolder> {

    public FamilyManageAdapter(@Nullable List<FamilyManageItemInfo> data) {
        super(R.layout.item_family_manage_rv, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FamilyManageItemInfo item) {
        SquareImageView ivImg = helper.getView(R.id.iv_img);
        TextView tvName = helper.getView(R.id.tv_name);

        // getImg is used as a drawable resource id, so it has to name a bundled drawable rather
        // than a URL.
        ivImg.setImageResource(item.getImg());
        tvName.setText(item.getName());

    }
}
