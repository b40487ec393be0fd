/*
 * Covers the web page screens. CommonWebViewActivity loads the URL it is started with, or finishes
 * when none is given. A link on another host goes to the browser, while one on its own host loads
 * in place. Tests reach the bridge through the JavaScript interface the page registers as
 * androidJsObj and call it directly, then check the views, the window attributes and the intents
 * the screens start. A popup page started by the bridge is TarotPayWebViewActivity, and the
 * treasure box opens DialogWebViewActivity as a bottom sheet. loggedIn records whether a test
 * logged in, so tearDown logs out only then.
 */
package com.melnerio.app.ui.webview;

import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melnerio.app.R;
import com.melnerio.app.avroom.activity.AVRoomActivity;
import com.melnerio.app.public_chat_hall.activity.PublicChatHallHomeActivity;
import com.melnerio.app.treasure_box.activity.TreasureBoxActivity;
import com.melnerio.app.ui.user.UserInfoActivity;
import com.melnerio.app.ui.pay.ChargeActivity;
import com.melnerio.core.UriProvider;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.initial.InitialModel;
import com.melnerio.core.pay.PaymentActivity;
import com.melnerio.core.public_chat_hall.manager.PublicChatHallDataManager;
import com.melnerio.core.user.UserModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.webjs.JsBridge;

/**
 * The web page: it loads the URL it is started with (a link to its own site opens in place, one to
 * another site goes to the browser), and the page's bridge object can hide and
 * show the title bar (initShowNav) and close the page (closeWebView), and open a popup page that
 * closeDialogWebView closes (the full page stays), a pay popup starting its payment once however the
 * device turns; it opens the room it names (the public chat
 * hall's room as the hall screen) and the profile. Without a URL it closes.
 * The treasure box's key page opens as a sheet at the bottom: no title bar, closed by a tap
 * outside, two thirds of the screen high unless the caller gives a height; its bridge tells the
 * page the user and opens the charge page.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonWebViewActivityTest {

    /**
     * All links on this host load in place in the tests below.
     */
    private static final String URL = "https://h5.example.com/activity/index.html";

    /**
     * Set by the tests that log in; tests that never log in skip the logout.
     */
    private boolean loggedIn;

    @After
    public void tearDown() {
        if (loggedIn) {
            await(AuthModel.get().logout());
        }
    }

    @Test
    public void loadsUrlAndObeysBridge() {
        Intent intent = new Intent().putExtra(CommonWebViewActivity.EXTRA_URL, URL);
        ActivityController<CommonWebViewActivity> c =
                Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup();
        CommonWebViewActivity page = c.get();
        WebView web = page.findViewById(R.id.webview);
        // The shadow records the URL the page loaded at setup.
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());

        // The page registers the bridge under the name androidJsObj, which is how page scripts
        // reach it.
        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface("androidJsObj");
        View titleBar = page.findViewById(R.id.title_bar);
        bridge.initShowNav(false);
        assertEquals(View.GONE, titleBar.getVisibility());
        bridge.initShowNav(true);
        assertEquals(View.VISIBLE, titleBar.getVisibility());

        assertFalse(page.isFinishing());
        // closeWebView finishes the page.
        bridge.closeWebView();
        assertTrue(page.isFinishing());
        c.pause().stop().destroy();
    }

    @Test
    public void aLinkToAnotherSiteGoesToTheBrowser() {
        ActivityController<CommonWebViewActivity> c = Robolectric.buildActivity(CommonWebViewActivity.class,
                new Intent().putExtra(CommonWebViewActivity.EXTRA_URL, URL)).setup();
        WebView web = c.get().findViewById(R.id.webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // true means the web view does not load the link itself; a link to another host becomes a
        // started view intent whose data is the link.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://other.example.org/page.html"));
        assertEquals("https://other.example.org/page.html", shadowOf(c.get()).getNextStartedActivity().getDataString());
        // The page stays on its own URL after the outside link.
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        // A link on the page's own host is also taken over, but loaded in the same web view.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://h5.example.com/activity/rule.html"));
        assertEquals("https://h5.example.com/activity/rule.html", shadowOf(web).getLastLoadedUrl());
        c.pause().stop().destroy();
    }

    @Test
    public void bridgeOpensAPopupPageOnlyItsCloseCallCloses() {
        ActivityController<CommonWebViewActivity> c = Robolectric.buildActivity(CommonWebViewActivity.class,
                new Intent().putExtra(CommonWebViewActivity.EXTRA_URL, URL)).setup();
        JsBridge bridge = (JsBridge) shadowOf((WebView) c.get().findViewById(R.id.webview)).getJavascriptInterface("androidJsObj");
        String popupUrl = "https://h5.example.com/tarot/index.html";
        // openDialogWebview starts the popup screen; the test builds it from the intent that was
        // started.
        bridge.openDialogWebview(popupUrl);
        ActivityController<TarotPayWebViewActivity> p = Robolectric.buildActivity(TarotPayWebViewActivity.class,
                shadowOf(c.get()).getNextStartedActivity()).setup();
        WebView web = p.get().findViewById(R.id.webview);
        assertEquals(popupUrl, shadowOf(web).getLastLoadedUrl());
        // The popup sits in the middle of the screen.
        assertEquals(Gravity.CENTER, p.get().getWindow().getAttributes().gravity);

        // The full page's closeDialogWebView does not finish the full page.
        bridge.closeDialogWebView();
        assertFalse(c.get().isFinishing());
        ((JsBridge) shadowOf(web).getJavascriptInterface("androidJsObj")).closeDialogWebView();
        assertTrue(p.get().isFinishing());
        p.pause().stop().destroy();
        c.pause().stop().destroy();
    }

    @Test
    public void aPayPopupTurnedWithTheDeviceDoesNotStartItsPaymentAgain() {
        ActivityController<TarotPayWebViewActivity> p = Robolectric.buildActivity(TarotPayWebViewActivity.class,
                new Intent().putExtra("url", URL).putExtra("payJson", "{\"chargeProdId\":\"1\"}")).setup();
        assertEquals(PaymentActivity.class.getName(), shadowOf(p.get()).getNextStartedActivity().getComponent().getClassName());

        // recreate plays a device turn: the activity is destroyed and built again with the same
        // intent.
        p.recreate();
        // The first start was already taken above, so null means the recreated page started
        // nothing new.
        assertNull(shadowOf(p.get()).getNextStartedActivity());
        p.pause().stop().destroy();
    }

    @Test
    public void bridgeOpensTheHallTheRoomAndTheProfileItNames() {
        login("13800000001", "abc123456");
        loggedIn = true;
        // The public chat hall's uid comes from the initial data, so it is fetched and polled for.
        InitialModel.get().init(true);
        idleUntil(() -> PublicChatHallDataManager.get().getPublicChatHallUid() != null);
        ActivityController<CommonWebViewActivity> c = Robolectric.buildActivity(CommonWebViewActivity.class,
                new Intent().putExtra(CommonWebViewActivity.EXTRA_URL, URL)).setup();
        JsBridge bridge = (JsBridge) shadowOf((WebView) c.get().findViewById(R.id.webview)).getJavascriptInterface("androidJsObj");

        // The hall's uid opens the hall screen instead of a room screen.
        bridge.openRoom(PublicChatHallDataManager.get().getPublicChatHallUid());
        assertEquals(PublicChatHallHomeActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        bridge.openRoom("100002");
        Intent room = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(AVRoomActivity.class.getName(), room.getComponent().getClassName());
        // The string uid reaches AVRoomActivity as a long ROOM_UID extra.
        assertEquals(100002L, room.getLongExtra("ROOM_UID", 0));
        bridge.openPersonPage("100003");
        Intent profile = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        // openPersonPage passes the uid as the long userId extra UserInfoActivity reads.
        assertEquals(100003L, profile.getLongExtra("userId", 0));
        c.pause().stop().destroy();
    }

    @Test
    public void closesWithoutUrl() {
        ActivityController<CommonWebViewActivity> c =
                Robolectric.buildActivity(CommonWebViewActivity.class, new Intent()).setup();
        // With no URL extra, the page finishes during setup.
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
    }

    @Test
    public void treasureBoxKeyPageOpensAsABottomSheet() {
        // Gets the user model before logging in, so its cached user is there for the bridge's
        // getUid.
        UserModel.get();
        login("13800000001", "abc123456");
        idleUntil(() -> UserModel.get().getCacheLoginUserInfo() != null);
        loggedIn = true;
        ActivityController<TreasureBoxActivity> box = Robolectric.buildActivity(TreasureBoxActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TreasureBoxActivity.class)).setup();
        // tv_get_key starts the sheet without a height; ll_get_key starts it with EXTRA_HEIGHT
        // set.
        box.get().findViewById(R.id.tv_get_key).performClick();
        Intent sheet = shadowOf(box.get()).getNextStartedActivity();
        box.get().findViewById(R.id.ll_get_key).performClick();
        Intent sized = shadowOf(box.get()).getNextStartedActivity();

        ActivityController<DialogWebViewActivity> c = Robolectric.buildActivity(DialogWebViewActivity.class, sheet).setup();
        DialogWebViewActivity page = c.get();
        WebView web = page.findViewById(R.id.webview);
        assertEquals(UriProvider.getBoxKey(), shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, page.findViewById(R.id.title_bar).getVisibility());
        assertEquals(Gravity.BOTTOM, page.getWindow().getAttributes().gravity);
        // The default height is two thirds of the display in whole pixels; for example, 1920
        // becomes 1280.
        assertEquals(page.getResources().getDisplayMetrics().heightPixels * 2 / 3, page.getWindow().getAttributes().height);
        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface("androidJsObj");
        // getUid answers with the logged-in user's uid as a string.
        assertEquals("100001", bridge.getUid());
        bridge.openChargePage();
        assertEquals(ChargeActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // An outside touch at (-10, -10), which is beyond the window, closes the sheet.
        page.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, -10, -10, 0));
        assertTrue(page.isFinishing());
        c.pause().stop().destroy();

        ActivityController<DialogWebViewActivity> s = Robolectric.buildActivity(DialogWebViewActivity.class, sized).setup();
        // A height given by the caller replaces the default two thirds.
        assertEquals(sized.getIntExtra(DialogWebViewActivity.EXTRA_HEIGHT, 0), s.get().getWindow().getAttributes().height);
        // A missing extra would read as 0, so this makes sure the check above compared a real
        // height.
        assertTrue(sized.getIntExtra(DialogWebViewActivity.EXTRA_HEIGHT, 0) > 0);
        s.pause().stop().destroy();
        box.pause().stop().destroy();
    }
}
