/*
 * Fills each member row with the avatar and display name looked up by uid, and with the amount
 * taken.
 */
package com.melnerio.app.luckymoney.adapter;

import android.content.Context;

import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.melnerio.app.R;
import com.melnerio.app.bindadapter.BaseAdapter;
import com.melnerio.app.bindadapter.BindingViewHolder;
import com.melnerio.core.family.bean.FamilyInfo;
import com.melnerio.core.family.model.FamilyModel;
import com.melnerio.core.luckymoney.LuckyMoneyUserInfo;
import com.melnerio.library.utils.NumberFormatUtils;

import app.databinding.LuckyMoneyMemberItemBinding;

/**
 * Who took a share of a lucky money, and how much (in the family's money).
 */
public class LuckyMoneyMemberListAdapter extends BaseAdapter<LuckyMoneyUserInfo> {
    private final Context context;

    public LuckyMoneyMemberListAdapter(Context context) {
        super(R.layout.item_lucky_money_member_list, 0);
        this.context = context;
    }

    @Override
    protected void convert(BindingViewHolder helper, LuckyMoneyUserInfo item) {
        super.convert(helper, item);
        LuckyMoneyMemberItemBinding binding = (LuckyMoneyMemberItemBinding) helper.getBinding();
        // Read for every row. The family's money name goes straight after the formatted amount
        // with no space; without a family, only the number shows.
        FamilyInfo family = FamilyModel.Instance().getMyFamily();
        binding.headImageView.loadBuddyAvatar(item.getUid());
        // The name comes from the chat SDK's user info for a one-to-one session, keyed by the
        // member's uid.
        binding.nameText.setText(UserInfoHelper.getUserTitleName(item.getUid(), SessionTypeEnum.P2P));
        binding.amountText.setText(NumberFormatUtils.format(item.getAmount()) + (family == null ? "" : family.getMoneyName()));
    }
}
