package com.melnerio.core.radish.signin;

import io.reactivex.Single;

import com.melnerio.core.base.IModel;
import com.melnerio.core.radish.signin.bean.DrawNoticeInfo;
import com.melnerio.core.radish.signin.bean.ReceiveTotalRewardInfo;
import com.melnerio.core.radish.signin.bean.ReplenishSignInfo;
import com.melnerio.core.radish.signin.bean.RewardNoticeInfo;
import com.melnerio.core.radish.signin.bean.SignDetailInfo;
import com.melnerio.core.radish.signin.bean.SignDrawInfo;
import com.melnerio.core.radish.signin.bean.SignInfo;

import java.util.List;

/**
 * Daily sign-in of the logged-in user: signing and replenishing missed days, the rewards for each
 * day and for days signed in all, and the diamond pool drawn from after a full round.
 */
public interface ISignInModel extends IModel {

    Single<SignDetailInfo> signDetail();

    Single<SignInfo> sign();

    /**
     * How the missed day signDays of this round may be replenished.
     */
    Single<ReplenishSignInfo> getReplenishSignInfo(int signDays);

    /**
     * Fails with RadishNotEnoughException when the user has too few radishes to pay for it.
     */
    Single<SignInfo> replenishSign(int signDays);

    /**
     * The reward of each day of the round.
     */
    Single<List<RewardNoticeInfo>> getRewardTodayNotice();

    /**
     * The rewards for days signed in all.
     */
    Single<List<RewardNoticeInfo>> getRewardTotalNotice();

    Single<ReceiveTotalRewardInfo> receiveTotalReward(long signRewardConfigId);

    /**
     * Turns the daily reminder on or off; answers the new state.
     */
    Single<Boolean> signRemind();

    Single<SignDrawInfo> signDraw();

    /**
     * Who drew from the pool lately.
     */
    Single<List<DrawNoticeInfo>> drawNotice();

    /**
     * The address of an image to share: type 1 the sign-in card, 2 a reward, 3 a draw.
     */
    Single<String> getShareImage(int type, String signDays, String prizeName);
}
