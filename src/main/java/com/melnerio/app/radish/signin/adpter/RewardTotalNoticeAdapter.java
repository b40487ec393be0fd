/*
 * Fills a fixed strip of four reward slots and a progress view inside a given root view. It works
 * from a SignDetailInfo and up to three RewardNoticeInfo entries. ButterKnife binds the slots and
 * their click handler in the constructor. setSignDetail and setRewardList each store their value
 * and redraw through bindRewards, so they may be called in either order. Nothing is drawn until
 * the list is non-null, and each slot stays disabled until the detail is set. Clicks on the first
 * three slots report the matching entry's config id to the listener, and the fourth slot reports a
 * pool click.
 */
package com.melnerio.app.radish.signin.adpter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.coorchice.library.SuperTextView;
import com.melnerio.app.R;
import com.melnerio.app.radish.signin.view.RewardProgressView;
import com.melnerio.core.radish.signin.bean.RewardNoticeInfo;
import com.melnerio.core.radish.signin.bean.SignDetailInfo;

import java.util.List;

public class RewardTotalNoticeAdapter {
    private Unbinder unbinder;
    @BindView(R.id.il_first) View vFirst;
    @BindView(R.id.il_second) View vSecond;
    @BindView(R.id.il_third) View vThird;
    @BindView(R.id.il_fourth) View vFourth;
    @BindView(R.id.reward_progress_view) RewardProgressView mRewardProgressView;
    private RewardActionListener listener;
    /**
     * onRewardConfigSelected receives the config id of the entry behind the first, second or third
     * slot. onPoolRewardClicked is sent for the fourth slot.
     */
    public interface RewardActionListener{
        void onPoolRewardClicked();
        void onRewardConfigSelected(long configId);
    }

    public RewardTotalNoticeAdapter(View rootView) {
        // Binding throws if rootView lacks any of the slot ids or the progress view id.
        unbinder = ButterKnife.bind(this, rootView);
    }
    private SignDetailInfo signDetail;
    private List<RewardNoticeInfo> rewardList;


    /**
     * The fourth slot depends only on getIsDrawGold and a fixed 28-day mark. A value of 2 draws it
     * as received, 1 enables it once getTotalDay reaches 28, and 0 keeps it disabled. Any other
     * value leaves the slot as it was last drawn.
     */
    private void updateFourthReward() {
        if(signDetail != null) {
            if (signDetail.getIsDrawGold() == 2) {
                bindRewardItem(true, vFourth, 28, "已领取\n28天", true);
            } else if (signDetail.getIsDrawGold() == 1) {
                bindRewardItem(false, vFourth, 28, "瓜分钻石\n28天", signDetail!=null&&signDetail.getTotalDay() >= 28);
            } else if (signDetail.getIsDrawGold() == 0) {
                bindRewardItem(false, vFourth, 28, "瓜分钻石\n28天", false);
            }
        }
    }
    /**
     * Progress steps go from 1 up to 5, comparing getTotalDay with each entry's sign days in list
     * order and then with 28. The first mark not yet reached picks the step. Lists of one or two
     * entries skip the missing steps and go straight to 4. Example: entries at 3, 7 and 14 days
     * with totalDay 10 gives 3. Lists longer than three leave the progress unchanged.
     */
    private void updateProgress() {
        if(signDetail != null && rewardList != null && rewardList.size() != 0){
            int totalDay = signDetail.getTotalDay();
            switch (rewardList.size()){
                case 1:
                    if (totalDay < rewardList.get(0).getSignDays()) {
                        mRewardProgressView.setProress(1);
                    } else if (totalDay < 28) {
                        mRewardProgressView.setProress(4);
                    } else {
                        mRewardProgressView.setProress(5);
                    }
                    break;
                case 2:
                    if (totalDay < rewardList.get(0).getSignDays()) {
                        mRewardProgressView.setProress(1);
                    } else if (totalDay < rewardList.get(1).getSignDays()) {
                        mRewardProgressView.setProress(2);
                    } else if (totalDay < 28) {
                        mRewardProgressView.setProress(4);
                    } else {
                        mRewardProgressView.setProress(5);
                    }
                    break;
                case 3:
                    if (totalDay < rewardList.get(0).getSignDays()) {
                        mRewardProgressView.setProress(1);
                    } else if (totalDay < rewardList.get(1).getSignDays()) {
                        mRewardProgressView.setProress(2);
                    } else if (totalDay < rewardList.get(2).getSignDays()) {
                        mRewardProgressView.setProress(3);
                    } else if (totalDay < 28) {
                        mRewardProgressView.setProress(4);
                    } else {
                        mRewardProgressView.setProress(5);
                    }
                    break;
            }
        }
    }

    private void bindRewards(List<RewardNoticeInfo> list) {
        if(list != null){
            RewardNoticeInfo rewardNoticeInfo;
            boolean isEnable;
            // Falling through means a list of three binds the third, second and first slots in
            // that order, and a list of two binds the second and first. Other sizes bind none of
            // the three but still update the fourth slot and the progress.
            switch (list.size()){
                //注意：没有break
                case 3:
                    rewardNoticeInfo = list.get(2);
                    // A slot is enabled only once the detail is set and its total days reach the
                    // entry's sign days. While signDetail is null, every entry is disabled.
                    isEnable = signDetail!=null&&signDetail.getTotalDay() >= rewardNoticeInfo.getSignDays();
                    if (rewardNoticeInfo != null) {
                        bindRewardItem(rewardNoticeInfo.getReceive(), vThird, rewardNoticeInfo.getSignDays(), rewardNoticeInfo.getSignRewardName() + "\n" + rewardNoticeInfo.getSignDays() + "天", isEnable);
                    }
                case 2:
                    rewardNoticeInfo = list.get(1);
                    isEnable = signDetail!=null&&signDetail.getTotalDay() >= rewardNoticeInfo.getSignDays();
                    if (rewardNoticeInfo != null) {
                        bindRewardItem(rewardNoticeInfo.getReceive(), vSecond, rewardNoticeInfo.getSignDays(), rewardNoticeInfo.getSignRewardName() + "\n" + rewardNoticeInfo.getSignDays() + "天", isEnable);
                    }
                case 1:
                    rewardNoticeInfo = list.get(0);
                    isEnable = signDetail!=null&&signDetail.getTotalDay() >= rewardNoticeInfo.getSignDays();
                    if (rewardNoticeInfo != null) {
                        bindRewardItem(rewardNoticeInfo.getReceive(), vFirst, rewardNoticeInfo.getSignDays(), rewardNoticeInfo.getSignRewardName() + "\n" + rewardNoticeInfo.getSignDays() + "天", isEnable);
                    }
            }
            updateFourthReward();
            updateProgress();
        }
    }

    /**
     * A received slot wins over isEnable. It gets the got-icon, fixed text built from day, and a
     * disabled state, and description is not used. Otherwise the icon, the shape badge and the
     * enabled state follow isEnable. Example: isReceive false and isEnable true shows the package
     * icon and badge and enables the slot.
     */
    private void bindRewardItem(boolean isReceive, View rewardItem, int day, String description, boolean isEnable){
        ImageView ivRewardImg = rewardItem.findViewById(R.id.iv_reward);
        TextView tvReward = rewardItem.findViewById(R.id.tv_reward);
        SuperTextView stvShape = rewardItem.findViewById(R.id.stv_shape);
        // The badge is hidden first because slots are redrawn many times. It reappears only in the
        // enabled, not-received case.
        stvShape.setVisibility(View.GONE);
        if(isReceive){
            tvReward.setText("已领取\n" + day + "天");
            tvReward.setTextColor(ContextCompat.getColor(tvReward.getContext(), R.color.color_FEE900));
            ivRewardImg.setImageResource(R.drawable.icon_reward_got);
            rewardItem.setEnabled(false);
        }else {
            tvReward.setTextColor(ContextCompat.getColor(tvReward.getContext(), R.color.color_FEFEFE));
            if(isEnable) {
                ivRewardImg.setImageResource(R.drawable.icon_reward_package);
                stvShape.setVisibility(View.VISIBLE);
                rewardItem.setEnabled(true);
            }else {
                ivRewardImg.setImageResource(R.drawable.icon_reward_un_sign_in);
                rewardItem.setEnabled(false);
            }
            tvReward.setText(description);
        }
    }

    /**
     * Redraws with the stored list. This does nothing while no list has been set.
     */
    public void setSignDetail(SignDetailInfo signDetail) {
        this.signDetail = signDetail;
        bindRewards(rewardList);
    }

    /**
     * Redraws with the stored detail, if any. Without a detail, each slot draws as disabled.
     */
    public void setRewardList(List<RewardNoticeInfo> rewardList) {
        this.rewardList = rewardList;
        bindRewards(rewardList);
    }

    public void setListener(RewardActionListener listener) {
        this.listener = listener;
    }

    /**
     * The size checks keep a short list from being indexed past its end. Clicks arriving while no
     * listener is set are dropped.
     */
    @OnClick({R.id.il_first, R.id.il_second, R.id.il_third, R.id.il_fourth})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.il_first:
                if(listener != null && rewardList != null && rewardList.size() > 0) listener.onRewardConfigSelected(rewardList.get(0).getSignRewardConfigId());
                break;
            case R.id.il_second:
                if(listener != null && rewardList != null && rewardList.size() > 1) listener.onRewardConfigSelected(rewardList.get(1).getSignRewardConfigId());
                break;
            case R.id.il_third:
                if(listener != null && rewardList != null && rewardList.size() > 2) listener.onRewardConfigSelected(rewardList.get(2).getSignRewardConfigId());
                break;
            case R.id.il_fourth:
                if(listener != null) listener.onPoolRewardClicked();
                break;
        }
    }
}
