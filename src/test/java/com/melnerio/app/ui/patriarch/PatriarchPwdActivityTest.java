package com.melnerio.app.ui.patriarch;

import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melnerio.app.LoggedIn;
import com.melnerio.app.R;
import com.melnerio.core.user.UserModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiStandIn;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Youth mode: set on with a password typed twice (a mismatch is refused), then off with that password;
 * a wrong password leaves it on, with the server's refusal shown.
 */
@RunWith(RobolectricTestRunner.class)
public class PatriarchPwdActivityTest {

    @Rule
    public final LoggedIn loggedIn = new LoggedIn("13800000003");

    @Before
    public void logIn() {
        // The cached login user must be loaded before any screen opens; the second test also
        // dereferences it.
        idleUntil(() -> UserModel.get().getCacheLoginUserInfo() != null);
    }

    @Test
    public void youthModeIsSetOnWithAConfirmedPasswordAndOffWithIt() {
        PatriarchPwdActivity on = Robolectric.buildActivity(PatriarchPwdActivity.class).setup().get();
        TextView password = on.findViewById(R.id.et_pwd);
        // The first commit records the entry and the second compares the new entry with it.
        password.setText("1234");
        on.findViewById(R.id.tv_commit).performClick();
        password.setText("4321");
        on.findViewById(R.id.tv_commit).performClick();
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        // Matching the first entry, 1234, turns the mode on and finishes the screen.
        password.setText("1234");
        on.findViewById(R.id.tv_commit).performClick();
        idleUntil(on::isFinishing);
        assertEquals("青少年模式已开启", ShadowToast.getTextOfLatestToast());
        assertTrue(parentMode());

        // With youth mode on, the screen has no confirm button: four digits switch it off.
        PatriarchPwdActivity off = Robolectric.buildActivity(PatriarchPwdActivity.class).setup().get();
        ((TextView) off.findViewById(R.id.et_pwd)).setText("1234");
        idleUntil(off::isFinishing);
        assertFalse(parentMode());
    }

    @Test
    public void aWrongPasswordLeavesYouthModeOnAndIsOnlyToasted() {
        List<Throwable> unhandled = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(unhandled::add);
        JsonObject user = ApiStandIn.current().store().find("users", "uid", 100003L);
        user.addProperty("parentMode", true);
        user.addProperty("parentPwd", "1234");
        UserModel.get().getCacheLoginUserInfo().setParentMode(true);

        PatriarchPwdActivity off = Robolectric.buildActivity(PatriarchPwdActivity.class).setup().get();
        ((TextView) off.findViewById(R.id.et_pwd)).setText("4321");
        // Waits for the server's refusal to come back as a toast.
        idleUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(off.isFinishing());
        assertTrue(parentMode());
        // The refusal must be handled by the screen, not left as an unhandled Rx error.
        assertEquals(List.of(), unhandled);
    }

    private static boolean parentMode() {
        return ApiStandIn.current().store().find("users", "uid", 100003L).get("parentMode").getAsBoolean();
    }
}
