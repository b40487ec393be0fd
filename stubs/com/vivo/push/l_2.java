// Stand-in for the vivo push SDK (no Maven artifact): a task that handles one command; a is the app's Context.
package com.vivo.push;

import android.content.Context;

public abstract class l_2 implements Runnable {
    public Context a;
    private final o_2 command;

    public l_2(o_2 command) {
        this.command = command;
    }

    protected abstract void a(o_2 command);

    @Override
    public final void run() {
        a(command);
    }
}
