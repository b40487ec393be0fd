// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): shows emoticons in text. The picker's emoji are Unicode characters, which text views draw themselves, so no image spans are needed.
package com.netease.nim.uikit.business.session.emoji;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

public class MoonUtil {

    /** Emoticons typed into the editable: Unicode emoji already show as typed. */
    public static void replaceEmoticons(Context context, Editable editable, int start, int count) {
    }

    /** Shows a recent conversation's last message text in the text view, on one line. */
    public static void identifyRecentVHFaceExpressionAndTags(Context context, View textView, String value, int align, float scale) {
        if (textView instanceof TextView) {
            ((TextView) textView).setText(value == null ? "" : value.replace('\n', ' '));
        }
    }
}
