// Stand-in for the vivo push SDK (no Maven artifact): checks a command before it is sent; 0 means it may go.
package com.vivo.push.util;

import com.vivo.push.b.c_2;

public final class s_2 {
    /** Error code for a command that carries no request id. */
    private static final int NO_REQUEST_ID = 1003;

    public static int a(c_2 command) {
        return command.h() == null || command.h().isEmpty() ? NO_REQUEST_ID : 0;
    }
}
