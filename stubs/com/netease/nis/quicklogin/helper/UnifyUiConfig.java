// Stand-in for NetEase Yidun QuickLogin (com.netease.nis, not served here): the look of the one-tap
// login screen, each setting kept under its name.
package com.netease.nis.quicklogin.helper;

import android.content.Context;

import com.netease.nis.quicklogin.listener.ClickEventListener;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * This stub only records each setting by name and keeps the ClickEventListener; nothing here reads
 * them, and build ignores its Context. The QuickLogin SDK draws its one-tap login screen from
 * these settings and reports clicks on it to the listener.
 */
public class UnifyUiConfig {
    private final Map<String, Object> settings;
    private final ClickEventListener clickEventListener;

    private UnifyUiConfig(Builder builder) {
        settings = Collections.unmodifiableMap(new LinkedHashMap<>(builder.settings));
        clickEventListener = builder.clickEventListener;
    }

    public static class Builder {
        private final Map<String, Object> settings = new LinkedHashMap<>();
        private ClickEventListener clickEventListener;

        private Builder set(String name, Object value) {
            settings.put(name, value);
            return this;
        }

        public Builder setStatusBarDarkColor(boolean value) {
            return set("statusBarDarkColor", value);
        }

        public Builder setStatusBarColor(int value) {
            return set("statusBarColor", value);
        }

        public Builder setBackgroundImage(String value) {
            return set("backgroundImage", value);
        }

        public Builder setHideNavigation(boolean value) {
            return set("hideNavigation", value);
        }

        public Builder setHideNavigationBackIcon(boolean value) {
            return set("hideNavigationBackIcon", value);
        }

        public Builder setNavigationIcon(String value) {
            return set("navigationIcon", value);
        }

        public Builder setNavigationHeight(int value) {
            return set("navigationHeight", value);
        }

        public Builder setNavigationBackIconWidth(int value) {
            return set("navigationBackIconWidth", value);
        }

        public Builder setNavigationBackIconHeight(int value) {
            return set("navigationBackIconHeight", value);
        }

        public Builder setNavigationTitle(String value) {
            return set("navigationTitle", value);
        }

        public Builder setNavigationTitleColor(int value) {
            return set("navigationTitleColor", value);
        }

        public Builder setLogoIconName(String value) {
            return set("logoIconName", value);
        }

        public Builder setLogoWidth(int value) {
            return set("logoWidth", value);
        }

        public Builder setLogoHeight(int value) {
            return set("logoHeight", value);
        }

        public Builder setLogoXOffset(int value) {
            return set("logoXOffset", value);
        }

        public Builder setLogoTopYOffset(int value) {
            return set("logoTopYOffset", value);
        }

        public Builder setHideLogo(boolean value) {
            return set("hideLogo", value);
        }

        public Builder setMaskNumberColor(int value) {
            return set("maskNumberColor", value);
        }

        public Builder setMaskNumberSize(int value) {
            return set("maskNumberSize", value);
        }

        public Builder setMaskNumberXOffset(int value) {
            return set("maskNumberXOffset", value);
        }

        public Builder setMaskNumberTopYOffset(int value) {
            return set("maskNumberTopYOffset", value);
        }

        public Builder setMaskNumberBottomYOffset(int value) {
            return set("maskNumberBottomYOffset", value);
        }

        public Builder setSloganSize(int value) {
            return set("sloganSize", value);
        }

        public Builder setSloganColor(int value) {
            return set("sloganColor", value);
        }

        public Builder setSloganXOffset(int value) {
            return set("sloganXOffset", value);
        }

        public Builder setSloganTopYOffset(int value) {
            return set("sloganTopYOffset", value);
        }

        public Builder setSloganBottomYOffset(int value) {
            return set("sloganBottomYOffset", value);
        }

        public Builder setLoginBtnTextColor(int value) {
            return set("loginBtnTextColor", value);
        }

        public Builder setLoginBtnText(String value) {
            return set("loginBtnText", value);
        }

        public Builder setLoginBtnBackgroundRes(String value) {
            return set("loginBtnBackgroundRes", value);
        }

        public Builder setLoginBtnWidth(int value) {
            return set("loginBtnWidth", value);
        }

        public Builder setLoginBtnHeight(int value) {
            return set("loginBtnHeight", value);
        }

        public Builder setLoginBtnTextSize(int value) {
            return set("loginBtnTextSize", value);
        }

        public Builder setLoginBtnXOffset(int value) {
            return set("loginBtnXOffset", value);
        }

        public Builder setLoginBtnTopYOffset(int value) {
            return set("loginBtnTopYOffset", value);
        }

        public Builder setLoginBtnBottomYOffset(int value) {
            return set("loginBtnBottomYOffset", value);
        }

        public Builder setPrivacyTextStart(String value) {
            return set("privacyTextStart", value);
        }

        public Builder setPrivacyTextEnd(String value) {
            return set("privacyTextEnd", value);
        }

        public Builder setPrivacyTextColor(int value) {
            return set("privacyTextColor", value);
        }

        public Builder setPrivacyProtocolColor(int value) {
            return set("privacyProtocolColor", value);
        }

        public Builder setHidePrivacyCheckBox(boolean value) {
            return set("hidePrivacyCheckBox", value);
        }

        public Builder setPrivacyState(boolean value) {
            return set("privacyState", value);
        }

        public Builder setPrivacySize(int value) {
            return set("privacySize", value);
        }

        public Builder setPrivacyBottomYOffset(int value) {
            return set("privacyBottomYOffset", value);
        }

        public Builder setPrivacyMarginLeft(int value) {
            return set("privacyMarginLeft", value);
        }

        public Builder setPrivacyMarginRight(int value) {
            return set("privacyMarginRight", value);
        }

        public Builder setCheckedImageName(String value) {
            return set("checkedImageName", value);
        }

        public Builder setUnCheckedImageName(String value) {
            return set("unCheckedImageName", value);
        }

        public Builder setProtocolPageNavTitle(String value) {
            return set("protocolPageNavTitle", value);
        }

        public Builder setProtocolPageNavBackIcon(String value) {
            return set("protocolPageNavBackIcon", value);
        }

        public Builder setProtocolPageNavColor(int value) {
            return set("protocolPageNavColor", value);
        }

        public Builder setClickEventListener(ClickEventListener listener) {
            clickEventListener = listener;
            return this;
        }

        public UnifyUiConfig build(Context context) {
            return new UnifyUiConfig(this);
        }
    }
}
