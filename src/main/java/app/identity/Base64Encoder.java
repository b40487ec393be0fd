/*
 * Encodes bytes as Base64 text with Android's default flags, trimming trailing whitespace.
 */
package app.identity;

import android.util.Base64;

/**
 * Description:  base64编码
 */
public final class Base64Encoder {
    public static String encode(byte[] buffer) {
        return (new String(Base64.encode(buffer, Base64.DEFAULT))).trim();
    }
}
