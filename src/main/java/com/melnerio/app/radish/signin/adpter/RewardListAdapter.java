/*
 * Draws each RewardNoticeInfo as one row of a reward list, shown either as received or as not
 * received. A row that is not received shows a prompt when its item allows a make-up sign-in. Two
 * pieces of adapter state affect every row. Replenish mode with a chosen sign day makes the row
 * for that day draw as received. A selected flag picks the prompt's background. Both setters
 * redraw all rows through notifyDataSetChanged.
 */
package com.melnerio.app.radish.signin.adpter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.app.ui.widget.RedPointView;
import com.melnerio.core.radish.signin.bean.RewardNoticeInfo;

import java.util.List;

import app.image.ImageLoader2;

public class RewardListAdapter extends BaseQuickAdapter<RewardNoticeInfo, BaseViewHolder> {

    /**
     * -1 together with replenishMode false marks no row as received by this path, because the day
     * is checked only while the mode is on.
     */
    private int replenishSignDay = -1;
    private boolean replenishMode = false;
    public RewardListAdapter(int layoutResId, List<RewardNoticeInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RewardNoticeInfo item) {
        if (item == null) return;
        helper.itemView.setEnabled(false);
        TextView tv_replenish_status = helper.getView(R.id.tv_replenish_status);
        // Example: with replenishMode true and replenishSignDay 7, the item whose getSignDays is 7
        // draws as received even if getReceive is false.
        boolean isReceive = item.getReceive() || (replenishMode && replenishSignDay == item.getSignDays());
        helper.setText(R.id.tv_reward_description, item.getSignRewardName());
        ImageView ivIcon = helper.getView(R.id.riv_reward_img);
        ImageLoader2.loadImage(mContext, item.getIcon(), ivIcon);
        RedPointView rpvRewardNumber = helper.getView(R.id.rpv_reward_number);
        rpvRewardNumber.setNumber(item.getSignDays() + "");
        // The number badge is reset to the blue background on every bind, so a gray background
        // from an earlier use of this recycled row does not carry over.
        rpvRewardNumber.setBackgroundResource(R.drawable.shape_bg_sign_reward_number_blue);
        rpvRewardNumber.setVisibility(View.VISIBLE);
        if (isReceive) {
            helper.setVisible(R.id.iv_is_received, true)
                    .setVisible(R.id.view_reward_color_bg, true)
                    .setVisible(R.id.stv_reward_black_cover, true)
                    .setTextColor(R.id.tv_reward_description, ContextCompat.getColor(mContext, R.color.color_BA98FF));
            // INVISIBLE hides the day badge but keeps its space, so the row layout does not shift
            // for received rows.
            rpvRewardNumber.setVisibility(View.INVISIBLE);
            // Only received items with sign type 2 show the status label, with its background
            // removed. Other received rows hide it.
            if(item.getSignType() == 2){
                tv_replenish_status.setVisibility(View.VISIBLE);
                tv_replenish_status.setText("已补签");
                tv_replenish_status.setBackground(null);
            }else {
                tv_replenish_status.setVisibility(View.GONE);
            }
        }else {
            helper.setVisible(R.id.iv_is_received, false)
                    .setVisible(R.id.view_reward_color_bg, false)
                    .setVisible(R.id.stv_reward_black_cover, false)
                    .setTextColor(R.id.tv_reward_description, ContextCompat.getColor(mContext, R.color.color_A4A4A6));
            if(item.isCanReplenishSign()){
                rpvRewardNumber.setBackgroundResource(R.drawable.shape_bg_sign_reward_number_gray);
                tv_replenish_status.setVisibility(View.VISIBLE);
                tv_replenish_status.setText("去补签");
                // The prompt background depends only on replenishSelected, so every row that can
                // be made up shows the same state.
                tv_replenish_status.setBackgroundResource(replenishSelected?R.drawable.shape_bg_replenish_status_ture:R.drawable.shape_bg_replenish_status_false);
                // Only rows that are not received and can be made up end up enabled.
                helper.itemView.setEnabled(true);
            }else {
                tv_replenish_status.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Read by convert for every replenishable row. Changing it through the setter below redraws
     * the whole list.
     */
    private boolean replenishSelected = false;

    public void setReplenishSelected(boolean replenishSelected) {
        this.replenishSelected = replenishSelected;
        notifyDataSetChanged();
    }

    public void setReplenishState(boolean replenishMode, int replenishSignDay) {
        this.replenishSignDay = replenishSignDay;
        this.replenishMode = replenishMode;
        notifyDataSetChanged();
    }
}
