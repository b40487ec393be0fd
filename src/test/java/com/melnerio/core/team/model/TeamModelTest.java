/*
 * Checks TeamModel's group-management and lucky-money calls on the seeded family group TEAM,
 * calling login() mid-test to switch users. The server answering these calls decides permissions,
 * refusals and fees, and each assertion pins one outcome. Teardown logs out so the next test
 * starts fresh.
 */
package com.melnerio.core.team.model;

import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.luckymoney.LuckyMoneyInfo;
import com.melnerio.core.team.bean.TeamInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Family group chats in the seed: group "family_team_1" of family 1, led by Ann (…01) with Cai
 * (…03) as a member; Dan (…04) is outside the family.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamModelTest {
    private static final String TEAM = "family_team_1";

    @After
    public void tearDown() {
        await(AuthModel.get().logout());
    }

    @Test
    public void rolesDecideWhoManagesTheGroup() {
        login("13800000003", "abc123456");
        // User 100003 is a plain member, so removing the owner 100001 is refused with a permission
        // error.
        await(TeamModel.get().kickOutTeamMember(TEAM, "100001")).assertErrorMessage("没有权限");

        login("13800000001", "abc123456");
        TeamInfo team = await(TeamModel.get().getTeamInfo(TEAM)).values().get(0);
        // This role value is the one reported to user 100001, who leads the group.
        assertEquals(1, team.getRole());
        await(TeamModel.get().quiteTeam(TEAM)).assertErrorMessage("群主不能退出群聊");
        // User 100004 is outside family 1, so adding it is refused.
        await(TeamModel.get().addMemberToTeam(TEAM, new String[]{"100004"})).assertErrorMessage("只能加入本家族成员");
        await(TeamModel.get().setTeamManager(TEAM, "100003", true)).assertNoErrors();
        // Promoting user 100003 just above makes it the group's only manager, so the count read
        // back is 1.
        assertEquals(1, await(TeamModel.get().getTeamInfo(TEAM)).values().get(0).getManagerCount());
    }

    @Test
    public void luckyMoneyIsClaimedOnceAndHandedOutInFull() {
        login("13800000001", "abc123456");
        LuckyMoneyInfo sent = await(TeamModel.get().sendLuckyMoney(TEAM, 10, 1, "hi")).values().get(0);
        // The fee on an amount of 10 is 0.5, that is 5 percent.
        assertEquals(0.5, sent.getFee(), 0.001);

        login("13800000003", "abc123456");
        LuckyMoneyInfo claimed = await(TeamModel.get().receiveLuckyMoney(String.valueOf(sent.getId()))).values().get(0).getData();
        assertEquals(2, claimed.getClaimStatus());
        assertEquals(10 - 0.5, claimed.getAmount(), 0.001); // the fee comes off the amount
        // A second claim by the same user still reports status 2, and the records list keeps a
        // single entry, so nothing more is handed out.
        LuckyMoneyInfo again = await(TeamModel.get().receiveLuckyMoney(String.valueOf(sent.getId()))).values().get(0).getData();
        assertEquals(1, await(TeamModel.get().receiveLuckyMoneyRecords(String.valueOf(sent.getId()))).values().get(0).getRecords().size());
        assertEquals(2, again.getClaimStatus());
    }
}
