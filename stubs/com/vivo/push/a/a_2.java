// Stand-in for the vivo push SDK (no Maven artifact): sends a command to the vivo push service, which
// this host doesn't have, so the command is logged and dropped.
package com.vivo.push.a;

import android.content.Context;
import android.util.Log;

import com.vivo.push.o_2;

public final class a_2 {
    public static void a(Context context, String regId, o_2 command) {
        Log.w("VivoPush", "no vivo push service here; dropped " + command.getClass().getSimpleName() + " for " + regId);
    }
}
