/*
 * Runnable that, when run, hands the stored bundles to onListSuccess on the list task's listener.
 */
package app.core;

import android.os.Bundle;

public class ListSuccessTask implements Runnable {
    public final CoreListTask listener;
    public final Bundle[] bundles;

    public ListSuccessTask(CoreListTask listener, Bundle[] bundles) {
        this.listener = listener;
        this.bundles = bundles;
    }

    @Override
    public void run() {
        listener.listener.onListSuccess(bundles);
    }
}
