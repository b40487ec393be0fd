/*
 * Switches the login between three accounts in one test, making a fresh CpViewModel for each user
 * and polling its LiveData and the latest toast with idleUntil. The order matters: the invitation
 * must exist before Ben lists it, and the relation must exist before the third user's invitation
 * to 100001 is refused.
 */
package com.melnerio.app.relation.cp.viewmodel;

import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.relation.cp.CpRelation;
import com.melnerio.core.relation.cp.UserCpListEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * CP invitations: Ann (…01) invites Ben (…02), Ben accepts from his invitation list, and the
 * relation then names the partner; a user who has a CP can't be invited again.
 */
@RunWith(RobolectricTestRunner.class)
public class CpViewModelTest {

    @After
    public void tearDown() {
        await(AuthModel.get().logout());
    }

    @Test
    public void anAcceptedInvitationMakesACpAndBlocksFurtherInvitations() {
        login("13800000001", "abc123456");
        CpViewModel ann = new CpViewModel();
        ann.makeCpInvite(100002, "余生请多指教", 1, null);
        idleUntil(() -> "邀请已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("邀请已发送", ShadowToast.getTextOfLatestToast());

        login("13800000002", "abc123456");
        CpViewModel ben = new CpViewModel();
        ben.getUserCpListData(1);
        idleUntil(() -> ben.getUserCpList().getValue() != null);
        List<UserCpListEntity> received = ben.getUserCpList().getValue();
        assertEquals(1, received.size());
        // Replies to the only received invitation with 2, the state CpInviteRecordActivityTest
        // reads back for an accepted invite.
        ben.replyInvite(received.get(0).getCpId(), 2);
        // The reply shows loading from its start until the server has answered.
        idleUntil(() -> !Boolean.TRUE.equals(ben.getLoadingLiveData().getValue()));
        ben.getCpRelation(100002);
        // Waits past any posted relation whose cpUid is still 0, so the assertions below see the
        // bound partner.
        idleUntil(() -> ben.getCpRelation().getValue() != null && ben.getCpRelation().getValue().getCpUid() != 0);
        CpRelation relation = ben.getCpRelation().getValue();
        assertEquals(100001, relation.getCpUid());
        assertEquals("Ben", relation.getNick());
        assertEquals("Ann", relation.getCpNick());

        login("13800000003", "abc123456");
        new CpViewModel().makeCpInvite(100001, "", 1, null);
        idleUntil(() -> "你或对方已有CP".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("你或对方已有CP", ShadowToast.getTextOfLatestToast());
    }
}
