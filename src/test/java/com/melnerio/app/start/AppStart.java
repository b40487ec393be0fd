package com.melnerio.app.start;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.melnerio.app.R;
import com.melnerio.app.application.XChatApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import apiserver.ApiStandIn;

/**
 * The app's start (README): runs the Application from the manifest under Robolectric, then the
 * manifest's launcher activity, as a new user would: agrees to the privacy dialog, follows the
 * splash to the main screen and its login screens, logs in by phone and the SMS code the API
 * stand-in "sent" (read from its store), then opens the five tabs. It writes a PNG of each screen it
 * reaches under target/screens/ and prints them. Run it with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /** The phone a new user logs in with. */
    static final String PHONE = "13900000077";

    private static final int[] TABS = {R.id.main_home_tab, R.id.main_party_tab, R.id.main_square_tab,
            R.id.main_msg_tab, R.id.main_me_tab};

    /** The screens reached, in order; the last entry says what stopped the walk, if anything did. */
    final List<String> reached = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    @Test
    public void start() {
        walk();
        System.out.println("[start] reached: " + String.join(" -> ", reached));
    }

    /** Walks the start as far as it goes; never throws: what stops it ends the list. */
    List<String> walk() {
        try {
            XChatApplication app = (XChatApplication) RuntimeEnvironment.getApplication();
            assertNotNull(app);
            reached.add("Application " + app.getClass().getSimpleName());

            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
            launch(new Intent(main).setClassName(app, launchers.get(0).activityInfo.name));

            Dialog privacy = ShadowDialog.getLatestDialog();
            screen(privacy.getWindow().getDecorView(), privacy.getClass().getSimpleName());
            privacy.findViewById(R.id.tv_agree).performClick();

            Activity mainActivity = null;
            boolean loggedIn = false;
            for (int step = 0; step < 12 && !loggedIn; step++) {
                Activity screen = follow();
                if (screen == null) break;
                if (screen.getClass().getSimpleName().equals("MainActivity")) mainActivity = screen;
                if (screen.getClass().getSimpleName().equals("LoginPhoneActivity")) {
                    ((TextView) screen.findViewById(R.id.et_account)).setText(PHONE);
                    screen.findViewById(R.id.btn_next).performClick();
                } else if (screen.getClass().getSimpleName().equals("LoginCodeActivity")) {
                    if (!waitFor(() -> ApiStandIn.current().sessions().smsCode(PHONE) != null, 10_000)) {
                        reached.add("(no SMS code sent to " + PHONE + ")");
                        return reached;
                    }
                    String code = ApiStandIn.current().sessions().smsCode(PHONE);
                    ((TextView) screen.findViewById(R.id.et_code)).setText(code);
                    screen.findViewById(R.id.btn_next).performClick();
                    Activity codeScreen = screen;
                    loggedIn = waitFor(codeScreen::isFinishing, 10_000);
                    if (!loggedIn) {
                        reached.add("(login did not finish)");
                        return reached;
                    }
                }
            }
            if (mainActivity == null) {
                reached.add("(MainActivity not reached)");
                return reached;
            }
            // A new user is sent on to complete the profile (nick, gender) once logged in.
            for (Activity more = follow(); more != null; more = follow()) {
                if (more.getClass().getSimpleName().equals("AddUserInfoActivity")) {
                    Activity profile = more;
                    TextView nick = profile.findViewById(R.id.tv_nick);
                    waitFor(() -> nick.getText().length() > 0, 5_000);
                    if (nick.getText().length() == 0) nick.setText("new user");
                    profile.findViewById(R.id.rb_male).performClick();
                    profile.findViewById(R.id.ok_btn).performClick();
                    if (!waitFor(profile::isFinishing, 10_000)) {
                        reached.add("(profile not accepted)");
                        return reached;
                    }
                }
            }
            for (int tab : TABS) {
                mainActivity.findViewById(tab).performClick();
                idle(500);
                screen(mainActivity.getWindow().getDecorView(), "MainActivity-" + mainActivity.getResources().getResourceEntryName(tab));
            }
        } catch (Throwable t) {
            reached.add("(stopped: " + t + ")");
            t.printStackTrace(System.out);
        }
        return reached;
    }

    /** Starts the next activity something started, if one was started within a few seconds. */
    private Activity follow() throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 3_000);
        return next[0] == null ? null : launch(next[0]);
    }

    private Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        Activity activity = controller.get();
        idle(300);
        screen(activity.getWindow().getDecorView(), type.getSimpleName());
        return activity;
    }

    /** Closes the screens the walk opened, last first, so none listens to later tests' logins. */
    void close() {
        for (int i = started.size() - 1; i >= 0; i--) {
            if (!started.get(i).get().isDestroyed()) started.get(i).pause().stop().destroy();
        }
        idle(0);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper (with the clock) until the condition holds or the time is up. */
    private static boolean waitFor(BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            idle(100);
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    private void screen(View view, String name) throws Exception {
        int w = Math.max(view.getWidth(), 1), h = Math.max(view.getHeight(), 1);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bmp));
        File out = new File("target/screens/" + String.format("%02d-", reached.size()) + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        reached.add(name);
    }
}
