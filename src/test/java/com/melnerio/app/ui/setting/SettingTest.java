/*
 * Drives the settings, reset-password, notice and privacy screens under Robolectric while the
 * LoggedIn rule keeps a user logged in, and checks what they leave behind: toasts and dialogs the
 * shadows record, rows in the store that ApiStandIn.current() returns, and the permissions the
 * package's manifest lists. Most tests click a view and then poll with idleUntil, because the
 * screens answer only once their requests return. offered clears the shadow dialog record before
 * each click, so the dialog it returns belongs to that click. declared, sysMsgNotify and
 * userExpand only read state and never touch a screen. forgetTheOffer resets the upgrade model's
 * shown-dialog flag after every test.
 */
package com.melnerio.app.ui.setting;

import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.liulishuo.okdownload.OkDownloadProvider;
import com.melnerio.app.LoggedIn;
import com.melnerio.app.R;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.upgrade.model.UpgradeModel;
import com.melnerio.core.upgrade.bean.NewestVersionInfo;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apiserver.ApiStandIn;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

/**
 * The settings screens of a logged-in user: logging out, the update check, the notice and privacy switches the
 * server keeps, and the permissions the package declares; leaving a settings screen at once ends its requests quietly;
 * the eye on a password field shows the password and hides it again.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * Logs in the account with this phone number around each test; helpers below read that
     * account's row as uid 100001, the uid the web page bridge reports after the same login.
     */
    @Rule
    public final LoggedIn loggedIn = new LoggedIn("13800000001");

    @After
    public void forgetTheOffer() {
        // Runs after every test, so no test starts with the shown-dialog flag left set by an
        // earlier one.
        UpgradeModel.get().setHasShowDialog(false);
    }

    @Test
    public void checkingForUpdatesOffersANewerVersionAndAForcedOneCannotBePutOff() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rly_check).performClick();
        // The check answers through a request, so the toast appears only after polling; with no
        // newest version in the store, the reply gives the up-to-date toast.
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

        JsonObject newest = new JsonObject();
        newest.addProperty("updateVersion", "9.9.9");
        newest.addProperty("updateStatus", NewestVersionInfo.STATUS_RECOMMEND_UPDATE);
        // Puts the newest-version entry under the store's version setting, which is where the next
        // check reads it; 9.9.9 is above the app's V1.0.0.
        ApiStandIn.current().store().setting("version").add("newest", newest);
        AlertDialog offer = offered(settings);
        assertEquals("发现新版本 9.9.9", ((TextView) offer.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // A recommended update can still be put off, so the negative button shows.
        assertEquals(View.VISIBLE, offer.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        offer.dismiss();

        // The object is already held by the store, since Gson's add keeps the element itself, so
        // changing it here changes the stored entry without a second add.
        newest.addProperty("updateStatus", NewestVersionInfo.STATUS_FORCE_UPDATE);
        AlertDialog forced = offered(settings);
        assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // A forced update offers no way out: no negative button, and neither back nor a tap
        // outside cancels the dialog.
        assertFalse(shadowOf(forced).isCancelable());
    }

    @Test
    public void anAcceptedUpdateIsDownloadedAndHandedToTheInstaller() throws Exception {
        // Creates the download library's content provider, which a device would create when the
        // app starts.
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Gives the download folder 1000 blocks in total, free and available, so any free-space
        // check on it finds room.
        ShadowStatFs.registerStats(downloads, 1000, 1000, 1000);
        // As on a device, the public folders lie in the external storage.
        ShadowEnvironment.setExternalStorageDirectory(downloads.getParentFile().toPath());
        String apk = "the new version";
        MockWebServer server = new MockWebServer();
        // A HEAD request gets only a Content-Length of the body's length (15 for "the new
        // version"); any other request gets the body itself.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getMethod().equals("HEAD") ? new MockResponse().setHeader("Content-Length", apk.length()) : new MockResponse().setBody(apk);
            }
        });
        JsonObject newest = new JsonObject();
        newest.addProperty("updateVersion", "9.9.9");
        newest.addProperty("updateStatus", NewestVersionInfo.STATUS_RECOMMEND_UPDATE);
        newest.addProperty("updateDownloadLink", server.url("/app.apk").toString());
        // The hash is taken from the same string the server sends, so a check of the downloaded
        // file against it matches.
        newest.addProperty("updateFileMd5", ByteString.encodeUtf8(apk).md5().hex());
        ApiStandIn.current().store().setting("version").add("newest", newest);
        // Clicking the positive button accepts the update, which starts the download.
        offered(Robolectric.buildActivity(SettingActivity.class).setup().get()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls until an activity start is recorded; peek leaves it in place for the read below.
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        server.shutdown();

        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file lands in the public Download folder under the name app.apk, as in the link's
        // path, and is shared through the app's file provider rather than as a file path.
        assertEquals("content://com.melnerio.app.fileprovider/external/Download/app.apk", install.getData().toString());
        // Android 8 and later hand the installer an APK only from an app that asks for this permission.
        assertTrue(declared().contains(Manifest.permission.REQUEST_INSTALL_PACKAGES));
    }

    @Test
    public void settingsShowTheAppVersion() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The text is the version prefixed with V.
        assertEquals("V1.0.0", ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void theEyeShowsTheNewPasswordAndHidesItAgain() {
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        TextView password = reset.findViewById(R.id.edit);
        View eye = reset.findViewById(R.id.fl_eyes);
        // The first click shows the password as plain text; the second puts the password
        // transformation back.
        eye.performClick();
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        eye.performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    private static AlertDialog offered(SettingActivity settings) {
        // Without the reset, the dialog from an earlier click would satisfy the wait at once and
        // be returned instead of the new one.
        ShadowDialog.reset();
        settings.findViewById(R.id.rly_check).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void logoutEndsTheSessionAndClosesSettings() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.btn_login_out).performClick();
        // Logout ends with the screen finishing, so the test waits for that before checking the
        // session.
        idleUntil(settings::isFinishing);
        assertTrue(settings.isFinishing());
        // A uid of 0 means no user is logged in.
        assertEquals(0, AuthModel.get().getCurrentUid());
    }

    @Test
    public void leavingTheSettingsOrNoticeScreenBeforeItsRequestsEndLeavesNoUnhandledError() {
        List<Throwable> unhandled = new ArrayList<>();
        // Collects every error RxJava would otherwise pass to the thread as unhandled, so the test
        // can assert there were none.
        RxJavaPlugins.setErrorHandler(unhandled::add);
        // The requests stay pending, as on a slow network.
        RxJavaPlugins.setIoSchedulerHandler(io -> new TestScheduler());
        // Each screen goes through its whole lifecycle while its requests are still pending, which
        // is when an ended subscription could report an error.
        Robolectric.buildActivity(SettingActivity.class).setup().pause().stop().destroy();
        Robolectric.buildActivity(NoticeSettingActivity.class).setup().pause().stop().destroy();
        // Puts the default io scheduler back, so later tests run their requests normally.
        RxJavaPlugins.setIoSchedulerHandler(null);
        assertEquals(List.of(), unhandled);
    }

    @Test
    public void aNoticeSwitchIsKeptByTheServer() {
        NoticeSettingActivity notices = Robolectric.buildActivity(NoticeSettingActivity.class).setup().get();
        ViewGroup items = notices.findViewById(R.id.ll_container);
        // Two rows appear once the notice settings have loaded; the first row holds the flag
        // sysMsgNotify reads.
        idleUntil(() -> items.getChildCount() == 2);
        View sysSwitch = items.getChildAt(0).findViewById(R.id.switch_notice);
        // The flag starts on, so a click that is kept turns it off.
        assertTrue(sysMsgNotify());
        sysSwitch.performClick();
        idleUntil(() -> !sysMsgNotify());
        assertFalse(sysMsgNotify());
    }

    @Test
    public void thePackageRequestsEachPermissionItsCodeNeeds() throws Exception {
        // A phone denies, without asking, a permission that the manifest does not declare.
        assertTrue(declared().containsAll(Arrays.asList(Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.VIBRATE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)));
    }

    @Test
    public void theLocationSwitchAsksForLocationAndTheServerKeepsIt() throws Exception {
        PrivacySettingActivity privacy = Robolectric.buildActivity(PrivacySettingActivity.class).setup().get();
        // Without location granted, opening the screen turns the flag off.
        idleUntil(() -> !userExpand("showLocation"));
        privacy.findViewById(R.id.switch_location).performClick();
        // The switch asks for both location permissions at once, as the last permission request
        // shows.
        ShadowActivity.PermissionsRequest asked = shadowOf(privacy).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                Arrays.asList(asked.requestedPermissions));
        assertTrue(declared().containsAll(Arrays.asList(asked.requestedPermissions)));
        // Robolectric shows no permission dialog, so the grant for both permissions is handed to
        // the screen directly.
        privacy.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Once granted, the screen turns the flag on through the server and the store row changes.
        idleUntil(() -> userExpand("showLocation"));
        assertTrue(userExpand("showLocation"));
    }

    private static List<String> declared() throws PackageManager.NameNotFoundException {
        // requestedPermissions holds the uses-permission entries of the app's manifest.
        return Arrays.asList(RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo("com.melnerio.app",
                PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    private static boolean sysMsgNotify() {
        return userExpand("sysMsgNotify");
    }

    private static boolean userExpand(String flag) {
        JsonObject user = ApiStandIn.current().store().find("users", "uid", 100001L);
        // A user row without userExpand counts as every flag on; otherwise the named boolean
        // inside it decides.
        return !user.has("userExpand") || user.getAsJsonObject("userExpand").get(flag).getAsBoolean();
    }
}
