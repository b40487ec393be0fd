package com.melnerio.core;

import com.melnerio.core.utils.SharedPreferenceUtils;

/**
 * Flags kept across launches: whether this is the user's first run (the guide is still to be
 * shown) and whether the one-tap login agreement box was ticked.
 */
public final class PreferencesUtils {

    private static final String KEY_FIRST_USER = "first_user";
    private static final String KEY_PRIVACY_STATE = "quick_login_privacy_state";

    private PreferencesUtils() {
    }

    public static boolean isFristUser() {
        return SharedPreferenceUtils.getBoolean(KEY_FIRST_USER, true);
    }

    public static void setFristUser(boolean firstUser) {
        SharedPreferenceUtils.putBoolean(KEY_FIRST_USER, firstUser);
    }

    public static boolean readPrivacyState() {
        return SharedPreferenceUtils.getBoolean(KEY_PRIVACY_STATE, false);
    }

    public static void savePrivacyState(boolean agreed) {
        SharedPreferenceUtils.putBoolean(KEY_PRIVACY_STATE, agreed);
    }
}
