/*
 * Compound header view that inflates layout_dy_nick_detail into itself and binds its children with
 * ButterKnife. setData then fills the nickname, gender icon, charm and wealth level icons,
 * nameplate and VIP icon from a BaseUserInfo. The time text and the text colours are set through
 * separate calls. Only constructors that take an AttributeSet exist.
 */
package com.melnerio.app.community.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.nim.uikit.support.glide.GlideApp;
import com.melnerio.app.R;
import com.melnerio.app.support.LevelIconHelper;
import com.melnerio.app.vip.VipHelper;
import com.melnerio.core.user.bean.BaseUserInfo;
import com.melnerio.library.widget.ShapeConstrainLayout;

import app.util.TextFormatUtil;
import com.melnerio.library.utils.DateUtils;

public class DynamicNickDetailWidget extends ShapeConstrainLayout {

    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.iv_gender)
    ImageView ivGender;
    @BindView(R.id.iv_vip_icon)
    ImageView ivVipIcon;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.ll_gender_age)
    LinearLayout llGenderAge;
    @BindView(R.id.iv_user_wealth_level)
    ImageView ivUserWealthLevel;
    @BindView(R.id.iv_user_charm_level)
    ImageView ivUserCharmLevel;
    @BindView(R.id.in_official_mask)
    ConstraintLayout inOfficialMask;
    @BindView(R.id.tv_time)
    TextView tvTime;
    /**
     * Kept so setData can hand it to Glide when loading the nameplate picture.
     */
    private Context context;

    public DynamicNickDetailWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicNickDetailWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as root attaches the inflated children, and that must happen before bind so
        // the id lookups find them.
        ViewGroup.inflate(context, R.layout.layout_dy_nick_detail, this);
        ButterKnife.bind(this);
    }

    public void setData(BaseUserInfo info) {
        tvNick.setText(TextFormatUtil.format(info.getNick()));

        // The age views are hidden on every call. A gender value of 1 shows the male icon, and any
        // other value, including 0, shows the female icon.
        tvAge.setVisibility(GONE);
        llGenderAge.setVisibility(GONE);
        ivGender.setVisibility(VISIBLE);
        ivGender.setImageResource(info.getGender() == 1 ? R.drawable.ic_gender_male : R.drawable.ic_gender_female);

        //富豪等级 魅力等级
        Integer charmIconFromUrl = LevelIconHelper.INSTANCE.getCharmIcon(info.getCharmLevelPic());
        // Each level view is shown only when the helper returns a resource, otherwise it is set to
        // GONE, so a widget filled again does not keep an earlier icon.
        Integer wealthIconFromUrl = LevelIconHelper.INSTANCE.getWealthIcon(info.getExperLevelPic());
        if (charmIconFromUrl != null) {
            ivUserCharmLevel.setImageResource(charmIconFromUrl);
            ivUserCharmLevel.setVisibility(VISIBLE);
        } else {
            ivUserCharmLevel.setVisibility(GONE);
        }
        if (wealthIconFromUrl != null) {
            ivUserWealthLevel.setImageResource(wealthIconFromUrl);
            ivUserWealthLevel.setVisibility(VISIBLE);
        } else {
            ivUserWealthLevel.setVisibility(GONE);
        }

        //名牌
        if (!TextUtils.isEmpty(info.getNameplateWord()) && !TextUtils.isEmpty(info.getNameplatePic())) {
            // The nameplate is shown only when both the word and the picture are non-empty. The
            // inner views are looked up here and null-checked rather than bound.
            inOfficialMask.setVisibility(VISIBLE);
            TextView officialTvMask = inOfficialMask.findViewById(R.id.tv_official_mask);
            if (officialTvMask != null) {
                officialTvMask.setText(info.getNameplateWord());
            }
            ImageView officialIvMask = inOfficialMask.findViewById(R.id.iv_official_mask);
            if (officialIvMask != null) {
                GlideApp.with(context)
                        .load(info.getNameplatePic())
                        .into(officialIvMask);
            }
        } else {
            inOfficialMask.setVisibility(GONE);
        }

        // VipHelper is given the view and the VIP info and decides what the icon shows.
        VipHelper.showVipIcon(ivVipIcon, info.getUserVipInfoVO());
    }

    public void setNickColor(@ColorInt int color) {
        // The null check makes this a no-op once unbind has cleared the fields.
        if (tvNick != null) {
            tvNick.setTextColor(color);
        }
    }

    public void setTime(long time){
        // This makes the time visible, and no method shown here hides it again.
        tvTime.setVisibility(VISIBLE);
        tvTime.setText(DateUtils.formatTime(time));
    }

    public void setTimeColor(@ColorInt int color) {
        if (tvTime != null) {
            tvTime.setTextColor(color);
        }
    }
}
