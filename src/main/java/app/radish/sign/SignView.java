/*
 * Callbacks from the sign-in presenter to its screen, covering draw and reward marquee notices,
 * the activity description, total rewards, sign-in detail, countdown and results, and draw
 * results. Reward notices have separate show and append calls. Errors are split per feature
 * (reward, draw, sign), so each can be reported on its own.
 */
package app.radish.sign;

import com.melnerio.core.radish.signin.bean.DrawNoticeInfo;
import com.melnerio.core.radish.signin.bean.ReceiveTotalRewardInfo;
import com.melnerio.core.radish.signin.bean.RewardNoticeInfo;
import com.melnerio.core.radish.signin.bean.SignDetailInfo;
import com.melnerio.core.radish.signin.bean.SignDrawInfo;

import java.util.List;

import mvp.BaseView;

/**
 * Every method returns void, so data flows only from the presenter to the view.
 */
public interface SignView extends BaseView {

    /**
     * 开奖轮播通知
     */
    void showDrawNotices(List<DrawNoticeInfo> drawNotices);

    /**
     * 奖励轮播通知
     */
    void showRewardNotices(List<RewardNoticeInfo> rewardNotices);

    /**
     * 追加奖励轮播通知
     */
    void appendRewardNotices(List<RewardNoticeInfo> rewardNotices);

    /**
     * 活动描述通知
     */
    void showSignNotice(String desc);

    /**
     * 显示总计奖励
     */
    void showTotalReward(ReceiveTotalRewardInfo totalRewardInfo);

    /**
     * 总计奖励提示
     */
    void showRewardTip(String tip);

    /**
     * 显示签到详情
     */
    void showSignDetail(SignDetailInfo signDetailInfo, boolean showTaskRedPoint);

    /**
     * 签到提示
     */
    void showSignTip(String tip);

    /**
     * 签到倒计时
     *
     * @param countTime 倒计时
     */
    void showCountdown(long countTime);

    /**
     * 显示签到结果
     *
     * @param tip 提示
     */
    void showSignResult(String tip);

    /**
     * 抽奖提示
     * @param tip tip
     */
    void showDrawTip(String tip);

    /**
     * 显示警告提示
     * @param text 提示文本
     */
    void showSignWarning(String text);

    /**
     * 显示抽奖结果
     */
    void showDrawResult(SignDrawInfo signDrawInfo);

    /**
     * 显示总计奖励错误信息
     */
    void showRewardError(String error);

    /**
     * 显示抽奖错误信息
     */
    void showDrawError(String error);

    /**
     * 显示签到错误信息
     */
    void showSignError(String error);

    /**
     * 隐藏加载框
     */
    void hideSignLoading();

    /**
     * 显示提示信息
     */
    void showSignMessage(String message);

}
