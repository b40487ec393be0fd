package app.webjs;

import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.melnerio.app.LoggedIn;
import com.melnerio.app.MainActivity;
import com.melnerio.app.R;
import com.melnerio.app.ui.webview.CommonWebViewActivity;
import com.melnerio.core.UriProvider;
import com.melnerio.core.certification.CertificationModel;
import com.melnerio.core.certification.event.CertificationResultEvent;
import com.melnerio.core.user.UserModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The real-name check: Ann, not certified where the app asks for it, taps "my room" on the home
 * tab; the app asks her to get certified and opens the real-name page, whose face check runs on
 * the identity service. That service can't be reached, so she is told she isn't verified (-1)
 * and stays uncertified.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameCheckTest {

    @Rule
    public final LoggedIn loggedIn = new LoggedIn("13800000001");

    private int certificationType;
    private ActivityController<MainActivity> main;
    private ActivityController<CommonWebViewActivity> web;
    private final List<Integer> results = new ArrayList<>();

    @Subscribe
    public void onCertificationResult(CertificationResultEvent event) {
        results.add(event.getStatus());
    }

    @Before
    public void setUp() {
        certificationType = CertificationModel.get().getCertificationType();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The screens go, or the main screen would still answer later tests' logouts.
        web.pause().stop().destroy();
        main.pause().stop().destroy();
        CertificationModel.get().setCertificationType(certificationType);
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void theFaceCheckOfTheRealNamePageEndsNotVerified() {
        // The start-up configuration's "certification required", set as its init would.
        CertificationModel.get().setCertificationType(1);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = main.get();
        home.findViewById(R.id.main_home_tab).performClick();
        idleUntil(() -> home.findViewById(R.id.iv_my_room) != null);
        home.findViewById(R.id.iv_my_room).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(UriProvider.getTutuRealNamePage(), page.getStringExtra(CommonWebViewActivity.EXTRA_URL));

        web = Robolectric.buildActivity(CommonWebViewActivity.class, page).setup();
        JsBridge bridge = (JsBridge) shadowOf((WebView) web.get().findViewById(R.id.webview)).getJavascriptInterface("androidJsObj");
        bridge.openFaceLiveness("verify-token");
        idleUntil(() -> !results.isEmpty());

        assertEquals(List.of(-1), results);
        assertFalse(UserModel.get().getCacheLoginUserInfo().isCertified());
    }
}
