/*
 * Binds family member records to cells of a fixed-width strip or grid. Each cell is sized to one
 * fifth of the screen width left after 110dp is set aside, and shows a circular avatar loaded
 * through Glide, the member name and a tag icon that appears only when the member's position value
 * is 10.
 */
package com.melnerio.app.family.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quaratra.utils.DensityUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.melnerio.app.R;
import com.melnerio.app.common.widget.CircleImageView;
import com.melnerio.core.family.bean.FamilyMemberInfo;

import java.util.List;

public class FamilyMemberAdapter extends BaseQuickAdapter<FamilyMemberInfo, BaseViewHolder> {

    private Context context;

    public FamilyMemberAdapter(Context context,@Nullable List<FamilyMemberInfo> data) {
        super(R.layout.item_family_member, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, FamilyMemberInfo item) {
        // 设置item宽度
        View itemView = helper.itemView;
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // Integer pixel math, truncated. For example, a 1080px-wide screen at density 3 reserves
        // 330px, so each cell is (1080 - 330) / 5 = 150px wide.
        layoutParams.width = (DensityUtils.getScreenWidth(context) - DensityUtils.dpToPx(context, 110.0F)) / 5;
        itemView.setLayoutParams(layoutParams);

        CircleImageView rivCover = helper.getView(R.id.riv_cover);
        ImageView ivPartriarchTag = helper.getView(R.id.iv_patriarch_tag);
        TextView tvName = helper.getView(R.id.tv_name);
        // An empty or null icon loads the default drawable directly, and the same drawable covers
        // loading and failed requests, so the avatar is never left blank.
        GlideApp.with(context)
                .load(TextUtils.isEmpty(item.getIcon()) ? R.drawable.default_avatar : item.getIcon())
                .placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar)
                .into(rivCover);
        tvName.setText(item.getName());
        // Both branches set visibility because holders are reused for other members, and a tag
        // left visible from an earlier bind would otherwise stay.
        if (item.getPosition() == 10) {
            ivPartriarchTag.setVisibility(View.VISIBLE);
        }else {
            ivPartriarchTag.setVisibility(View.GONE);
        }
    }
}
