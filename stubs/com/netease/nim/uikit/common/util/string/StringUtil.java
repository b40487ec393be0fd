// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): StringUtil.
package com.netease.nim.uikit.common.util.string;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** The text without any whitespace. */
    public static String removeBlanks(String s) {
        return s == null ? null : s.replaceAll("\\s", "");
    }
}
