/*
 * Binds each family entry into an item_family_list row. The family icon is loaded with Glide into
 * a square view. The name, id and member count fill three text views through formatted string
 * resources. The context given to the constructor is kept for Glide and for resource lookups on
 * every bind.
 */
package com.melnerio.app.family.view.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.melnerio.app.R;
import com.melnerio.app.ui.widget.SquareImageView;
import com.melnerio.core.family.bean.FamilyInfo;

import java.util.List;

public class FamilyAdapter extends BaseQuickAdapter<FamilyInfo, BaseViewHolder> {

    private Context context;
    /**
     * This radius goes to Glide's RoundedCorners, which reads it in pixels, so the rounding does
     * not scale with screen density.
     */
    private int cornerRadius = 10;

    public FamilyAdapter(Context context, @Nullable List<FamilyInfo> data) {
        super(R.layout.item_family_list, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, FamilyInfo item) {
        SquareImageView ivCover = helper.getView(R.id.iv_cover);
        // CenterCrop runs before RoundedCorners, so the corners are cut on the already cropped
        // square image.
        GlideApp.with(context)
                .load(item.getFamilyIcon())
                .placeholder(R.drawable.default_cover)
                .transforms(new CenterCrop(), new RoundedCorners(cornerRadius))
                .into(ivCover);

        TextView tvFamilyName = helper.getView(R.id.tv_family_name);
        TextView tvFamilyId = helper.getView(R.id.tv_family_id);
        TextView tvMemberCount = helper.getView(R.id.tv_family_member_count);
        tvFamilyName.setText(item.getFamilyName());
        tvFamilyId.setText(String.format(context.getResources().getString(R.string.family_id), item.getFamilyId()));
        // The count is turned into a String first, so the family_member_count placeholder has to
        // accept a string, such as %s, or String.format throws.
        tvMemberCount.setText(String.format(context.getResources().getString(R.string.family_member_count), String.valueOf(item.getMemberCount())));
    }
}
