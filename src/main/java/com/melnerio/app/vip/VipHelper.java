package com.melnerio.app.vip;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.core.vip.UserVipInfo;

import app.image.ImageLoader;

/**
 * Noble (VIP) looks and rights read from a user's UserVipInfo: the level icon, the nick colour,
 * the noble name, kick protection, and the signed-in user's own level and hidden visits.
 */
public class VipHelper {

    private static boolean isVip(UserVipInfo info) {
        return info != null && info.getVipLevel() > 0;
    }

    /**
     * The noble icon beside a nick; hidden for a user who is no noble or has no icon.
     */
    public static void showVipIcon(ImageView view, UserVipInfo info) {
        if (view == null) {
            return;
        }
        if (!isVip(info) || TextUtils.isEmpty(info.getVipIcon())) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(view, info.getVipIcon());
    }

    /**
     * A noble's nick in the noble's colour; anyone else's in defaultColor (#RRGGBB or #AARRGGBB).
     */
    public static void setVipNickColor(TextView view, UserVipInfo info, String defaultColor) {
        if (view == null) {
            return;
        }
        String color = isVip(info) && !TextUtils.isEmpty(info.getFriendNickColour()) ? info.getFriendNickColour() : defaultColor;
        try {
            view.setTextColor(Color.parseColor(color));
        } catch (IllegalArgumentException e) {
            view.setTextColor(Color.parseColor(defaultColor));
        }
    }

    /**
     * The user's noble name, empty for one who is no noble.
     */
    public static String getVipName2(UserInfo userInfo) {
        UserVipInfo info = userInfo == null ? null : userInfo.getUserVipInfoVO();
        return isVip(info) ? info.getVipName() : "";
    }

    /**
     * Whether the user's noble rank protects them from being kicked or blocked by anyone but the
     * room owner.
     */
    public static boolean isPreventKick(UserInfo userInfo) {
        UserVipInfo info = userInfo == null ? null : userInfo.getUserVipInfoVO();
        return isVip(info) && info.getPreventKick();
    }

    private static UserVipInfo loginVipInfo() {
        UserInfo me = UserModel.get().getCacheLoginUserInfo();
        return me == null ? null : me.getUserVipInfoVO();
    }

    /**
     * The signed-in user's noble level, 0 when they are no noble.
     */
    public static int getLoginVipLevel() {
        UserVipInfo info = loginVipInfo();
        return isVip(info) ? info.getVipLevel() : 0;
    }

    /**
     * Whether the signed-in user has chosen to visit homepages without leaving a footprint.
     */
    public static boolean isLookHomepageHide() {
        UserVipInfo info = loginVipInfo();
        return isVip(info) && info.getLookHomepageHide();
    }
}
