/*
 * Binds MemberInfo rows for a member list and switches the per-row controls on the mode field.
 * convert fills in the hall name, a shortened nick, the avatar, a role badge, the id label, gender
 * and the charm and wealth level icons. It then shows the remove, arrow or check control for the
 * current mode and registers their child clicks. setMode only stores the value, so rows already on
 * screen change only after they are bound again.
 */
package com.melnerio.app.module_hall.hall.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.app.support.LevelIconHelper;
import com.melnerio.core.level.UserLevelVo;
import com.melnerio.core.module_hall.hall.bean.MemberInfo;

import java.util.List;

import app.util.TextFormatUtil;

import app.image.ImageLoader2;

/**
 * 成员
 */

public class GroupMemberListAdapter extends BaseQuickAdapter<MemberInfo, BaseViewHolder> {

    /**
     * 该界面的模式，默认是0，显示所有的成员
     * 0: 显示所有的成员(默认）
     * 1：移除成员
     * 2：跳转到其他成员资料
     * 3：选择成员
     * 4：做为观众显示所有的动人成员（与0相同）
     */
    private int mode = 0;
    /**
     * Context from the constructor, used for string resources; avatar loading uses the base
     * adapter's mContext instead.
     */
    private Context context;


    public GroupMemberListAdapter(Context context, List<MemberInfo> data) {
        super(R.layout.item_member, data);
        this.context = context;
    }

    /**
     * When visible, the check icon becomes clickable and shows the checked drawable if checked is
     * true, else the unchecked one.
     */
    private void updateCheckView(BaseViewHolder helper, boolean isVis, boolean checked) {
        helper.setVisible(R.id.iv_check, isVis);
        if (isVis) {
            helper.addOnClickListener(R.id.iv_check);
            helper.setImageResource(R.id.iv_check, isVis ? checked ? R.drawable.ic_hall_member_checked : R.drawable.ic_hall_member_unchecked : R.drawable.ic_hall_member_unchecked);
        }
    }

    private void updateArrowView(BaseViewHolder helper, boolean isVis) {
        helper.setVisible(R.id.iv_arrow, isVis);
        if (isVis) {
            helper.addOnClickListener(R.id.iv_arrow);
        }
    }

    private void updateRemoveView(BaseViewHolder helper, boolean isVis) {
        helper.setVisible(R.id.iv_remove, isVis);
        if (isVis) {
            helper.addOnClickListener(R.id.iv_remove);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberInfo item) {
        // Hides the hall name label when the hall name is empty and shows it otherwise.
        if (TextUtils.isEmpty(item.getHallName())) {
            helper.setGone(R.id.tv_in_hall_name, !TextUtils.isEmpty(item.getHallName()))
                    .setText(R.id.tv_in_hall_name, item.getHallName());
        } else {
            helper.setGone(R.id.tv_in_hall_name, !TextUtils.isEmpty(item.getHallName()))
                    .setText(R.id.tv_in_hall_name, item.getHallName());
        }
        String name = "";
        if (item.getNick() != null) name = TextFormatUtil.formatText(item.getNick());

        // Nicks longer than 8 characters are cut to their first 8 plus an ellipsis: a 10-character
        // nick abcdefghij becomes abcdefgh..., while an 8-character nick is kept whole.
        name = !TextUtils.isEmpty(name) && name.length() > 8 ? name.substring(0, 8) + "..." : name;
        helper.setText(R.id.user_name, name);
        ImageView imaAvatar = (ImageView) helper.getView(R.id.iv_avatar);
        ImageLoader2.loadSizedImage(mContext, item.getAvatar(), imaAvatar, true);
        // Role types 1, 2, 4, 5 and 6 each get their own badge drawable; any other role type hides
        // the badge.
        if (item.getRoleType() == 1) {
            helper.setVisible(R.id.iv_type, true);
            helper.setImageResource(R.id.iv_type, ((R.drawable.bg_hall_owner)));
        } else if (item.getRoleType() == 2) {
            helper.setVisible(R.id.iv_type, true);
            helper.setImageResource(R.id.iv_type, (R.drawable.bg_hall_manager));
        } else if (item.getRoleType() == 4) {
            helper.setVisible(R.id.iv_type, true);
            helper.setImageResource(R.id.iv_type, (R.drawable.bg_clan_owner));
        } else if (item.getRoleType() == 5) {
            helper.setVisible(R.id.iv_type, true);
            helper.setImageResource(R.id.iv_type, (R.drawable.bg_clan_and_hall_owner));
        } else if (item.getRoleType() == 6) {
            helper.setVisible(R.id.iv_type, true);
            helper.setImageResource(R.id.iv_type, (R.drawable.bg_clan_super_admin));
        } else helper.setVisible(R.id.iv_type, false);
        helper.setText(R.id.erban_no, context.getString(R.string.label_id_format, item.getErbanNo()));
        // Gender 1 shows the male icon and 2 the female icon; any other value hides it.
        if (item.getGender() == 1) {
            helper.setVisible(R.id.sex, true);
            helper.setImageResource(R.id.sex, R.drawable.ic_gender_male);
        } else if (item.getGender() == 2) {
            helper.setVisible(R.id.sex, true);
            helper.setImageResource(R.id.sex, R.drawable.ic_gender_female);
        } else helper.setVisible(R.id.sex, false);
        ImageView imaCharm = (ImageView) helper.getView(R.id.iv_user_charm_level);
        ImageView imaLv = (ImageView) helper.getView(R.id.iv_user_level);
        UserLevelVo levelVo = item.getUserLevelVo();
        // LevelIconHelper may return null for a level. Each icon is hidden on its own when its
        // lookup gives null, and both icons are hidden when the member has no level data.
        if (levelVo != null) {
            Integer charmRes = LevelIconHelper.INSTANCE.getCharmIcon(levelVo.charmLevelSeq);
            Integer levelRes = LevelIconHelper.INSTANCE.getWealthIcon(levelVo.experLevelSeq);
            if (charmRes != null) {
                imaCharm.setImageResource(charmRes);
                imaCharm.setVisibility(View.VISIBLE);
            } else imaCharm.setVisibility(View.GONE);
            if (levelRes != null) {
                imaLv.setImageResource(levelRes);
                imaLv.setVisibility(View.VISIBLE);
            } else imaLv.setVisibility(View.GONE);
        } else {
            imaCharm.setVisibility(View.GONE);
            imaLv.setVisibility(View.GONE);
        }

        // Baseline for a recycled row: the remove icon is visible only in mode 1, though its click
        // is registered in every mode; the mode branches below refine this.
        helper.setVisible(R.id.iv_remove, mode == 1);
        helper.addOnClickListener(R.id.iv_remove);
        // Mode 2 only shows the arrow. Mode 3 shows the check icon for every role but 1 and checks
        // it only for role 2, so role 0 shows unchecked and role 2 shows checked.
        if (mode == 1) {
            // In mode 1 the remove icon stays visible only for role types 0, 2 and 3, so members
            // with roles 1, 4, 5 or 6 get no remove control.
            updateRemoveView(helper, (item.getRoleType() == 0 || item.getRoleType() == 3 || item.getRoleType() == 2));
            helper.addOnClickListener(R.id.container);
        } else if (mode == 2) {
            updateArrowView(helper, true);
        } else if (mode == 3) {
            //不能为owner才显示选取标志view
            updateCheckView(helper, item.getRoleType() != 1, item.getRoleType() != 2 ? false : true);
        } else if (mode == 4) {
            helper.addOnClickListener(R.id.container);
            updateRemoveView(helper, false);
            updateArrowView(helper, false);
            updateCheckView(helper, false, false);
        } else {
            // Mode 0 and any unlisted mode behave like mode 4: the whole row is clickable, and the
            // remove, arrow and check icons are hidden.
            helper.addOnClickListener(R.id.container);
            updateRemoveView(helper, false);
            updateArrowView(helper, false);
            updateCheckView(helper, false, false);
        }


    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }


}
