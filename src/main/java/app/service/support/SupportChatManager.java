package app.service.support;

import android.content.Context;

import com.melnerio.app.ui.setting.FeedbackActivity;

/**
 * Customer service. The app's channel to its service staff is the feedback form (the same screen
 * the server's "customer service" action opens); it reads the account when it is sent, so login
 * and logout leave no session here to update or end.
 */
public final class SupportChatManager {

    private SupportChatManager() {
    }

    public static void openCustomerService(Context context) {
        FeedbackActivity.start(context);
    }

    public static void updateUserInfo(boolean pmStatus) {
    }

    public static void logout() {
    }
}
