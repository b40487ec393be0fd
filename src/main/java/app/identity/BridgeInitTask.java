/*
 * Wraps a call to BioMonitor.initialize in a Runnable so it can run on another thread. The context
 * and payload are captured when the task is built, but the owner's settings are read only when it
 * runs.
 */
package app.identity;

import android.content.Context;

public final class BridgeInitTask implements Runnable {
    final BioMonitor owner;
    final Context context;
    final String payload;

    public BridgeInitTask(BioMonitor owner, Context context, String payload) {
        this.owner = owner;
        this.context = context;
        this.payload = payload;
    }

    @Override
    public final void run() {
        BioMonitor.initialize(context, payload, owner.settings);
    }
}
