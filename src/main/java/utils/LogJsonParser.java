package utils;

import com.alibaba.fastjson.JSON;

/**
 * JSON helpers of the verification's logs.
 */
public class LogJsonParser {

    public static String toJson(Object value) {
        return value == null ? "" : JSON.toJSONString(value);
    }

    public static boolean isJson(String text) {
        try {
            JSON.parse(text);
            return text != null && !text.isEmpty();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The object in text, or null when it doesn't parse and quiet is set. */
    public static <T> T parse(String text, Class<T> type, boolean quiet) {
        try {
            return JSON.parseObject(text, type);
        } catch (RuntimeException e) {
            if (quiet) {
                return null;
            }
            throw e;
        }
    }
}
