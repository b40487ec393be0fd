package com.melnerio.core.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import crypto.PasswordCoder;
import crypto.SignUtils;

/**
 * The request signature (pub_sign) and the encrypted parameter string some endpoints take.
 * Both start from the same canonical text: the fields sorted by name, each as name=value, joined
 * by '&'; a field whose value is null is left out.
 */
public class APIEncryptUtil {

    /** The signature of the fields: the MD5 hex of their canonical text. */
    public static String paramsToSign(Map<String, String> params) {
        return SignUtils.sign(canonical(params));
    }

    /** The fields' canonical text, encrypted with PasswordCoder (the "params" field of those endpoints). */
    public static String encryptParams(Map<String, String> params) {
        return PasswordCoder.encrypt(canonical(params));
    }

    /** Reads a form-encoded body ("a=1&b=x%20y") into its fields; a name without '=' gets "". */
    public static Map<String, String> urlEncodeToMap(String body) throws UnsupportedEncodingException {
        Map<String, String> map = new HashMap<>();
        if (body == null || body.isEmpty()) {
            return map;
        }
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return map;
    }

    static String canonical(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return text.toString();
    }
}
