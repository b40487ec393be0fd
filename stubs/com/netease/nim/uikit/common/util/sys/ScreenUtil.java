// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): ScreenUtil, screen size and unit conversion.
package com.netease.nim.uikit.common.util.sys;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class ScreenUtil {
    public static int screenWidth;
    public static int screenHeight;
    public static float density;
    public static float scaleDensity;

    static {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        screenWidth = Math.min(dm.widthPixels, dm.heightPixels);
        screenHeight = Math.max(dm.widthPixels, dm.heightPixels);
        density = dm.density;
        scaleDensity = dm.scaledDensity;
    }

    public static int dip2px(float dipValue) {
        return (int) (dipValue * density + 0.5f);
    }

    public static int sp2px(float spValue) {
        return (int) (spValue * scaleDensity + 0.5f);
    }

    /** Dialogs take the screen width less a margin of 40dp on each side. */
    public static int getDialogWidth() {
        return screenWidth - dip2px(80);
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : dip2px(24);
    }
}
