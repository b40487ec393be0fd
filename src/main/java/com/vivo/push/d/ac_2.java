/*
 * Runnable that calls onSetAlias on the aa task's b field, passing the task's a field followed by
 * the request code, added aliases, removed aliases and request id captured here.
 */
package com.vivo.push.d;

import java.util.List;

final class ac_2 implements Runnable {
    final int a;
    final List b;
    final List c;
    final String d;
    final aa e;

    ac_2(aa task, int requestCode, List aliases, List removeAliases, String requestId) {
        this.e = task;
        this.a = requestCode;
        this.b = aliases;
        this.c = removeAliases;
        this.d = requestId;
    }

    @Override // java.lang.Runnable
    public final void run() {
        aa task = this.e;
        task.b.onSetAlias(task.a, this.a, this.b, this.c, this.d);
    }
}
