/*
 * Drives TalsaLinModel against two seeded worlds with different admission rules, as two users in
 * turn: joining worlds, joining a world's group chat, reading the world's detail, and trying to
 * leave as owner. Each login inside the test replaces the session of the previous one, and
 * teardown logs out afterwards.
 */
package com.melnerio.core.talsalin.model;

import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.talsalin.bean.TalsaLinDetailInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Worlds in the seed: world 1 (Ben's, open to all), world 2 (Ann's, joining needs approval).
 */
@RunWith(RobolectricTestRunner.class)
public class TalsaLinModelTest {

    @After
    public void tearDown() {
        await(AuthModel.get().logout());
    }

    @Test
    public void anOpenWorldIsJoinedAtOnceAndItsGroupChatOpensWithThreeMembers() {
        login("13800000003", "abc123456");
        // World 2 needs approval, so the call emits the pending-request message as a value instead
        // of joining.
        await(TalsaLinModel.getInstance().worldJoin(2L, null)).assertValue("已提交申请，等待世界主同意");
        await(TalsaLinModel.getInstance().worldJoin(1L, null)).assertValue("加入成功");
        // For user 100003 the group-chat join emits a result with code 7907 rather than an error;
        // only that code is checked.
        assertEquals(7907, await(TalsaLinModel.getInstance().worldGroupChatJoinByWorldId(1, 100003)).values().get(0).getCode());

        login("13800000001", "abc123456");
        await(TalsaLinModel.getInstance().worldJoin(1L, null)).assertNoErrors();
        assertTrue(await(TalsaLinModel.getInstance().worldGroupChatJoinByWorldId(1, 100001)).values().get(0).isSuccess());
        TalsaLinDetailInfo world = await(TalsaLinModel.getInstance().getWorldDetailInfo("1", "100001")).values().get(0);
        assertTrue(world.isInGroupChat());
        // Three members are counted: the world's owner plus the two users who joined above.
        assertEquals(3, world.getMemberNum());

        // World 2 belongs to user 100001, who is now logged in, so leaving it fails with the
        // owner's refusal message.
        await(TalsaLinModel.getInstance().worldExit(2L)).assertErrorMessage("世界主不能退出世界");
    }
}
