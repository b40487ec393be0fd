/*
 * Hosts SquareFragment in a bare AppCompatActivity, adding it to android.R.id.content with
 * commitNow so its views exist as soon as the transaction returns. The helper shows, shared from
 * DynamicDetailActivityTest, yields a view showing the given text or null, and each idleUntil
 * polls it against the decor view. The follow feed is first seen empty. A dynamic published
 * through PublishModel for uid 100001 must then appear in it without any further tap.
 */
package com.melnerio.app.community.square;

import static com.melnerio.app.community.dynamic.view.DynamicDetailActivityTest.shows;
import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.melnerio.app.R;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.community.PublishModel;
import com.melnerio.core.community.bean.PublishBody;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The square (main tab 3): it opens on the recommended feed; the follow feed of a user who follows
 * no one tells them to look at the hot feed, and shows what they publish.
 */
@RunWith(RobolectricTestRunner.class)
public class SquareFragmentTest {

    @After
    public void tearDown() {
        await(AuthModel.get().logout());
    }

    @Test
    public void theSquareShowsRecommendedDynamicsAndAFollowFeedThatShowsWhatTheUserPublishes() {
        login("13800000001", "abc123456");
        AppCompatActivity page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SquareFragment()).commitNow();
        View root = page.getWindow().getDecorView();
        idleUntil(() -> shows(root, "我家猫今天会握手了") != null);
        assertNotNull(shows(root, "我家猫今天会握手了"));

        ((View) shows(root, "关注").getParent()).performClick();
        assertEquals(0, ((ViewPager) root.findViewById(R.id.view_pager)).getCurrentItem());
        idleUntil(() -> shows(root, "暂无动态，去热门看看吧~") != null);
        assertNotNull(shows(root, "暂无动态，去热门看看吧~"));

        // uid 100001 is the logged-in account's, so the dynamic is the user's own and shows in
        // their follow feed.
        PublishBody body = new PublishBody();
        body.setUid(100001);
        body.setContent("今晚一起开黑");
        await(PublishModel.get().publish(body)).assertNoErrors();
        idleUntil(() -> shows(root, "今晚一起开黑") != null);
        assertNotNull(shows(root, "今晚一起开黑"));
    }
}
