/*
 * Binds transaction records into rows showing the payer's avatar, nickname, source, amount with
 * the family's currency name, and a timestamp, and opens a user card when the avatar is tapped.
 * The last row's divider is hidden.
 */
package com.melnerio.app.team.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.support.glide.GlideApp;
import com.melnerio.app.R;
import com.melnerio.app.bindadapter.BaseAdapter;
import com.melnerio.app.bindadapter.BindingViewHolder;
import com.melnerio.app.common.widget.CircleImageView;
import com.melnerio.app.ui.widget.UserInfoDialog;
import com.melnerio.core.family.model.FamilyModel;
import com.melnerio.core.team.bean.TeamTransactionRecordInfo;
import com.melnerio.library.utils.NumberFormatUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *账单记录adapter
 */
public class TeamWeeklyBillAdapter  extends BaseAdapter<TeamTransactionRecordInfo> {

    private Context context;

    /**
     * Formats month, day and a 24-hour time with no year; a single instance is reused for every
     * row this adapter binds.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日 HH:mm:ss");

    public TeamWeeklyBillAdapter(Context context) {
        this(R.layout.item_team_weekly_bill_transcation_record, 26, context);
    }

    public TeamWeeklyBillAdapter(int layoutResId, int pageSize, Context context) {
        super(layoutResId, pageSize);
        this.context = context;
    }

    @Override
    protected void convert(BindingViewHolder helper, TeamTransactionRecordInfo data) {
        // A null record leaves the recycled row showing whatever it was last bound to.
        if (data == null) {
            return;
        }
        CircleImageView head = helper.getView(R.id.civ_img);
        TextView nick = helper.getView(R.id.tv_nick);
        TextView from = helper.getView(R.id.tv_from);
        TextView coin = helper.getView(R.id.tv_data);
        TextView date = helper.getView(R.id.tv_time);
        GlideApp.with(context).load(data.getAvatar()).placeholder(R.drawable.default_avatar).dontAnimate().into(head);
        head.setOnClickListener(v -> onUserClick(data, v));
        nick.setText(data.getNick());
        from.setText(data.getSource());
        // The formatted amount is followed directly by the currency name of the current user's
        // family, so a family must be loaded when rows are bound.
        coin.setText(NumberFormatUtils.format(data.getAmount()) + FamilyModel.Instance().getMyFamily().getMoneyName());
        // getTime is read as epoch milliseconds and shown in the device's default time zone.
        date.setText(dateFormat.format(new Date(data.getTime())));
        // Hides the divider only for the row whose record is first found at the final index of
        // mData.
        if (mData != null && mData.size() > 0) {
            if (mData.indexOf(data) == mData.size() - 1) {
                helper.getView(R.id.diver).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.diver).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Opens the card for the record's uid using the adapter's context.
     */
    private void onUserClick(TeamTransactionRecordInfo data, View v) { UserInfoDialog.showUserCard(context, data.getUid());
    }
}
