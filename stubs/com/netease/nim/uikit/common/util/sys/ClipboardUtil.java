// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): ClipboardUtil, copies text to the clipboard.
package com.netease.nim.uikit.common.util.sys;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.netease.nim.uikit.api.NimUIKit;

public class ClipboardUtil {

    public static void clipboardCopyText(CharSequence text) {
        ClipboardManager cm = (ClipboardManager) NimUIKit.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }
}
