// Stand-in for the vivo push SDK (no Maven artifact): loads the client's stored state from its preferences.
package com.vivo.push.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.push.model.b_2;

public final class t_2 {
    /** The stored state, or null when the client has never registered. */
    public static b_2 a(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.vivo.push_preferences", Context.MODE_PRIVATE);
        String regId = prefs.getString("regId", null);
        if (regId == null || regId.isEmpty()) {
            return null;
        }
        return new b_2(regId, prefs.getBoolean("needsRebind", false));
    }
}
