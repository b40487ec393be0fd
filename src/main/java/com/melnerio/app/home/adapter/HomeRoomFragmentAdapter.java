/*
 * Binds home-tab room entries by view type; only type 1 is filled in, and rows of any other type
 * are left exactly as inflated. A type 1 row shows the online count and title, a tag chosen by
 * priority, and a cover. Tapping it logs a statistic event and then opens the room with source 1.
 * The protected constructor starts with no data, and layouts for each view type must be registered
 * with addItemType before rows are created.
 */
package com.melnerio.app.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.melnerio.app.R;
import com.melnerio.app.avroom.activity.AVRoomActivity;
import com.melnerio.core.home.bean.HomeTabMapInfo;
import com.melnerio.core.statistic.StatisticManager;

import app.image.ImageLoader2;

/**
 * 房间列表适配器
 */
public class HomeRoomFragmentAdapter extends BaseMultiItemQuickAdapter<HomeTabMapInfo, BaseViewHolder> {

    private Context context;

    protected HomeRoomFragmentAdapter() {
        super(null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final HomeTabMapInfo item) {
        if (item == null) {
            return;
        }

        // Despite its name, this holds the row's view type, not its adapter position.
        int position = helper.getItemViewType();
        switch (position) {
            case 1:
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticManager.Instance().onEvent("TJ_room_success", "首页_进入推荐房间");
                        AVRoomActivity.startRoomWithFrom(mContext, item.getRoomUid(), 1);
                    }
                });
                helper.setText(R.id.tv_online_number, item.getOnlineNum() + "")
                        .setText(R.id.tv_title, item.getTitle());
                // The tags follow a priority: the PK tag shows while a cross-room PK is running,
                // otherwise non-empty icon text shows, and the tag picture shows only when both
                // are absent. For example, with crossPking false, empty iconContent and a tagPict
                // set, only the picture is visible.
                helper.setGone(R.id.tv_tag_in_pk, item.isCrossPking());
                helper.setGone(R.id.tv_tag_content, !TextUtils.isEmpty(item.getIconContent())&&!item.isCrossPking());
                helper.setText(R.id.tv_tag_content,item.getIconContent());

                ImageView ivPicTab = helper.getView(R.id.iv_tab_label);
                if(!TextUtils.isEmpty(item.getTagPict())&&!item.isCrossPking()&& TextUtils.isEmpty(item.getIconContent())){
                    ivPicTab.setVisibility(View.VISIBLE);
                    ImageLoader2.loadAvatarUrl250(item.getTagPict(), ivPicTab);
                }else {
                    ivPicTab.setVisibility(View.GONE);
                }

                ImageView ivCover = helper.getView(R.id.iv_cover);
                // An empty avatar still loads the default cover explicitly, so a recycled row does
                // not keep the previous room's cover.
                if (!TextUtils.isEmpty(item.getAvatar())) {
                    ImageLoader2.loadAvatarUrl250WithPlaceholder(item.getAvatar(), ivCover, R.drawable.default_cover);
                } else {
                    GlideApp.with(mContext).load(R.drawable.default_cover).placeholder(R.drawable.default_cover).into(ivCover);
                }
                break;
            default:
                break;
        }
    }
}
