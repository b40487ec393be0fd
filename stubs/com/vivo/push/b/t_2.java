// Stand-in for the vivo push SDK (no Maven artifact): a set/unset topics command.
package com.vivo.push.b;

import com.vivo.push.o_2;

import java.util.List;

public final class t_2 extends o_2 {
    private final List<String> setTopics;
    private final List<String> unsetTopics;
    private final String requestId;
    private final int requestCode;

    public t_2(List<String> setTopics, List<String> unsetTopics, String requestId, int requestCode) {
        this.setTopics = setTopics;
        this.unsetTopics = unsetTopics;
        this.requestId = requestId;
        this.requestCode = requestCode;
    }

    /** Topics to set ("tag/..." or "ali/..."). */
    public List<String> d() {
        return setTopics;
    }

    /** Topics to unset. */
    public List<String> e() {
        return unsetTopics;
    }

    public String g() {
        return requestId;
    }

    public int h() {
        return requestCode;
    }
}
