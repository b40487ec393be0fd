/*
 * Seeds a comment by uid 100003 on dynamic 1 and a like by uid 100004, then opens
 * CommunityNoticeAct as the signed-in account and waits for both notices in its adapter. The like
 * is expected first and the comment second. Tapping "清空" and confirming its dialog must then empty
 * the adapter.
 */
package com.melnerio.app.home.activity;

import static com.melnerio.app.community.dynamic.view.DynamicDetailActivityTest.shows;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.manager.IMMessageManagerTest.asUser;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melnerio.app.LoggedIn;
import com.melnerio.app.R;
import com.melnerio.app.Screens;
import com.melnerio.app.home.adapter.CommunityNoticeAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiStandIn;

/** The interaction notices: Ben sees Cai's comment on his dynamic and Dan's like, and 清空 clears the list. */
@RunWith(RobolectricTestRunner.class)
public class CommunityNoticeActTest {

    @Rule
    public final LoggedIn loggedIn = new LoggedIn("13800000002");

    @Rule
    public final Screens screens = new Screens();

    @Test
    public void theCommentsAndLikesOnTheUsersDynamicAreListedAndCleared() throws Exception {
        JsonObject comment = new JsonObject();
        comment.addProperty("commentId", 1);
        comment.addProperty("dynamicId", 1);
        comment.addProperty("uid", 100003);
        comment.addProperty("content", "好可爱");
        // Published a second in the past, so it is older than the like made just after; the
        // expected order puts that like first.
        comment.addProperty("publishTime", System.currentTimeMillis() - 1000);
        ApiStandIn.current().store().insert("dynamicComments", comment);

        // The like is made through asUser as uid 100004, an account other than the one the rule
        // signs in, so it becomes a notice for the signed-in user.
        asUser(100004, "dynamic/like?dynamicId=1&status=1");

        CommunityNoticeAct notices = screens.open(CommunityNoticeAct.class);
        CommunityNoticeAdapter adapter = (CommunityNoticeAdapter) ((RecyclerView) notices.findViewById(R.id.recycler_view)).getAdapter();
        // Waits until both notices have loaded before reading their order.
        idleUntil(() -> adapter.getData().size() == 2);
        assertEquals("赞了你的动态", adapter.getData().get(0).getMessage());
        assertEquals("好可爱", adapter.getData().get(1).getMessage());

        // shows finds the view displaying "清空" in the window; clicking it opens a confirm dialog,
        // and its btn_ok sends the clear.
        shows(notices.getWindow().getDecorView(), "清空").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        idleUntil(() -> adapter.getData().isEmpty());
        assertEquals(0, adapter.getData().size());
    }
}
