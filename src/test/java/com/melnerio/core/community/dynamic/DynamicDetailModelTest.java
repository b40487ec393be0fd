/*
 * Drives one comment thread on seeded dynamic 1 through three logins in turn: a comment, a reply
 * to it, and a reply to that reply. It then checks that both replies are filed under the top
 * comment, that the dynamic's counts include them, and that deleting another user's comment is
 * refused. Each login replaces the previous session, and the @After logout keeps the next test
 * from starting logged in.
 */
package com.melnerio.core.community.dynamic;

import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.community.bean.Comment;
import com.melnerio.core.community.bean.WorldDynamicBean;
import com.melnerio.core.community.bean.comment.Reply;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Dynamic 1 of the seed is Ben's (…02), in world 1.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicDetailModelTest {

    @After
    public void tearDown() {
        await(AuthModel.get().logout());
    }

    @Test
    public void aReplyToAReplyIsFiledUnderItsComment() {
        login("13800000001", "abc123456");
        await(DynamicDetailModel.get().publishComment(1, "好可爱")).assertNoErrors();
        // The test relies on the first comment of the first page (size 10) being the one just
        // published.
        Comment comment = await(DynamicDetailModel.get().getCommentList(1, null, 10)).values().get(0).getCommentList().get(0);

        login("13800000002", "abc123456");
        Reply first = await(DynamicDetailModel.get().reply(1, comment.getCommentId(), "谢谢")).values().get(0);
        assertEquals(comment.getCommentId(), first.getParentId());

        login("13800000003", "abc123456");
        // Replies to the reply's id, not the comment's, so the server must refile it under the
        // original comment, name the reply's author Ben as the target, and count two replies.
        Reply second = await(DynamicDetailModel.get().reply(1, first.getReplyId(), "同意")).values().get(0);
        assertEquals(comment.getCommentId(), second.getParentId());
        assertEquals("Ben", second.getToNick());
        assertEquals(2, second.getReplyCount());

        await(DynamicModel.get().like(1, 1, 100002, 1, 3)).assertNoErrors();
        WorldDynamicBean dynamic = await(DynamicDetailModel.get().getDetail(1, 1)).values().get(0);
        // Three comments means the top comment and both of its replies count toward the dynamic's
        // total.
        assertEquals(3, dynamic.getCommentCount());
        assertEquals(1, dynamic.getLikeCount());

        // Still logged in as …03, who did not write the comment, so the deletion must fail with
        // this message.
        await(DynamicDetailModel.get().deleteComment(comment.getCommentId())).assertErrorMessage("只能删除自己的评论");
    }
}
