/*
 * Binds followed users to avatar cells whose look and tap action depend on whether the user is
 * live. A positive roomUid marks a live room: the avatar ring, live badge and animated indicator
 * show, and a tap enters the room. Otherwise those views are hidden and a tap opens the user's
 * profile page.
 */
package com.melnerio.app.home.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.app.avroom.activity.AVRoomActivity;
import com.melnerio.app.common.widget.CircleImageView;
import com.melnerio.app.ui.user.UserInfoActivity;
import com.melnerio.core.home.bean.HomeRoomInfo;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.core.utils.StringExtensionKt;

import app.image.ImageSizer;

/**
 * 关注内容适配器
 */
public class HomeConcernsAdapter extends BaseQuickAdapter<HomeRoomInfo, BaseViewHolder> {

    public HomeConcernsAdapter() {
        super(R.layout.item_home_concerns, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HomeRoomInfo item) {
        if (item == null) {
            return;
        }
        ImageSizer.loadWithoutAnimation((CircleImageView) helper.getView(R.id.civ_room_avatar), item.getAvatar());
        helper.setText(R.id.tv_room_name, StringExtensionKt.subAndReplaceDot(item.getNick(), 4));
        if (item.getRoomUid() > 0) {//直播中
            helper.setVisible(R.id.view_avatar_bg, true);
            helper.setVisible(R.id.view_living, true);
            helper.setVisible(R.id.tv_live, true);
            // The cast is guarded, so a background of any other drawable type is left static
            // instead of failing.
            if (helper.getView(R.id.view_living).getBackground() instanceof AnimationDrawable) {
                AnimationDrawable anim = (AnimationDrawable) helper.getView(R.id.view_living).getBackground();
                anim.start();
            }
            // Each branch sets its own click listener, so a recycled cell never keeps the other
            // branch's action.
            helper.itemView.setOnClickListener(view -> enterRoom(item, view));
        } else {//没有在直播，跳到个人主页
            helper.setVisible(R.id.view_avatar_bg, false);
            helper.setVisible(R.id.tv_live, false);
            helper.setVisible(R.id.view_living, false);
            helper.itemView.setOnClickListener(view -> openUserProfile(item, view));
        }
    }

    private void enterRoom(HomeRoomInfo item, View view) {
        // Passes source 2, the nickname and the followed user's uid as a string. The statistic
        // event is logged after the start call returns.
        AVRoomActivity.startRoomWithSource(mContext, item.getRoomUid(), 2, item.getNick(), String.valueOf(item.getUid()));
        StatisticManager.Instance().onEvent("GZR_room_success", "喜欢tab点击关注的人进入房间");
    }

    private void openUserProfile(HomeRoomInfo item, View view) {
        UserInfoActivity.Launcher.start(mContext, item.getUid());
    }
}
