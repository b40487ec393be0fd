// Stand-in for the vivo push SDK (no Maven artifact): the client's stored state: its registration id and
// whether it must bind again before sending.
package com.vivo.push.model;

public final class b_2 {
    private final String regId;
    private final boolean needsRebind;

    public b_2(String regId, boolean needsRebind) {
        this.regId = regId;
        this.needsRebind = needsRebind;
    }

    public String a() {
        return regId;
    }

    public boolean c() {
        return needsRebind;
    }
}
