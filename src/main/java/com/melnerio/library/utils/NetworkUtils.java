/*
 * Checks the active network through ConnectivityManager and finds an IPv4 address by walking the
 * device's network interfaces. isAvailable and isConnected only delegate to isNetworkAvailable.
 */
package com.melnerio.library.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Whether the device has a connected network, and its IPv4 address.
 */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not connected counts as unavailable.
        return info != null && info.isConnected();
    }

    public static boolean isAvailable(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /** The first non-loopback IPv4 address of the device, or "" when it has none. */
    public static String getIpAddress(Context context) {
        try {
            // When getNetworkInterfaces returns null, Collections.list throws a
            // NullPointerException, which is caught and gives "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // IPv6 addresses are skipped; the first match in enumeration order wins.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            return "";
        }
        return "";
    }
}
