package com.melnerio.app.ui.login;

import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melnerio.app.R;
import com.melnerio.core.auth.AuthModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiStandIn;
import apiserver.Store;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * The login screens against the API stand-in: password login, a wrong password or SMS code, a new
 * user completing the profile, and binding a phone to a logged-in account (a wrong code is refused).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @After
    public void logOut() {
        // Blocks until the logout completes, so the next test starts with no current user.
        await(AuthModel.get().logout());
    }

    /**
     * The phone extra may be null for screens that don't read it; setup() takes the activity
     * through create, start and resume.
     */
    private static <T extends Activity> T open(Class<T> type, String phone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("phone", phone);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The cast to TextView also covers EditText fields.
     */
    private static void type(Activity screen, int field, String text) {
        ((TextView) screen.findViewById(field)).setText(text);
    }

    /** Clicks the screen's next button and waits for it to close or to toast. */
    private static void next(Activity screen) {
        // Without the reset, a toast from an earlier step would satisfy the wait at once.
        ShadowToast.reset();
        screen.findViewById(R.id.btn_next).performClick();
        idleUntil(() -> screen.isFinishing() || ShadowToast.getLatestToast() != null);
    }

    private static Store store() {
        return ApiStandIn.current().store();
    }

    @Test
    public void passwordLoginLogsInAndAWrongPasswordIsRefused() {
        LoginPasswordActivity screen = open(LoginPasswordActivity.class, null);
        type(screen, R.id.et_account, "13800000001");
        type(screen, R.id.et_password, "wrong-pwd");
        next(screen);
        // A refused password toasts and keeps the screen open.
        assertFalse(screen.isFinishing());
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.et_password, "abc123456");
        next(screen);
        assertTrue(screen.isFinishing());
        assertEquals(100001, AuthModel.get().getCurrentUid());
    }

    @Test
    public void aWrongSmsCodeIsRefused() {
        LoginCodeActivity screen = open(LoginCodeActivity.class, "13900000078");
        idleUntil(() -> ShadowToast.getLatestToast() != null); // the screen has the code request's answer
        // If the real code is "00000" this types "11111", otherwise "00000", so the typed code
        // always differs from the sent one.
        type(screen, R.id.et_code, "00000".equals(ApiStandIn.current().sessions().smsCode("13900000078")) ? "11111" : "00000");
        next(screen);
        assertFalse(screen.isFinishing());
        assertTrue(ShadowToast.showedToast("验证码错误"));
        // A uid of 0 is what AuthModel reports here after the refused login.
        assertEquals(0, AuthModel.get().getCurrentUid());
    }

    @Test
    public void aNewUserCompletesTheProfile() {
        LoginCodeActivity login = open(LoginCodeActivity.class, "13900000079");
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        type(login, R.id.et_code, ApiStandIn.current().sessions().smsCode("13900000079"));
        next(login);
        // A phone with no account yet gets a new user whose nick is empty, as the next line
        // checks.
        long uid = AuthModel.get().getCurrentUid();
        assertEquals("", store().find("users", "uid", uid).get("nick").getAsString());

        AddUserInfoActivity profile = open(AddUserInfoActivity.class, null);
        // A lone space is refused with the same toast as an empty nick.
        type(profile, R.id.tv_nick, " ");
        profile.findViewById(R.id.ok_btn).performClick();
        assertEquals("昵称不能为空！", ShadowToast.getTextOfLatestToast());
        type(profile, R.id.tv_nick, "小明");
        profile.findViewById(R.id.ok_btn).performClick();
        assertEquals("必须要选性别哦", ShadowToast.getTextOfLatestToast());
        // Choosing male is stored as gender 1, as checked below.
        profile.findViewById(R.id.rb_male).performClick();
        profile.findViewById(R.id.ok_btn).performClick();
        idleUntil(profile::isFinishing);

        JsonObject user = store().find("users", "uid", uid);
        assertEquals("小明", user.get("nick").getAsString());
        assertEquals(1, user.get("gender").getAsInt());
    }

    @Test
    public void aLoggedInUserBindsAPhone() {
        // Logs in as user 100002, whose account row gets the bound phone below.
        await(AuthModel.get().login("13800000002", "abc123456", null, null));
        BindPhoneActivity bind = open(BindPhoneActivity.class, null);
        type(bind, R.id.et_account, "13900000080");
        bind.findViewById(R.id.btn_next).performClick();
        // The phone screen starts the code screen instead of finishing, so its intent is replayed
        // into a real BindCodeActivity and the phone extra carries over.
        Intent next = shadowOf(bind).getNextStartedActivity();
        assertEquals(BindCodeActivity.class.getName(), next.getComponent().getClassName());

        BindCodeActivity code = Robolectric.buildActivity(BindCodeActivity.class, next).setup().get();
        idleUntil(() -> ApiStandIn.current().sessions().smsCode("13900000080") != null);
        type(code, R.id.et_code, ApiStandIn.current().sessions().smsCode("13900000080"));
        next(code);
        idleUntil(code::isFinishing);
        assertEquals("13900000080", store().find("accounts", "uid", 100002L).get("phone").getAsString());
    }

    @Test
    public void aWrongBindCodeIsRefused() {
        // Rx errors nobody handled go into this list instead of the default handler, so the last
        // assertion fails if the refused code surfaces as one.
        List<Throwable> unhandled = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(unhandled::add);
        await(AuthModel.get().login("13800000002", "abc123456", null, null));
        BindCodeActivity code = open(BindCodeActivity.class, "13900000081");
        idleUntil(() -> ShadowToast.getLatestToast() != null); // the screen has the code request's answer
        type(code, R.id.et_code, "00000".equals(ApiStandIn.current().sessions().smsCode("13900000081")) ? "11111" : "00000");
        next(code);

        assertFalse(code.isFinishing());
        assertTrue(ShadowToast.showedToast("验证码错误"));
        assertEquals(List.of(), unhandled);
    }
}
