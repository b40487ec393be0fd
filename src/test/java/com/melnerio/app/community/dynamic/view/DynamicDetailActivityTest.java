/*
 * Exercises DynamicDetailActivity under Robolectric against seeded dynamic 1, checking both the
 * page's views and the rows ApiStandIn's store holds afterwards. open() starts the page with the
 * dynamic and world ids as extras and waits until the dynamic's text is on screen. shows()
 * searches a view tree for a visible TextView with an exact text. User 100001 comments and likes,
 * and the author, 100002, deletes the dynamic through the more menu and its confirm dialog. The
 * reply test inserts a comment by 100001 into the store before login, so the author can reply to
 * it. The share test checks that a failed share ends in a toast with no error reaching RxJava's
 * handler. tearDown logs out after each test.
 */
package com.melnerio.app.community.dynamic.view;

import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melnerio.app.R;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.user.UserModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiStandIn;
import io.reactivex.plugins.RxJavaPlugins;

/** The dynamic detail page: comment on a dynamic and like it; its author replies to a comment and deletes it. */
@RunWith(RobolectricTestRunner.class)
public class DynamicDetailActivityTest {

    @After
    public void tearDown() {
        await(AuthModel.get().logout());
    }

    /** Opens seeded dynamic 1 (world 1, by user 100002) and waits for its text. */
    private static DynamicDetailActivity open() {
        // Both ids are passed as long extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity.class)
                .putExtra("extra_dynamic_id", 1L).putExtra("extra_world_id", 1L);
        DynamicDetailActivity page = Robolectric.buildActivity(DynamicDetailActivity.class, intent).setup().get();
        // The dynamic loads after setup returns; the appearance of its text marks the load as
        // done.
        idleUntil(() -> shows(page.getWindow().getDecorView(), "我家猫今天会握手了") != null);
        assertNotNull(shows(page.getWindow().getDecorView(), "我家猫今天会握手了"));
        return page;
    }

    /** The view under root showing exactly this text, or null. */
    public static View shows(View root, String text) {
        // contentEquals compares against the CharSequence, so styled text matches too. Views that
        // are not shown are skipped even if their text matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        // The search is depth-first in child order, and the first match found wins.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shows(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        // Null for a non-matching leaf and for a group with no matching descendant.
        return null;
    }

    /**
     * Read fresh from the store on each call. It is null once the dynamic is deleted, as the
     * delete test asserts.
     */
    private static JsonObject dynamic() {
        return ApiStandIn.current().store().find("dynamics", "dynamicId", 1);
    }

    @Test
    public void aUserCommentsOnADynamicAndLikesIt() {
        login("13800000001", "abc123456");
        DynamicDetailActivity page = open();
        // The first comment page is in (its empty view shows): a reload still in flight would skip the one after sending.
        idleUntil(() -> DynamicDetailActivity.getCommentAdapter(page).getEmptyViewCount() == 1);

        ((TextView) page.findViewById(R.id.et_reply)).setText("好可爱");
        page.findViewById(R.id.tv_send).performClick();
        idleUntil(() -> !ApiStandIn.current().store().all("dynamicComments").isEmpty());
        // Row 0 is taken as the comment just sent; its content and uid show what was sent and by
        // whom.
        JsonObject comment = ApiStandIn.current().store().all("dynamicComments").get(0);
        assertEquals("好可爱", comment.get("content").getAsString());
        // The uid is the logged-in user, 100001, not the dynamic's author.
        assertEquals(100001, comment.get("uid").getAsLong());
        // The comment must also appear on the page, not only in the store.
        idleUntil(() -> shows(page.getWindow().getDecorView(), "好可爱") != null);
        assertNotNull(shows(page.getWindow().getDecorView(), "好可爱"));

        page.findViewById(R.id.iv_like_pic).performClick();
        // likes is a JSON array of uids on the stored dynamic.
        idleUntil(() -> dynamic().getAsJsonArray("likes").size() > 0);
        assertEquals(100001, dynamic().getAsJsonArray("likes").get(0).getAsLong());
        // The count view changes only after the like is answered, so the test waits for its text
        // before asserting.
        idleUntil(() -> "1".contentEquals(((TextView) page.findViewById(R.id.tv_like_count)).getText()));
        assertEquals("1", ((TextView) page.findViewById(R.id.tv_like_count)).getText().toString());
    }

    @Test
    public void aShareToAnAppThatIsNotInstalledOnlyToastsTheFailure() {
        List<Throwable> unhandled = new ArrayList<>();
        // Errors routed to RxJava's global handler are collected so the last assert can require
        // that there were none.
        RxJavaPlugins.setErrorHandler(unhandled::add);
        login("13800000001", "abc123456");
        DynamicDetailActivity page = open();

        page.findViewById(R.id.iv_share_pic).performClick();
        // The latest dialog is the share sheet opened by the click, and tv_weixin is one of its
        // targets.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_weixin).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // With the target app not installed, the share must end in this toast alone.
        assertEquals("分享失败，请重试", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), unhandled);
    }

    @Test
    public void theAuthorDeletesTheDynamicAfterConfirming() {
        // 100002 is the author of seeded dynamic 1.
        login("13800000002", "abc123456");
        DynamicDetailActivity page = open();

        page.findViewById(R.id.iv_more).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        // The more menu is a dialog, and its delete entry is found by text within that dialog's
        // window.
        shows(menu.getWindow().getDecorView(), "删除").performClick();
        // The confirm dialog is a different dialog from the menu. Waiting for the latest dialog to
        // change keeps the test from acting on the menu again.
        idleUntil(() -> ShadowDialog.getLatestDialog() != menu);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_ok).performClick();
        idleUntil(page::isFinishing);
        // The stored dynamic is gone, and the page has closed itself.
        assertNull(dynamic());
        assertTrue(page.isFinishing());
    }

    @Test
    public void theAuthorRepliesToAComment() {
        // A comment by 100001 on dynamic 1 is put in the store before login and open, so it is
        // loaded together with the page.
        JsonObject comment = new JsonObject();
        comment.addProperty("commentId", 1);
        comment.addProperty("dynamicId", 1);
        comment.addProperty("uid", 100001);
        comment.addProperty("content", "好可爱");
        comment.addProperty("publishTime", 1700000001000L);
        ApiStandIn.current().store().insert("dynamicComments", comment);
        login("13800000002", "abc123456");
        DynamicDetailActivity page = open();
        // A reply starts only once the login user's info is in (its bound phone is checked).
        idleUntil(() -> UserModel.get().getCacheLoginUserInfo() != null && shows(page.getWindow().getDecorView(), "好可爱") != null);

        // Tapping the comment's text makes the next send a reply to it. The stored reply then
        // carries commentId 1, and the commenter, 100001, as toUid.
        shows(page.getWindow().getDecorView(), "好可爱").performClick();
        ((TextView) page.findViewById(R.id.et_reply)).setText("谢谢");
        page.findViewById(R.id.tv_send).performClick();
        // The reply lands in dynamicReplies, and row 0 is taken as this reply.
        idleUntil(() -> !ApiStandIn.current().store().all("dynamicReplies").isEmpty());
        JsonObject reply = ApiStandIn.current().store().all("dynamicReplies").get(0);
        assertEquals("谢谢", reply.get("content").getAsString());
        assertEquals(1, reply.get("commentId").getAsLong());
        assertEquals(100001, reply.get("toUid").getAsLong());
    }
}
