package crypto;

import app.core.Md5Util;

/**
 * Signs a request's fields joined into one string (the image-captcha request): the MD5 of the text
 * as lowercase hex, which the server recomputes from the same fields.
 */
public class SignUtils {

    public static String sign(String text) {
        return Md5Util.md5String(text);
    }
}
