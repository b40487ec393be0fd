// Stand-in for the Alibaba Cloud real-person identity SDK (com.alibaba.security, no public artifact): its resource ids, kept in the
// app's resources (res/values/colors_p06.xml, ids_p06.xml, res/layout/rp_alrealidentity_alert_dialog.xml).
package com.alibaba.security.realidentity;

public final class R {
    public static final class color {
        public static final int rpsdk_common_text = com.melnerio.app.R.color.rpsdk_common_text;
        public static final int rpsdk_gray_light = com.melnerio.app.R.color.rpsdk_gray_light;
        public static final int rpsdk_identity_primary = com.melnerio.app.R.color.rpsdk_identity_primary;
    }

    public static final class id {
        public static final int rp_dialog_title_text = com.melnerio.app.R.id.rp_dialog_title_text;
        public static final int rp_dialog_subtitle_text = com.melnerio.app.R.id.rp_dialog_subtitle_text;
        public static final int rp_dialog_content_text = com.melnerio.app.R.id.rp_dialog_content_text;
        public static final int rp_dialog_close_btn = com.melnerio.app.R.id.rp_dialog_close_btn;
        public static final int rp_dialog_positive_btn = com.melnerio.app.R.id.rp_dialog_positive_btn;
        public static final int rp_dialog_negative_btn = com.melnerio.app.R.id.rp_dialog_negative_btn;
    }

    public static final class layout {
        public static final int rp_alrealidentity_alert_dialog = com.melnerio.app.R.layout.rp_alrealidentity_alert_dialog;
    }
}
