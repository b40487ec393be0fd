package com.melnerio.app.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.melnerio.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.webjs.JsBridge;

/**
 * The web page: it loads the URL it is started with, and the page's bridge object can hide and
 * show the title bar (initShowNav) and close the page (closeWebView). Without a URL it closes.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonWebViewActivityTest {

    private static final String URL = "https://h5.example.com/activity/index.html";

    @Test
    public void loadsUrlAndObeysBridge() {
        Intent intent = new Intent().putExtra(CommonWebViewActivity.EXTRA_URL, URL);
        ActivityController<CommonWebViewActivity> c =
                Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup();
        CommonWebViewActivity page = c.get();
        WebView web = page.findViewById(R.id.webview);
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());

        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface("androidJsObj");
        View titleBar = page.findViewById(R.id.title_bar);
        bridge.initShowNav(false);
        assertEquals(View.GONE, titleBar.getVisibility());
        bridge.initShowNav(true);
        assertEquals(View.VISIBLE, titleBar.getVisibility());

        assertFalse(page.isFinishing());
        bridge.closeWebView();
        assertTrue(page.isFinishing());
        c.pause().stop().destroy();
    }

    @Test
    public void closesWithoutUrl() {
        ActivityController<CommonWebViewActivity> c =
                Robolectric.buildActivity(CommonWebViewActivity.class, new Intent()).setup();
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
    }
}
