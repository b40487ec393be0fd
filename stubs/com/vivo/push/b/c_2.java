// Stand-in for the vivo push SDK (no Maven artifact): a command sent on behalf of the app, known by its request id.
package com.vivo.push.b;

import com.vivo.push.o_2;

public class c_2 extends o_2 {
    private final String requestId;

    public c_2(String requestId) {
        this.requestId = requestId;
    }

    public String h() {
        return requestId;
    }
}
