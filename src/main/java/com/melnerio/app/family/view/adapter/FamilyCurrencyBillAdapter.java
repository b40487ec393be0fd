/*
 * Shows a family currency statement as one mixed list of date rows, transaction rows and an
 * empty-state row. Date rows stick to the top while scrolling. Each VMBillItemInfo carries an item
 * type and a payload, and convert casts that payload to BillDateDivInfo or TransactionRecordInfo
 * by the type, so the type and payload must match or the cast fails. Date taps go to one listener
 * that is read only when a tap happens. Avatar taps open a user card.
 */
package com.melnerio.app.family.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jay.widget.StickyHeaders;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.melnerio.app.R;
import com.melnerio.app.common.widget.CircleImageView;
import com.melnerio.app.ui.widget.UserInfoDialog;
import com.melnerio.core.family.bean.BillDateDivInfo;
import com.melnerio.core.family.bean.TransactionRecordInfo;
import com.melnerio.core.family.bean.VMBillItemInfo;
import com.melnerio.library.utils.NumberFormatUtils;

import java.util.List;

public class FamilyCurrencyBillAdapter extends BaseMultiItemQuickAdapter<VMBillItemInfo, BaseViewHolder> implements StickyHeaders {

    private Context context;
    /**
     * This field is read on each date tap, so a listener set after rows are bound still takes
     * effect. When it is null, taps do nothing.
     */
    private OnDateClickListener dateClickListener;

    public FamilyCurrencyBillAdapter(Context context, @Nullable List<VMBillItemInfo> data) {
        super(data);
        this.context = context;

        // 1: date header, 2: transaction record, 3: empty
        addItemType(1, R.layout.item_family_currency_bill_date);
        addItemType(2, R.layout.item_family_currency_transaction_record);
        addItemType(3, R.layout.item_family_currency_empty);

    }

    // date headers stick to the top
    @Override
    public boolean isStickyHeader(int pos) {
        // The adapter's view type for the position decides stickiness, so only rows registered as
        // type 1 stay pinned.
        return getItemViewType(pos) == 1;
    }

    @Override
    protected void convert(BaseViewHolder helper, VMBillItemInfo item) {
        // Type 3 has no branch here: the empty layout shows exactly as inflated, with no data
        // bound.
        if (item.getItemType() == 1) {
            bindDateItem(helper, (BillDateDivInfo) item.getData());
        } else if (item.getItemType() == 2) {
            bindTransactionItem(helper, (TransactionRecordInfo) item.getData());
        }
    }

    private void bindDateItem(BaseViewHolder helper, BillDateDivInfo data) {
        // A null payload leaves the date row's views as they were.
        if (data == null) {
            return;
        }
        String moneyName = data.getMoneyName();
        TextView tvDate = helper.getView(R.id.tv_date);
        TextView tvSummary = helper.getView(R.id.tv_summary);
        tvDate.setText(data.getDate());
        // Four arguments fill the summary in order: formatted expense, currency name, formatted
        // income, then the currency name again.
        tvSummary.setText(String.format(context.getResources().getString(R.string.family_currency_bill_summary), NumberFormatUtils.format(data.getExpend()), moneyName, NumberFormatUtils.format(data.getIncome()), moneyName));
        // A new listener is set on every bind and replaces the one from the row's previous use.
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dateClickListener != null) {
                    dateClickListener.onDateClick();
                }
            }
        });
    }


    private void bindTransactionItem(BaseViewHolder helper, TransactionRecordInfo data) {
        if (data == null) {
            return;
        }
        ImageView civImg = helper.getView(R.id.civ_img);
        TextView tvDesc = helper.getView(R.id.tv_desc);
        TextView tvFrom = helper.getView(R.id.tv_from);
        TextView tvData = helper.getView(R.id.tv_data);
        TextView tvTime = helper.getView(R.id.tv_time);

        GlideApp.with(context)
                .load(data.getAvatar())
                .placeholder(R.drawable.default_avatar)
                .dontAnimate()
                .into(civImg);
        civImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records whose uid is not positive, 0 for example, open no user card.
                if (data.getUid() > 0) {
                    UserInfoDialog.showUserCard(context, data.getUid());
                }
            }
        });


        tvDesc.setText(data.getTitle());
        tvFrom.setText(data.getDesc());
        // The currency name is appended right after the formatted amount, with no space between
        // them.
        tvData.setText(NumberFormatUtils.format(data.getData()) + data.getMoneyName());
        // Zero and positive amounts are drawn in appColor; only negative amounts use color_333333.
        if (data.getData() >= 0) {
            tvData.setTextColor(context.getResources().getColor(R.color.appColor));
        } else {
            tvData.setTextColor(context.getResources().getColor(R.color.color_333333));
        }
        tvTime.setText(data.getDate());
    }


    public void setDateClickListener(OnDateClickListener dateClickListener) {
        this.dateClickListener = dateClickListener;
    }

    public interface OnDateClickListener {
        void onDateClick();
    }


}
