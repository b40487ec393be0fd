package com.melnerio.core.radish.signin;

import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import apiserver.ApiStandIn;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.radish.RadishModel;
import com.melnerio.core.radish.signin.bean.SignDetailInfo;
import com.melnerio.core.radish.task.TaskModel;
import com.melnerio.core.radish.task.bean.TaskInfo;
import com.melnerio.core.utils.net.RadishNotEnoughException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Cai (…03) signs in; the seed's round pays 10萝卜 on day 1 and 10 diamonds into the pool, the
 * 7-day total reward is config 1, a replenish costs 10 radishes after the first (shared) one.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInModelTest {

    @After
    public void tearDown() {
        await(AuthModel.get().logout());
    }

    /** Starts Cai's round days before today, with the given days already signed. */
    private static void roundStartedDaysAgo(int days, int... signed) {
        JsonObject state = new JsonObject();
        state.addProperty("uid", 100003);
        state.addProperty("roundStart", System.currentTimeMillis() / 86400000L - days);
        JsonArray list = new JsonArray();
        for (int day : signed) {
            list.add(day);
        }
        state.add("days", list);
        ApiStandIn.current().store().insert("signIns", state);
    }

    @Test
    public void signingOnceADayFillsThePoolAndCompletesTheTask() {
        login("13800000003", "abc123456");
        SignInModel model = new SignInModel();
        // The first sign pays "10萝卜"; a second sign the same day is refused.
        assertEquals("10萝卜", await(model.sign()).values().get(0).getPrizeName());
        await(model.sign()).assertErrorMessage("今天已经签到过了");
        SignDetailInfo detail = await(model.signDetail()).values().get(0);
        assertTrue(detail.isSign());
        assertEquals(1, detail.getTotalDay());
        // The detail shows one day signed and a pool of 10010, the seed's 10000 plus the 10
        // diamonds added by the sign.
        assertEquals(10010, detail.getShowGoldNum());

        TaskModel tasks = new TaskModel();
        TaskInfo signTask = await(tasks.getTaskList()).values().get(0).get(0);
        // Status 1 on the first task marks it claimable; the prize is paid once, and a second
        // claim is refused.
        assertEquals(1, signTask.getStatus());
        await(tasks.receivePrice(signTask.getConfigId(), signTask.getPrizeType())).assertValue("领取成功");
        await(tasks.receivePrice(signTask.getConfigId(), signTask.getPrizeType())).assertErrorMessage("奖励已领取");
    }

    @Test
    public void aTotalRewardNeedsItsDaysAndIsClaimedOnce() {
        // Seven days ago with days 1–6 signed, six days fall short of the total reward; today's
        // sign makes seven, and the reward "头饰(3天)" is paid once.
        roundStartedDaysAgo(7, 1, 2, 3, 4, 5, 6);
        login("13800000003", "abc123456");
        SignInModel model = new SignInModel();
        await(model.receiveTotalReward(1)).assertErrorMessage("累计签到天数不足");
        await(model.sign()).assertNoErrors();
        assertEquals("头饰(3天)", await(model.receiveTotalReward(1)).values().get(0).getPrizeName());
        await(model.receiveTotalReward(1)).assertErrorMessage("奖励已领取");
    }

    @Test
    public void aMissedDayIsReplenishedBySharingFirstThenForRadishes() {
        roundStartedDaysAgo(5);
        login("13800000003", "abc123456");
        SignInModel model = new SignInModel();
        // Type 1 for the first replenish and type 2 for the next distinguish the shared, free
        // replenish from the ones paid in radishes.
        assertEquals(1, await(model.getReplenishSignInfo(1)).values().get(0).getType());
        await(model.replenishSign(1)).assertNoErrors();
        assertEquals(2, await(model.getReplenishSignInfo(2)).values().get(0).getType());
        for (int day = 2; day <= 3; day++) {
            await(model.replenishSign(day)).assertNoErrors();
        }
        // Days 2 and 3 cost 10 radishes each, leaving 80.
        assertEquals(80, await(RadishModel.get().updateRadishWallet()).values().get(0).getAmount());
        // After three replenishes, day 4 is refused for using up the round's chances; day 6 is
        // today and can never be replenished.
        await(model.getReplenishSignInfo(4)).assertErrorMessage("本轮已用完补签机会");
        await(model.getReplenishSignInfo(6)).assertErrorMessage("这一天不能补签");
    }

    @Test
    public void aReplenishWithoutEnoughRadishesFailsAsSuch() {
        roundStartedDaysAgo(5);
        // With 5 radishes the free day-1 replenish works, but day 2's cost of 10 fails as
        // RadishNotEnoughException.
        ApiStandIn.current().store().find("users", "uid", 100003).addProperty("radish", 5);
        login("13800000003", "abc123456");
        SignInModel model = new SignInModel();
        await(model.replenishSign(1)).assertNoErrors();
        await(model.replenishSign(2)).assertError(RadishNotEnoughException.class);
    }
}
