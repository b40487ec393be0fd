package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.melnerio.app.avroom.activity.AVRoomActivity;
import com.melnerio.app.ui.webview.CommonWebViewActivity;
import com.melnerio.core.home.bean.BannerInfo;
import com.melnerio.library.utils.NumberUtils;

/**
 * Where a banner leads: skip type 2 enters the room whose uid is the skip uri, 3 opens the skip
 * uri as a web page; other types lead nowhere.
 */
public final class BannerClickHandler {

    private BannerClickHandler() {
    }

    public static void handleBannerSkip(Context context, BannerInfo bannerInfo) {
        String uri = bannerInfo.getSkipUri();
        if (TextUtils.isEmpty(uri)) return;
        if (bannerInfo.getSkipType() == 2) {
            AVRoomActivity.startRoom(context, NumberUtils.toLong(uri));
        } else if (bannerInfo.getSkipType() == 3) {
            CommonWebViewActivity.start(context, uri);
        }
    }
}
