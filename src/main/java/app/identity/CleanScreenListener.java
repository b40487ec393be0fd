package app.identity;

import android.content.Context;

/**
 * Makes the web view the verification page runs in (the system one or the UC one).
 */
public abstract class CleanScreenListener {
    public abstract EngineHandle createWebView(Context context);
}
