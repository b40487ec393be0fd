/*
 * Drives a private-chat flow under Robolectric. A custom hint message is sent into the chat, and
 * the chat screen is built. The hint's clickable span is tapped, and the intent it starts is used
 * to build the web page screen. The test then checks the web view loaded the live agreement
 * address and that the close button finishes the page. Login and the chat UI registry are set up
 * inside the test and undone in tearDown, so later tests start logged out and unregistered.
 */
package com.melnerio.app.ui.webview;

import static com.melnerio.core.auth.AuthModelTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.melnerio.app.R;
import com.melnerio.app.ui.im.ChatUiRegistry;
import com.melnerio.app.ui.im.avtivity.NimP2PMessageActivity;
import com.melnerio.core.RoomSession;
import com.melnerio.core.UriProvider;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.im.custom.bean.ChatHintAttachment;
import com.netease.nimlib.ImServer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A private chat's hint line (its view registered as the main screen does) links the live-streaming rules: a tap opens them in the simple web
 * page, whose close button leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public class SimpleWebViewActivityTest {

    @After
    public void tearDown() {
        // Paired with register() in the test; as an @After step it also runs when an assertion
        // fails.
        ChatUiRegistry.getInstance().unregister();
        await(AuthModel.get().logout());
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * TextView whose text contains the given piece, or null when none does. The instanceof check
     * in the loop condition keeps leaf views out of the child loop.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void chatHintLinkOpensTheRulesPage() {
        RoomSession.login("13800000001");
        ChatUiRegistry.getInstance().register();
        ChatHintAttachment hint = new ChatHintAttachment();
        hint.setContent("请遵守《整治网络直播乱象》的规定");
        // Sent before the screen is built, so the chat with account 100003 already holds the hint
        // when it loads.
        ImServer.get().send("100003", MessageBuilder.createCustomMessage("100001", SessionTypeEnum.P2P, hint));
        ActivityController<NimP2PMessageActivity> screen = Robolectric.buildActivity(NimP2PMessageActivity.class,
                new Intent().putExtra("account", "100003")).setup();
        NimP2PMessageActivity chat = screen.get();
        // Runs queued main-looper work so the IM answers arrive and the message list is drawn
        // before the view search.
        RoomSession.idle();

        TextView line = find(chat.getWindow().getDecorView(), "《整治网络直播乱象》");
        ((Spanned) line.getText()).getSpans(0, line.length(), ClickableSpan.class)[0].onClick(line);
        // Robolectric only records the started intent, so the next screen is built from it by
        // hand, which also checks the extras the link passes.
        Intent rules = shadowOf(chat).getNextStartedActivity();
        ActivityController<SimpleWebViewActivity> rulesPage = Robolectric.buildActivity(SimpleWebViewActivity.class, rules).setup();
        SimpleWebViewActivity page = rulesPage.get();
        WebView web = page.findViewById(R.id.webview);
        assertEquals(UriProvider.getLiveAgreement(), shadowOf(web).getLastLoadedUrl());
        page.findViewById(R.id.iv_close).performClick();
        assertTrue(page.isFinishing());
        // Both controllers run through pause, stop and destroy, so neither activity outlives the
        // test.
        rulesPage.pause().stop().destroy();
        screen.pause().stop().destroy();
    }
}
