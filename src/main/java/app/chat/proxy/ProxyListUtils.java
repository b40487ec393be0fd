/*
 * Returns the given list unchanged; the proxy argument is never read.
 */
package app.chat.proxy;

import com.netease.nim.uikit.business.session.module.ModuleProxy;

import java.util.List;

public final class ProxyListUtils {
    public static List passThrough(ModuleProxy proxy, List list) {
        return list;
    }
}
