// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): a round avatar of an account or a team.
package com.netease.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public class HeadImageView extends AppCompatImageView {

    public HeadImageView(Context context) {
        super(context);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The account's avatar, or the default one when it has none. */
    public void loadBuddyAvatar(String account) {
        NimUserInfo user = NimUserInfoCache.getInstance().getUserInfo(account);
        String url = user == null ? null : user.getAvatar();
        if (TextUtils.isEmpty(url)) {
            GlideApp.with(getContext()).clear(this);
            setImageResource(R.drawable.nim_avatar_default);
            return;
        }
        GlideApp.with(getContext()).load(url).placeholder(R.drawable.nim_avatar_default)
                .error(R.drawable.nim_avatar_default).circleCrop().into(this);
    }

    /** A team shows the team avatar (teams here carry no picture of their own). */
    public void loadTeamIconByTeam(Team team) {
        GlideApp.with(getContext()).clear(this);
        setImageResource(R.drawable.nim_avatar_group);
    }
}
