package com.melnerio.app.ui.setting;

import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.melnerio.app.R;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.user.UserModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiStandIn;

/** The settings screens of a logged-in user: logging out, and the notice switches the server keeps. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Before
    public void logIn() {
        UserModel.get();
        await(AuthModel.get().login("13800000001", "abc123456", null, null));
    }

    @After
    public void logOut() {
        await(AuthModel.get().logout());
    }

    @Test
    public void logoutEndsTheSessionAndClosesSettings() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.btn_login_out).performClick();
        idleUntil(settings::isFinishing);
        assertTrue(settings.isFinishing());
        assertEquals(0, AuthModel.get().getCurrentUid());
    }

    @Test
    public void aNoticeSwitchIsKeptByTheServer() {
        NoticeSettingActivity notices = Robolectric.buildActivity(NoticeSettingActivity.class).setup().get();
        ViewGroup items = notices.findViewById(R.id.ll_container);
        idleUntil(() -> items.getChildCount() == 2);
        View sysSwitch = items.getChildAt(0).findViewById(R.id.switch_notice);
        assertTrue(sysMsgNotify());
        sysSwitch.performClick();
        idleUntil(() -> !sysMsgNotify());
        assertFalse(sysMsgNotify());
    }

    private static boolean sysMsgNotify() {
        return ApiStandIn.current().store().find("users", "uid", 100001L)
                .getAsJsonObject("userExpand").get("sysMsgNotify").getAsBoolean();
    }
}
