/*
 * Tests VoiceMatchActivity with seeded user 100001 logged in, reaching the page the way the app's
 * router does. ImActionDispatcher handles the voice-bottle route from a bare host activity, and
 * the intent it starts is built into the page. openBottles waits until the page's voice layout is
 * visible and until the per-user must-record preference equals what the test expects. That flag
 * decides whether a like goes through or the record prompt appears. playUntil advances the main
 * looper's clock so animations finish, and likes reads what the server store recorded.
 */
package com.melnerio.app.audio;

import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melnerio.app.R;
import com.melnerio.app.ui.im.ImActionDispatcher;
import com.melnerio.app.ui.widget.higuide.TuTuGuideView;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.im.custom.bean.RouterType;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.utils.SharedPreferenceUtils;
import com.netease.nimlib.ImServer;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import apiserver.ApiStandIn;

/**
 * The voice bottles: a user with a voice of their own likes the bottle shown, a chat with its
 * owner opens and the owner gets a shake-heart message; a user without one is asked to record
 * first and likes nothing. The like guide shows over the first visit only.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceMatchActivityTest {

    /**
     * Login state lives in the AuthModel singleton, so each test logs out to leave the next one
     * starting signed out.
     */
    @After
    public void tearDown() {
        await(AuthModel.get().logout());
    }

    private static VoiceMatchActivity openBottles(boolean mustRecord) {
        // the bottles' voices play through the media player as 8 s of sound
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(8000, 0));
        // Touching UserModel.get() before the login makes sure the model exists, the same order
        // LoggedIn uses.
        UserModel.get();
        login("13800000001", "abc123456");
        idleUntil(() -> UserModel.get().getCacheLoginUserInfo() != null);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The route is handled with empty data from a throwaway host, and the intent it starts
        // becomes the activity under test.
        ImActionDispatcher.handleAction(host, RouterType.VOICE_BOTTLE_PAGE, "");
        VoiceMatchActivity page = Robolectric.buildActivity(VoiceMatchActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The preference defaults to true when unset. Waiting for it to equal mustRecord means the
        // test proceeds only once the page has stored the value this test depends on.
        idleUntil(() -> page.findViewById(R.id.group_voice_layout).getVisibility() == View.VISIBLE
                && SharedPreferenceUtils.getBoolean("voice_must_limit_100001", true) == mustRecord);
        return page;
    }

    /** Runs the main looper with its clock moving, so the bottles' animations play out, while requests answer. */
    private static void playUntil(BooleanSupplier condition) {
        // Stops after 10 s of wall time without failing, leaving the caller's assertions to report
        // what is missing.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // idleFor moves the looper's clock forward by 50 ms and runs whatever falls due, which
            // delayed animation frames need.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // The short real sleep lets work on other threads, such as request answers, arrive
                // between steps.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interruption becomes a test failure rather than being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** The guide overlay over the page's content, or null. */
    private static View guide(Activity page) {
        // The guide is added as a direct child of the content frame, so only that one level is
        // searched.
        ViewGroup content = page.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof TuTuGuideView) {
                return content.getChildAt(i);
            }
        }
        return null;
    }

    private static List<JsonObject> likes() {
        // Each like the page sends is stored under voiceLikes in the server store.
        return ApiStandIn.current().store().all("voiceLikes");
    }

    @Test
    public void likingABottleOpensAChatWithItsOwner() {
        // Gives user 100001 a current voice of their own, with id 2, so the like is allowed.
        JsonObject mine = new JsonObject();
        mine.addProperty("id", 2);
        mine.addProperty("uid", 100001);
        mine.addProperty("voiceUrl", "https://voice.example/2.aac");
        mine.addProperty("voiceLength", 9);
        mine.addProperty("current", true);
        mine.addProperty("time", 1700000000001L);
        ApiStandIn.current().store().insert("voices", mine);
        // false: once the user has a voice, the must-record flag is expected to come out false.
        VoiceMatchActivity page = openBottles(false);

        page.findViewById(R.id.svga_group_voice_like).performClick();
        // Waits for both the stored like and the started chat, since they complete at different
        // times.
        playUntil(() -> !likes().isEmpty() && shadowOf(page).peekNextStartedActivity() != null);

        assertEquals(1, likes().size());
        // The like names the bottle shown, voice 1, not the user's own voice 2.
        assertEquals(1, likes().get(0).get("voiceId").getAsInt());
        assertEquals(1, likes().get(0).get("type").getAsInt());
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertTrue(chat.getComponent().getClassName().endsWith("NimP2PMessageActivity"));
        // Takes the latest message received by account 100002, the owner of the liked bottle.
        IMMessage heart = ImServer.get().receivedBy("100002").get(ImServer.get().receivedBy("100002").size() - 1);
        assertTrue(heart.getAttachment().toJson(false).contains("\"second\":631"));
    }

    @Test
    public void theGuideShowsOnTheFirstVisitOnly() {
        // A first visit by a user without a voice, with the clock moving until the guide appears.
        VoiceMatchActivity first = openBottles(true);
        playUntil(() -> guide(first) != null);
        assertNotNull(guide(first));

        // A second page from a plain intent while still logged in; the first visit's record that
        // the guide was shown must survive into it.
        VoiceMatchActivity again = Robolectric.buildActivity(VoiceMatchActivity.class).setup().get();
        playUntil(() -> again.findViewById(R.id.group_voice_layout).getVisibility() == View.VISIBLE);
        // An extra second on the clock gives a delayed guide time to appear, so its absence is not
        // just timing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(guide(again));
    }

    @Test
    public void withoutAVoiceOfTheirOwnTheUserIsAskedToRecordFirst() {
        VoiceMatchActivity page = openBottles(true);

        page.findViewById(R.id.svga_group_voice_like).performClick();
        // Without a voice, the like ends in a dialog instead of a request.
        playUntil(() -> ShadowDialog.getLatestDialog() != null);

        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message);
        assertEquals("想要进一步了解Ta\n需要先录制一个声音哦~", message.getText().toString());
        assertTrue(likes().isEmpty());
    }
}
