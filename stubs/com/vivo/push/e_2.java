// Stand-in for the vivo push SDK (no Maven artifact): the push client manager; keeps the tags and the
// alias set on this client and logs the result reported for each request.
package com.vivo.push;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class e_2 {
    private static final e_2 INSTANCE = new e_2();

    private final List<String> tags = new ArrayList<>();
    private volatile String alias;

    public static e_2 a() {
        return INSTANCE;
    }

    /** Stores tags set on this client. */
    public synchronized void a(List<String> newTags) {
        for (String tag : newTags) {
            if (!tags.contains(tag)) {
                tags.add(tag);
            }
        }
    }

    /** Stores the client's alias. */
    public void b(String newAlias) {
        alias = newAlias;
    }

    /** Reports the result code of a request. */
    public void a(String requestId, int code, Object... args) {
        Log.i("VivoPush", "request " + requestId + " -> " + code);
    }
}
