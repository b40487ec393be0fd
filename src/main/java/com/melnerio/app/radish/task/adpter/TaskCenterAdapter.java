/*
 * Binds each TaskInfo to an item_task row: name and description text, an action button whose text,
 * background, colour and clickability follow the task status, and an optional prize icon and
 * count. The action button is registered as a child click target, so the hosting list's item-child
 * listener receives its taps, and each row reports its task's config id as its stable id.
 */
package com.melnerio.app.radish.task.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.core.radish.task.bean.TaskInfo;

import app.image.ImageLoader2;

public class TaskCenterAdapter extends BaseQuickAdapter<TaskInfo, BaseViewHolder> {
    /**
     * Used for colour lookups and image loading on every bind; held for the adapter's whole
     * lifetime.
     */
    private Context context;

    public TaskCenterAdapter(Context context) {
        super(R.layout.item_task);
        this.context = context;
    }

    /** The task centre turns stable ids on; a row's id is its task's config id. */
    @Override
    public long getItemId(int position) {
        TaskInfo item = getItem(position);
        // A null item gives NO_ID instead of throwing; two tasks with the same config id would
        // report the same stable id.
        return item == null ? RecyclerView.NO_ID : item.getConfigId();
    }

    @Override
    protected void convert(BaseViewHolder holder, TaskInfo item) {
        holder.setText(R.id.tv_task_name, item.getName());
        holder.setText(R.id.tv_task_desc, item.getDescription());
        TextView tvOperationStatus = (TextView) holder.getView(R.id.tv_operation_status);
        // Clickable is reset to true on every bind because a recycled holder may still carry the
        // false set by a status-2 row or by the fragment while a claim is pending.
        holder.addOnClickListener(R.id.tv_operation_status);
        tvOperationStatus.setClickable(true);
        // Status 2 means claimed and greyed out, status 1 means reached but unclaimed, and any
        // other value, 0 included, shows the go-to-finish style.
        if (item.getStatus() == 2) {
            tvOperationStatus.setText(R.string.task_done);
            tvOperationStatus.setBackgroundResource(R.drawable.icon_task_has_received);
            tvOperationStatus.setTextColor(context.getResources().getColor(R.color.color_B3B3B3));
            tvOperationStatus.setClickable(false);
        } else if (item.getStatus() == 1) {
            tvOperationStatus.setText(R.string.task_receive);
            tvOperationStatus.setBackgroundResource(R.drawable.icon_task_finished_not_receive);
            tvOperationStatus.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            tvOperationStatus.setText(R.string.task_go_to_finish);
            tvOperationStatus.setBackgroundResource(R.drawable.icon_task_un_finish);
            tvOperationStatus.setTextColor(context.getResources().getColor(R.color.white));
        }
        ImageView ivPrizeIcon = holder.getView(R.id.iv_prize_icon);
        // INVISIBLE rather than GONE keeps the icon's space, so rows with and without a prize stay
        // aligned.
        if (TextUtils.isEmpty(item.getPrizeIcon())) {
            ivPrizeIcon.setVisibility(View.INVISIBLE);
        } else {
            ivPrizeIcon.setVisibility(View.VISIBLE);
            ImageLoader2.loadUrlNoAnimation(context, item.getPrizeIcon(), ivPrizeIcon);
        }
        TextView tvPrizeNum = holder.getView(R.id.tv_prize_num);
        // A prize count of 5 shows "x5"; zero or a negative count hides the text but keeps its
        // space.
        if (item.getPrizeNum() > 0) {
            tvPrizeNum.setVisibility(View.VISIBLE);
            tvPrizeNum.setText("x" + item.getPrizeNum());
        } else {
            tvPrizeNum.setVisibility(View.INVISIBLE);
        }
    }
}
