/*
 * Shows one user's nickname, gender icon and optional user-level and charm-level badges in a
 * horizontal, vertically centered row. The constructor inflates the row layout into this view and
 * binds the four child fields through ButterKnife, so setData works only after construction has
 * finished. setData ignores null input and loads each badge image from a URL on the user's level
 * object.
 */
package com.melnerio.app.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnerio.app.R;
import com.melnerio.core.user.bean.SimpleUserInfo;

import app.util.TextFormatUtil;

import app.image.ImageLoader2;

public class UserInfoView extends LinearLayout {

    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.iv_gender)
    AppCompatImageView ivGender;
    @BindView(R.id.iv_user_level)
    AppCompatImageView ivUserLevel;
    @BindView(R.id.iv_charm_level)
    AppCompatImageView ivCharmLevel;

    public UserInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        UserInfoView.inflate(getContext(), R.layout.view_user_info, this);
        // Binding has to come after the inflate, because the required views are looked up inside
        // the freshly added layout and a missing one makes binding fail.
        ButterKnife.bind(this);
    }

    public void setData(SimpleUserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        tvNick.setText(TextFormatUtil.format(userInfo.getNick()));

        // 性别为1代表男，其他为女
        ivGender.setImageResource(userInfo.getGender() == 1 ? R.drawable.ic_gender_male : R.drawable.ic_gender_female);
        // Each badge is hidden first and shown only when its URL is non-empty, so calling setData
        // again on the same view clears a badge left over from an earlier user, including when the
        // level object is null.
        ivUserLevel.setVisibility(GONE);
        if (userInfo.getUserLevelVo() != null && !TextUtils.isEmpty(userInfo.getUserLevelVo().getExperUrl())) {
            ivUserLevel.setVisibility(VISIBLE);
            ImageLoader2.loadUrlNoAnimation(getContext(), userInfo.getUserLevelVo().getExperUrl(), ivUserLevel);
        }
        ivCharmLevel.setVisibility(GONE);
        if (userInfo.getUserLevelVo() != null && !TextUtils.isEmpty(userInfo.getUserLevelVo().getCharmUrl())) {
            ivCharmLevel.setVisibility(VISIBLE);
            ImageLoader2.loadUrlNoAnimation(getContext(), userInfo.getUserLevelVo().getCharmUrl(), ivCharmLevel);
        }
    }
}
