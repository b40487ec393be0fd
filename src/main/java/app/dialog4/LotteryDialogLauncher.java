/*
 * Shows the lottery dialog only when the context can host an AppCompat dialog and the top activity
 * is not the splash, guide or add-user-info screen. In all other cases the call does nothing.
 */
package app.dialog4;

import android.content.Context;

import com.melnerio.app.guide.GuideActivity;
import com.melnerio.app.other.activity.SplashActivity;
import com.melnerio.app.ui.login.AddUserInfoActivity;
import com.melnerio.core.utils.ActivityUtil;


public class LotteryDialogLauncher {

    public static void showLotteryDialog(Context context) {
        // Returns at once when the context cannot show an AppCompat dialog.
        if (!ActivityUtil.isCanShowAppCompatDialog(context)) {
            return;
        }
        // The dialog is suppressed while any of these three onboarding screens is on top.
        if (ActivityUtil.isTopActivity(context,
                SplashActivity.class.getName()) || ActivityUtil.isTopActivity(context, GuideActivity.class.getName()) || ActivityUtil.isTopActivity(context, AddUserInfoActivity.class.getName())) {
            return;
        }
        new LotteryDialog(context).show();
    }
}
