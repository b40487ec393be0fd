/*
 * Shows TalsaLinInfo rows with name, description, member count and icon, each with a nested
 * horizontal RecyclerView of member avatars. The nested list gets a new anonymous adapter the
 * first time a row view is bound. When the view is recycled, that adapter is reused and its data
 * is replaced with the new item's members.
 */
package com.melnerio.app.talsalin.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.core.talsalin.bean.TalsaLinInfo;
import com.melnerio.core.user.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.image.ImageLoader2;

public class TalsaLinListAdapter extends BaseQuickAdapter<TalsaLinInfo, BaseViewHolder> {

    public TalsaLinListAdapter(@Nullable List<TalsaLinInfo> data) {
        super(R.layout.item_mini_world_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TalsaLinInfo item) {
        if (item == null) {
            return;
        }

        helper.setText(R.id.tv_title, item.getName())
                .setText(R.id.tv_desc, item.getDescription())
                .setText(R.id.tv_member_num, String.format(Locale.getDefault(), "%d成员", item.getMemberNum()));

        ImageView iconView = helper.getView(R.id.iv_icon);
        ImageLoader2.loadCoverDefault(mContext, item.getIcon(), iconView);

        RecyclerView rv = helper.getView(R.id.recycler_view);
        // A new LinearLayoutManager is set on every bind, including when a recycled row is bound
        // again.
        rv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        RecyclerView.Adapter adapter = rv.getAdapter();
        // No adapter yet means this row view is being bound for the first time.
        if (adapter == null) {
            rv.setAdapter(new BaseQuickAdapter<UserInfo, BaseViewHolder>(R.layout.item_mini_world_member_avatar,
                    item.getMembers() == null ? null : new ArrayList<UserInfo>(item.getMembers())) {
                @Override
                protected void convert(BaseViewHolder helper, UserInfo item) {
                    if (item == null) {
                        return;
                    }
                    ImageView iconView = helper.getView(R.id.iv_avatar);
                    // A null or empty avatar loads the default avatar directly; otherwise the
                    // default avatar is the placeholder while the URL loads.
                    if (TextUtils.isEmpty(item.getAvatar())) {
                        ImageLoader2.loadResourceImage(mContext, iconView, R.drawable.default_avatar);
                    } else {
                        ImageLoader2.loadWithPlaceholder(mContext, item.getAvatar(), iconView, R.drawable.default_avatar);
                    }
                }
            });
        } else {
            ((BaseQuickAdapter) adapter).replaceData(item.getMembers());
        }
    }
}
