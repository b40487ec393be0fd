/*
 * Opens the topic list from the square and follows one topic to its page. A bare AppCompatActivity
 * hosts SquareFragment, whose more-topics view is tapped; the intent that tap started is captured
 * and used to build AllTopicActivity. Once the topic row shows, tapping its parent must start
 * TopicMainActivity with world id "1". The tearDown logout keeps the login from reaching later
 * tests.
 */
package com.melnerio.app.talsalin.activity;

import static com.melnerio.app.community.dynamic.view.DynamicDetailActivityTest.shows;
import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.melnerio.app.R;
import com.melnerio.app.community.square.SquareFragment;
import com.melnerio.core.auth.AuthModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 更多话题 from the square: the first category's tab lists its own topics, and a topic opens its page. */
@RunWith(RobolectricTestRunner.class)
public class AllTopicActivityTest {

    @After
    public void tearDown() {
        await(AuthModel.get().logout());
    }

    @Test
    public void theFirstCategoryListsItsTopicsAndOpensOne() {
        login("13800000001", "abc123456");
        AppCompatActivity square = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow adds the fragment at once, so its views exist for the findViewById on the next
        // line.
        square.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SquareFragment()).commitNow();
        square.findViewById(R.id.tv_square_more_topic).performClick();
        // getNextStartedActivity only hands back the intent the tap started; nothing runs until
        // the test builds the activity from it.
        Intent more = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        View root = Robolectric.buildActivity(AllTopicActivity.class, more).setup().get().getWindow().getDecorView();
        // The list fills asynchronously; shows returns null until a view with that text is on
        // screen.
        idleUntil(() -> shows(root, "#猫奴世界") != null);

        ((View) shows(root, "#猫奴世界").getParent()).performClick();
        // Taking the next started intent also consumes it, so it must be the one the row tap
        // produced.
        Intent topic = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TopicMainActivity.class.getName(), topic.getComponent().getClassName());
        // The world id travels as a string extra, hence "1" and not a number.
        assertEquals("1", topic.getStringExtra("world_id"));
    }
}
