package com.melnerio.core.utils;

import java.io.IOException;

/**
 * The text to show for a request that failed before an answer came.
 */
public class OldHttpErrorHandleUtil {
    public static String handle(Throwable e) {
        if (e instanceof IOException || e.getCause() instanceof IOException) {
            return "网络异常，请检查网络后重试";
        }
        return e.getMessage() == null ? "请求失败" : e.getMessage();
    }
}
