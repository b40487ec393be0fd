package app.webjs;

import static com.melnerio.core.auth.AuthModelTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.melnerio.app.public_chat_hall.activity.PublicChatHallHomeActivity;
import com.melnerio.core.RoomSession;
import com.melnerio.core.UriProvider;
import com.melnerio.core.auth.AuthModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.web.fragment.TopMessageFragment;

/**
 * The public chat hall's headlines tab is an embedded web page: it loads the headlines, with the
 * app's bridge; an Alipay link goes to the Alipay app, a link that isn't http stays unopened.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentTest {

    @After
    public void tearDown() {
        await(AuthModel.get().logout());
    }

    @Test
    public void headlinesTabLoadsItsPageAndSendsAlipayLinksOut() {
        RoomSession.login("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublicChatHallHomeActivity.class).putExtra("key_page", 1);
        PublicChatHallHomeActivity hall = Robolectric.buildActivity(PublicChatHallHomeActivity.class, intent).setup().get();
        RoomSession.idle();
        Fragment headlines = null;
        for (Fragment f : hall.getSupportFragmentManager().getFragments()) {
            headlines = f instanceof TopMessageFragment ? f : headlines;
        }
        WebView web = (WebView) headlines.requireView();
        assertEquals(UriProvider.getErbanTopMessageUrl(), shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getJavascriptInterface("androidJsObj") instanceof JsBridge);

        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, "alipays://platformapi/startapp?appId=1"));
        assertEquals("alipays://platformapi/startapp?appId=1", shadowOf(hall).getNextStartedActivity().getDataString());
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://dl/business"));
        assertNull(shadowOf(hall).getNextStartedActivity());
        assertEquals(UriProvider.getErbanTopMessageUrl(), shadowOf(web).getLastLoadedUrl());
    }
}
