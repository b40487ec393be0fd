package com.melnerio.app.ui.patriarch;

import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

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

import apiserver.ApiStandIn;

/** Youth mode: set on with a password typed twice (a mismatch is refused), then off with that password. */
@RunWith(RobolectricTestRunner.class)
public class PatriarchPwdActivityTest {

    @Rule
    public final LoggedIn loggedIn = new LoggedIn("13800000003");

    @Before
    public void logIn() {
        idleUntil(() -> UserModel.get().getCacheLoginUserInfo() != null);
    }

    @Test
    public void youthModeIsSetOnWithAConfirmedPasswordAndOffWithIt() {
        PatriarchPwdActivity on = Robolectric.buildActivity(PatriarchPwdActivity.class).setup().get();
        TextView password = on.findViewById(R.id.et_pwd);
        password.setText("1234");
        on.findViewById(R.id.tv_commit).performClick();
        password.setText("4321");
        on.findViewById(R.id.tv_commit).performClick();
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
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

    private static boolean parentMode() {
        return ApiStandIn.current().store().find("users", "uid", 100003L).get("parentMode").getAsBoolean();
    }
}
