/*
 * Calls RemoveMemberPresenter.removeMember directly with a recording view, first as a plain member
 * and then as the owner. Each time it checks which message the presenter reports, and afterwards
 * it checks the hall's member list fetched through HallModel.
 */
package com.melnerio.app.module_hall.hall.presenter;

import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.module_hall.hall.HallModel;
import com.melnerio.core.module_hall.hall.bean.MemberInfo;

import hall.view.HallNoticeView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Removing hall members (the hall page and the removal list): in the seed hall 1 is Ann's
 * (…01, owner) with Cai (…03) as a member.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoveMemberPresenterTest {

    /**
     * Records the presenter's messages. showError lands in removed and showWarning in refused,
     * because in these tests success is reported through showError.
     */
    static class NoticeView implements HallNoticeView {
        String removed;
        String refused;

        @Override
        public void showError(String msg) {
            removed = msg;
        }

        @Override
        public void showWarning(String msg) {
            refused = msg;
        }
    }

    @After
    public void tearDown() {
        await(AuthModel.get().logout());
    }

    private static NoticeView remove(long uid) {
        RemoveMemberPresenter presenter = new RemoveMemberPresenter();
        NoticeView view = new NoticeView();
        presenter.attachMvpView(view);
        presenter.removeMember(1, uid);
        // Waits until either field is set, so the caller can tell which callback answered.
        idleUntil(() -> view.removed != null || view.refused != null);
        return view;
    }

    @Test
    public void onlyTheOwnerRemovesAMemberAndTheMemberLeavesTheHall() {
        // Cai (100003) tries to remove Ann (100001). The presenter must refuse with the
        // no-permission warning and report no removal.
        login("13800000003", "abc123456");
        NoticeView member = remove(100001);
        assertEquals("没有权限", member.refused);
        assertNull(member.removed);

        login("13800000001", "abc123456");
        NoticeView owner = remove(100003);
        assertEquals("移除厅成员成功", owner.removed);
        // Fetches hall 1's members after the owner's removal and fails if uid 100003 is still
        // among them.
        for (MemberInfo info : await(HallModel.get().getAllMembers(1, 1, 50)).values().get(0).getMembers()) {
            if (info.getUid() == 100003) {
                throw new AssertionError("Cai is still in the hall");
            }
        }
    }
}
