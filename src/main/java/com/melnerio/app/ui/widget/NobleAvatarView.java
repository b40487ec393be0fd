/*
 * Shows an avatar with either a headwear frame or a level badge over it. Data arrives as a user, a
 * chat room member, or a URL plus noble info. Each path loads the avatar image and passes the
 * noble info to setNobleData, which decides what is visible. resizeViews sets the three image
 * sizes in dp, independently of the data.
 */
package com.melnerio.app.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.melnerio.app.R;
import com.melnerio.core.noble.NobleInfo;
import com.melnerio.core.noble.NobleUtil;
import com.melnerio.core.user.bean.UserInfo;
import com.quaratra.utils.DensityUtils;

import app.image.ImageLoader2;

/**
 * 头像加上贵族勋章的布局
 */

public class NobleAvatarView extends RelativeLayout  {

    private Context context;
    private ImageView avatarView, headWearView, levelView;

    public NobleAvatarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NobleAvatarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflate(context, R.layout.noble_avatar_layout, this);
        avatarView = findViewById(R.id.iv_avatar);
        headWearView = findViewById(R.id.iv_avatar_head_wear);
        levelView = findViewById(R.id.iv_user_noble_level);

    }

    /**
     * All sizes are in dp. The avatar is inset by half the size difference so it sits centred in
     * the headwear: avatar 40 and headwear 60 give 10 dp left and top margins. The params are
     * edited in place without requesting a layout, so the sizes apply on the next layout pass.
     */
    public void resizeViews(float avatarSize, float headWearSize, float badgeSize) {
        int avatarSizePx = DensityUtils.dpToPx(context, avatarSize);

        LayoutParams layoutParams = (LayoutParams) avatarView.getLayoutParams();
        layoutParams.width = avatarSizePx;
        layoutParams.height = avatarSizePx;
        layoutParams.leftMargin = DensityUtils.dpToPx(context, (headWearSize - avatarSize) / 2);
        layoutParams.topMargin = DensityUtils.dpToPx(context, (headWearSize - avatarSize) / 2);


        int headWearSizePx = DensityUtils.dpToPx(context, headWearSize);

        layoutParams = (LayoutParams) headWearView.getLayoutParams();
        layoutParams.width = headWearSizePx;
        layoutParams.height = headWearSizePx;

        int badgeSizePx = DensityUtils.dpToPx(context, badgeSize);

        layoutParams = (LayoutParams) levelView.getLayoutParams();
        layoutParams.width = badgeSizePx;
        layoutParams.height = badgeSizePx;

    }

    /**
     * Headwear takes precedence: when it is present the badge is hidden. Otherwise the badge shows
     * only for a level above zero, though its image is loaded either way. Null info hides both.
     * Headwear is hidden with INVISIBLE, so it keeps its space.
     */
    private void setNobleData(NobleInfo nobleInfo) {
        if (nobleInfo != null) {
            headWearView.setVisibility(VISIBLE);
            levelView.setVisibility(VISIBLE);

            String headWear = nobleInfo.getHeadWear();
            if (TextUtils.isEmpty(headWear)) {
                headWearView.setVisibility(INVISIBLE);
                levelView.setVisibility(nobleInfo.getLevel() > 0 ? VISIBLE : GONE);
                String badgeUrl = NobleUtil.getBadgeByLevel(nobleInfo.getLevel());
                NobleUtil.loadResource(badgeUrl, levelView);
            } else {
                levelView.setVisibility(INVISIBLE);
                NobleUtil.loadResource(headWear, headWearView);
            }
        } else {
            headWearView.setVisibility(INVISIBLE);
            levelView.setVisibility(INVISIBLE);
        }
    }
    public void loadAvatar(String avatarUrl, NobleInfo nobleInfo) {
        ImageLoader2.loadSizedImage(context, avatarUrl, avatarView, true);
        setNobleData(nobleInfo);
    }

    public void setData(UserInfo userInfo) {
        // A null user leaves the previous avatar and frames as they were.
        if (userInfo == null) return;
        ImageLoader2.loadSizedImage(context, userInfo.getAvatar(), avatarView, true);
        setNobleData(userInfo.getNobleInfo());
    }

    public void setData(ChatRoomMember member) {
        if (member == null) return;
        ImageLoader2.loadSizedImage(context, member.getAvatar(), avatarView, true);
        // Only headwear is read from the member. With no headwear, the badge therefore depends on
        // the level a fresh NobleInfo starts with.
        NobleInfo nobleInfo = new NobleInfo();
        String headwear = (String) NobleUtil.getResource("headwear", member);
        nobleInfo.setHeadWear(headwear);
        setNobleData(nobleInfo);
    }

}
