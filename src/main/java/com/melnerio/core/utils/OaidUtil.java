package com.melnerio.core.utils;

/**
 * Holds the device's advertising id (OAID) once the analytics SDK hands it over; until then it is null.
 * ParamsInterceptor adds it, and its MD5, to the common request parameters.
 */
public class OaidUtil {
    private static volatile String oaid;

    public static String getOaid() {
        return oaid;
    }

    public static void setOaid(String value) {
        oaid = value;
    }
}
