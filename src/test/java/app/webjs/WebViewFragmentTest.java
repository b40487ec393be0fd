package app.webjs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import com.melnerio.app.avroom.activity.AVRoomActivity;
import com.melnerio.core.UriProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.web.fragment.TopMessageFragment;

/**
 * The public chat hall's headlines tab (made as the hall screen makes it; the hall itself is left
 * out, its model would stay on for later tests) is an embedded web page: it loads the headlines,
 * with the app's bridge; an Alipay link goes to the Alipay app, a link that isn't http stays
 * unopened, one to another site goes to the browser and one to its own site opens in place; the
 * page's bridge opens the room it names with a gift.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentTest {

    @Test
    public void headlinesTabLoadsItsPageAndSendsAlipayLinksOut() {
        FragmentActivity hall = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TopMessageFragment headlines = TopMessageFragment.newInstance();
        hall.getSupportFragmentManager().beginTransaction().add(android.R.id.content, headlines).commitNow();
        WebView web = (WebView) headlines.requireView();
        assertEquals(UriProvider.getErbanTopMessageUrl(), shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getJavascriptInterface("androidJsObj") instanceof JsBridge);

        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, "alipays://platformapi/startapp?appId=1"));
        assertEquals("alipays://platformapi/startapp?appId=1", shadowOf(hall).getNextStartedActivity().getDataString());
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://dl/business"));
        assertNull(shadowOf(hall).getNextStartedActivity());
        assertTrue(client.shouldOverrideUrlLoading(web, "http://news.example.com/story"));
        assertEquals("http://news.example.com/story", shadowOf(hall).getNextStartedActivity().getDataString());
        assertEquals(UriProvider.getErbanTopMessageUrl(), shadowOf(web).getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(web, UriProvider.getRelatedToMeHeadLineUrl()));
        assertEquals(UriProvider.getRelatedToMeHeadLineUrl(), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void headlinesBridgeOpensTheRoomItNamesWithAGift() {
        FragmentActivity hall = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TopMessageFragment headlines = TopMessageFragment.newInstance();
        hall.getSupportFragmentManager().beginTransaction().add(android.R.id.content, headlines).commitNow();
        JsBridge bridge = (JsBridge) shadowOf((WebView) headlines.requireView()).getJavascriptInterface("androidJsObj");

        bridge.openRoomForGiftId("100002", 7);
        shadowOf(Looper.getMainLooper()).idle();
        Intent room = shadowOf(hall).getNextStartedActivity();
        assertEquals(AVRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(100002L, room.getLongExtra("ROOM_UID", 0));
        assertEquals(7, room.getIntExtra("giftId", 0));
    }
}
