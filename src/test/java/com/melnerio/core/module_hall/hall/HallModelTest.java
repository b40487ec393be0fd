/*
 * Tests hall membership through HallModel, SecretCodeModel and HTeamModel against the seed
 * described below. Users switch with login within a test and tearDown logs out. Role checks go
 * through roleOf, which reads hall 1's member list as whoever is signed in. The role numbers
 * asserted are 3 after joining and 2 after being made manager.
 */
package com.melnerio.core.module_hall.hall;

import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.module_hall.hall.bean.AuthInfo;
import com.melnerio.core.module_hall.hall.bean.MemberInfo;
import com.melnerio.core.module_hall.secretcode.SecretCodeModel;
import com.melnerio.core.module_hall.team.HTeamModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Halls in the seed: hall 1 is Ann's (…01, owner) with Cai (…03) as a member; Ben (…02) and Eve
 * (…05) are in no hall.
 */
@RunWith(RobolectricTestRunner.class)
public class HallModelTest {

    @After
    public void tearDown() {
        await(AuthModel.get().logout());
    }

    /**
     * Scans the single member list that getAllMembers(1, 1, 50) yields and returns the matching
     * role type; 0 means the uid was not found.
     */
    private static int roleOf(long uid) {
        for (MemberInfo member : await(HallModel.get().getAllMembers(1, 1, 50)).values().get(0).getMembers()) {
            if (member.getUid() == uid) {
                return member.getRoleType();
            }
        }
        return 0;
    }

    @Test
    public void anApplicationIsHandledOnceByTheOwner() {
        login("13800000002", "abc123456");
        // The second application raises no error, and the owner then sees two applications, ids 1
        // and 2.
        await(HallModel.get().applyJoinHall(1)).assertValue("申请成功");
        await(HallModel.get().applyJoinHall(1)).assertNoErrors();

        login("13800000001", "abc123456");
        // Handling application 1 returns code 0; application 2, from the same user, comes back
        // with code 90122, and Ben ends up with role 3.
        assertEquals(0, await(HallModel.get().dealApply("/hall/dealApply?applyId=1", 1)).values().get(0).getCode());
        assertEquals(90122, await(HallModel.get().dealApply("/hall/dealApply?applyId=2", 1)).values().get(0).getCode());
        assertEquals(3, roleOf(100002));
    }

    @Test
    public void theOwnerAppointsManagersAndGrantsThemPermissions() {
        login("13800000003", "abc123456");
        // Cai, a plain member, is refused setManager with the server's permission message before
        // the owner succeeds.
        await(HallModel.get().setManager(100003, 1)).assertErrorMessage("没有权限");

        login("13800000001", "abc123456");
        await(HallModel.get().setManager(100003, 1)).assertValue("success");
        await(HallModel.get().setHallManagerAuths(100003, 1, "member_join_manager")).assertValue("success");
        assertEquals(2, roleOf(100003));
        List<AuthInfo> auths = await(HallModel.get().getHallManagerAuths(100003)).values().get(0);
        // After granting only member_join_manager, the first auth entry is owned and the second is
        // not, in the order the server lists them.
        assertTrue(auths.get(0).isOwnAuth());
        assertFalse(auths.get(1).isOwnAuth());

        await(HallModel.get().quit(1)).assertErrorMessage("厅主不能退出");
        await(HTeamModel.get().createHTeam(1, "", "公开群", "", 1)).assertNoErrors();
        // The first public group is created, while a second one hits the group count limit.
        await(HTeamModel.get().createHTeam(1, "", "第二个公开群", "", 1)).assertErrorMessage("群聊数量已达上限");
    }

    @Test
    public void aSecretCodeLetsSomeoneJoinTheHall() {
        login("13800000001", "abc123456");
        // The code is read from the owner's secret code info and then used by Eve.
        String code = await(SecretCodeModel.get().getSecretCodeInfo()).values().get(0).getEmojiCode();

        login("13800000005", "abc123456");
        // checkCode asks for the dialog; the first join succeeds and the second reports that she
        // has already joined; she then shows role 3.
        assertTrue(await(SecretCodeModel.get().checkCode(code)).values().get(0).isShowDialog());
        await(SecretCodeModel.get().joinByCode(code)).assertValue("加入厅成功");
        await(SecretCodeModel.get().joinByCode(code)).assertErrorMessage("你已加入厅");

        login("13800000001", "abc123456");
        assertEquals(3, roleOf(100005));
    }
}
