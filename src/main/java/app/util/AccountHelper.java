package app.util;

import androidx.annotation.Nullable;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.auth.entity.AccountInfo;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;
import com.netease.nimlib.sdk.StatusCode;

/**
 * The logged-in account as the screens read it: the account and uid from AuthModel, the user, its
 * level and youth (PM) mode from UserModel's cached login user.
 */
public final class AccountHelper {

    private AccountHelper() {
    }

    /** The logged-in account, or null when nobody is logged in. */
    @Nullable
    public static AccountInfo getAccount() {
        AccountInfo account = AuthModel.get().getCurrentAccountInfo();
        return account == null || account.getUid() == 0 ? null : account;
    }

    public static long getUid() {
        return AuthModel.get().getCurrentUid();
    }

    public static long getCurrentUid() {
        return getUid();
    }

    @Nullable
    public static UserInfo getUserInfo() {
        return UserModel.get().getCacheLoginUserInfo();
    }

    @Nullable
    public static UserInfo getCurrentUserInfo() {
        return getUserInfo();
    }

    /** The user's (wealth) level; 0 before the user is loaded. */
    public static int getLevel() {
        UserInfo info = getUserInfo();
        return info == null || info.getUserLevelVo() == null ? 0 : info.getUserLevelVo().getExperLevelSeq();
    }

    public static int getUserLevel() {
        return getLevel();
    }

    public static int getWealthLevel() {
        return getLevel();
    }

    /** Youth (PM) mode of the logged-in user. */
    public static boolean isPmMode() {
        UserInfo info = getUserInfo();
        return info != null && info.isParentMode();
    }

    public static boolean getPmStatus() {
        return isPmMode();
    }

    /** In youth mode the profile page is closed to the account. */
    public static boolean isRestricted() {
        return isPmMode();
    }

    /** In youth mode the tabs show no unread counts. */
    public static boolean isHideNumber() {
        return isPmMode();
    }

    /** In youth mode a tapped notification opens nothing. */
    public static boolean shouldFinishImmediately() {
        return isPmMode();
    }

    /** The IM login was taken over by another client or the server. */
    public static boolean isKickedOut() {
        StatusCode status = AuthModel.get().getStatusCode();
        return status == StatusCode.KICKOUT || status == StatusCode.KICK_BY_OTHER_CLIENT;
    }

    /** Logs the account out (after its password was reset, the next login takes the new one). */
    public static void clear() {
        AuthModel.get().logout().subscribe((s, e) -> { });
    }
}
