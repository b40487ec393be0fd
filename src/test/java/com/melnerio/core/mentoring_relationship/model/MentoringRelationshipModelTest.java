/*
 * Tests MentoringRelationshipModel against the seeded server: the five-minute limit on picking up
 * an apprentice, and the rule that an apprentice who agreed to one master cannot agree to another.
 * login switches the signed-in user mid-test, so each call runs as whoever logged in last, and
 * tearDown logs out after every test.
 */
package com.melnerio.core.mentoring_relationship.model;

import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.exception.FailReasonException;
import com.melnerio.core.mentoring_relationship.bean.MentoringUserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MentoringRelationshipModelTest {

    @After
    public void tearDown() {
        await(AuthModel.get().logout());
    }

    @Test
    public void aMasterPicksUpAnApprenticeAtMostOnceInFiveMinutes() {
        login("13800000001", "abc123456");
        // The first pick-up returns uid 100002; an immediate second request fails with
        // CODE_LESS_THAN_FIVE_MINUTE, read from the FailReasonException.
        long apprentice = await(MentoringRelationshipModel.get().requestToPickUpApprentice()).values().get(0);
        assertEquals(100002, apprentice);

        Throwable tooSoon = await(MentoringRelationshipModel.get().requestToPickUpApprentice()).errors().get(0);
        assertEquals(MentoringRelationshipModel.CODE_LESS_THAN_FIVE_MINUTE, ((FailReasonException) tooSoon).getCode());
    }

    @Test
    public void anInvitedApprenticeAgreesToOneMasterOnly() {
        login("13800000001", "abc123456");
        // Users 100001 and 100003 each invite 100002, so two pending invitations exist before the
        // apprentice answers.
        await(MentoringRelationshipModel.get().sendInvitation(100001, 100002)).assertNoErrors();
        login("13800000003", "abc123456");
        await(MentoringRelationshipModel.get().sendInvitation(100003, 100002)).assertNoErrors();

        login("13800000002", "abc123456");
        // Signed in as …02, inviteEnable is called before agreeing to the invitation from 100001.
        await(MentoringRelationshipModel.get().inviteEnable(100001, 100002)).assertNoErrors();
        await(MentoringRelationshipModel.get().buildMentoringRelationship(100001, 100002,
                MentoringRelationshipModel.TYPE_AGREE_BUILD_RELATIONSHIP)).assertNoErrors();
        // The list fetched with argument 1 holds 100001 with type 1.
        List<MentoringUserInfo> mine = await(MentoringRelationshipModel.get().getMyMasterAndApprenticesList(1)).values().get(0);
        assertEquals(100001, mine.get(0).getUid());
        assertEquals(1, mine.get(0).getType());

        // Agreeing to the second invitation afterwards fails with CODE_ALREADY_HAS_MASTER.
        Throwable taken = await(MentoringRelationshipModel.get().buildMentoringRelationship(100003, 100002,
                MentoringRelationshipModel.TYPE_AGREE_BUILD_RELATIONSHIP)).errors().get(0);
        assertEquals(MentoringRelationshipModel.CODE_ALREADY_HAS_MASTER, ((FailReasonException) taken).getCode());
    }
}
