/*
 * Lists family groups, each with a rounded cover, a name and a member count. Rows split on whether
 * the user already belongs to the group. Joined groups show an arrow, and the whole row opens the
 * group; other groups show a join button instead. Both actions go through one GroupActionListener
 * that is read only at click time, so without a listener, taps do nothing.
 */
package com.melnerio.app.family.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.melnerio.app.R;
import com.melnerio.app.ui.widget.SquareImageView;
import com.melnerio.core.family.bean.FamilyGroupInfo;

import java.util.List;

public class FamilyGroupAdapter extends BaseQuickAdapter<FamilyGroupInfo, BaseViewHolder> {

    private Context context;
    /**
     * This is set through setListener and may stay null.
     */
    private GroupActionListener listener;

    public FamilyGroupAdapter(Context context, @Nullable List<FamilyGroupInfo> data) {
        super(R.layout.item_family_group, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, FamilyGroupInfo item) {
        SquareImageView ivCover = helper.getView(R.id.iv_cover);
        TextView tvFamilyGroupName = helper.getView(R.id.tv_family_group_name);
        TextView tvFamilyGroupDesc = helper.getView(R.id.tv_family_group_desc);
        TextView tvJoinGroup = helper.getView(R.id.tv_join_group);
        ImageView ivArrowRight = helper.getView(R.id.iv_arrow_right);

        // An empty or null icon loads default_cover directly. Center cropping happens before the
        // 10-pixel corner rounding.
        GlideApp.with(context)
                .load(TextUtils.isEmpty(item.getIcon()) ? (Object) R.drawable.default_cover : (Object) item.getIcon())
                .placeholder(R.drawable.default_cover)
                .error(R.drawable.default_cover)
                .transforms(new CenterCrop(), new RoundedCorners(10))
                .into(ivCover);

        tvFamilyGroupName.setText(item.getName());
        // The count is passed as a String, so the family_member_count placeholder has to take a
        // string argument.
        tvFamilyGroupDesc.setText(String.format(context.getResources().getString(R.string.family_member_count), String.valueOf(item.getMemberCount())));

        // Both branches set the visibility of the join text and the arrow on every bind, because a
        // row may move between a joined group and an unjoined one.
        if (item.isExists()) {
            tvJoinGroup.setVisibility(View.GONE);
            ivArrowRight.setVisibility(View.VISIBLE);
            helper.itemView.setOnClickListener(v -> dispatchGroupClick(item, v));
        } else {
            tvJoinGroup.setVisibility(View.VISIBLE);
            ivArrowRight.setVisibility(View.GONE);
            // a recycled row may still carry the click listener of a joined group
            helper.itemView.setOnClickListener(null);
            // In the joined branch the join button keeps this listener, but it is hidden there and
            // cannot be tapped.
            tvJoinGroup.setOnClickListener(v -> dispatchGroupJoin(item, v));
        }
    }

    public void setListener(GroupActionListener listener) {
        this.listener = listener;
    }

    public interface GroupActionListener {
        void onGroupJoin(FamilyGroupInfo info);
        void onGroupClick(FamilyGroupInfo info);
    }

    /**
     * Both dispatch methods ignore the tapped view and pass only the group to the listener, if one
     * is set.
     */
    private void dispatchGroupJoin(FamilyGroupInfo item, View v) {
        if (listener != null) {
            listener.onGroupJoin(item);
        }
    }
    private void dispatchGroupClick(FamilyGroupInfo item, View v) {
        if (listener != null) {
            listener.onGroupClick(item);
        }
    }

}
