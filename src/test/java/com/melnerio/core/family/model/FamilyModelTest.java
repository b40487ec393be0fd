/*
 * Exercises FamilyModel's membership and money operations against the seeded families, logging in
 * as different seed users in turn. Each operation returns a stream that the tests await. The tests
 * call syncMyFamilyFromServer before reading getMyFamily, so the cached family matches the
 * server's. The @After logout keeps one test's session out of the next.
 */
package com.melnerio.core.family.model;

import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.family.bean.FamilyInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Families against the API stand-in's seed: Ann (13800000001) leads family 1 "星河家族" (approval
 * needed, 1000 星币), Cai (…03) is its member, family 2 lets anyone in.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyModelTest {

    @After
    public void tearDown() {
        await(AuthModel.get().logout());
    }

    @Test
    public void aLeaderSyncsTheirFamilyAndCannotLeaveIt() {
        login("13800000001", "abc123456");
        await(FamilyModel.Instance().syncMyFamilyFromServer()).assertNoErrors();
        FamilyInfo family = FamilyModel.Instance().getMyFamily();
        assertEquals("1", family.getFamilyId());
        // Position 10 is what the leader's record carries, while a plain member comes back as 0 in
        // the second test.
        assertEquals(10, family.getPosition());
        assertEquals(1, family.getEnterStatus());

        await(FamilyModel.Instance().exitFamily()).assertErrorMessage("族长不能退出家族");
        // A refused exit leaves the cached family in place.
        assertNotNull(FamilyModel.Instance().getMyFamily());
    }

    @Test
    public void joiningWaitsForApprovalUnlessTheFamilyIsOpenAndAMemberMayLeave() {
        login("13800000002", "abc123456");
        // Applying to family 2 only files a request, so the sync that follows finds no family.
        await(FamilyModel.Instance().applyJoinFamily("2", "hi")).assertValue("申请已提交,等待族长审核");
        await(FamilyModel.Instance().syncMyFamilyFromServer()).assertNoErrors();
        assertNull(FamilyModel.Instance().getMyFamily());

        // Family 1 admits the applicant at once, and the sync then shows them as a plain member at
        // position 0.
        await(FamilyModel.Instance().applyJoinFamily("1", "")).assertValue("加入成功");
        await(FamilyModel.Instance().syncMyFamilyFromServer()).assertNoErrors();
        assertEquals(0, FamilyModel.Instance().getMyFamily().getPosition());

        // A member, unlike the leader, may exit, and the exit clears the cached family without
        // another sync.
        await(FamilyModel.Instance().exitFamily()).assertValue("已退出家族");
        assertNull(FamilyModel.Instance().getMyFamily());
    }

    @Test
    public void onlyTheLeaderKicksAndTransfersWithinTheFamilyBalance() {
        login("13800000003", "abc123456");
        // Cai is a member, not the leader, so the kick is refused before anything changes.
        await(FamilyModel.Instance().kickOutFamily("100001")).assertErrorMessage("只有族长可以操作");

        login("13800000001", "abc123456");
        // Syncing first means getMyFamily is non-null when the balance is read at the end.
        await(FamilyModel.Instance().syncMyFamilyFromServer()).assertNoErrors();
        // The family holds 1000, so 2000 is refused and nothing moves; the 300 that follows goes
        // through and leaves 1000 - 300 = 700 once the balance is refreshed.
        await(FamilyModel.Instance().transferCurrency("100003", 2000)).assertErrorMessage("家族币余额不足");
        await(FamilyModel.Instance().transferCurrency("100003", 300)).assertNoErrors();
        await(FamilyModel.Instance().refreshFamilyCurrencyAmount()).assertNoErrors();
        assertEquals(700, FamilyModel.Instance().getMyFamily().getFamilyMoney(), 0.001);

        await(FamilyModel.Instance().kickOutFamily("100003")).assertValue("踢出成功");
        // After Cai is kicked only the leader remains, so the first page of 20 members counts 1.
        assertEquals(1, await(FamilyModel.Instance().loadFamilyMemberList("1", "1", "20")).values().get(0).getCount());
    }
}
