/*
 * Binds a list of users to rows showing the nickname, ID, avatar and gender icon. The avatar is
 * loaded through Glide with the context stored at construction, and tapping a row opens that
 * user's profile page.
 */
package com.melnerio.app.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.melnerio.app.R;
import com.melnerio.app.ui.user.UserInfoActivity;
import com.melnerio.core.user.bean.UserInfo;

import java.util.List;

public class FindNewUserListAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {
    private Context context;

    public FindNewUserListAdapter(Context context, @Nullable List<UserInfo> data) {
        super(R.layout.item_home_find_new_user_list, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final UserInfo item) {
        helper.setText(R.id.tv_name, item.getNick()).setText(R.id.tv_tutu_id, "ID:" + item.getErbanNo());
        ImageView ivAvatar = helper.getView(R.id.civ_avatar);
        GlideApp.with(context).load(item.getAvatar()).dontAnimate().into(ivAvatar);

        // Gender 1 gets the male icon; every other value, including unset ones, gets the female
        // icon.
        if (item.getGender() == 1) {
            helper.setImageResource(R.id.iv_sex, R.drawable.ic_gender_male);
        } else {
            helper.setImageResource(R.id.iv_sex, R.drawable.ic_gender_female);
        }

        // A fresh listener is set on every bind, so a recycled row opens the profile of the item
        // it now shows rather than the one it showed before.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoActivity.Launcher.start(context, item.getUid());
            }
        });
    }
}
