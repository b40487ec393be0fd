/*
 * Checks that the application built from the manifest is the very instance both XChatApplication
 * and the library layer's BaseApp hand out, showing start-up registered it with each.
 */
package com.melnerio.app;

import static org.junit.Assert.assertSame;

import com.melnerio.app.application.XChatApplication;
import com.melnerio.library.common.application.BaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

    @Test
    public void manifestApplicationStartsAndInitsTheLibraryLayer() {
        XChatApplication app = (XChatApplication) RuntimeEnvironment.getApplication();
        assertSame(app, XChatApplication.getInstance());
        assertSame(app, BaseApp.getContext());
    }
}
