/*
 * Pairs an Android Context with an IM message; the setters return this so both are set in one
 * chained expression, and each getter returns null until its value is set.
 */
package app.event;

import android.content.Context;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public class ImMessageEvent {
    private Context context;
    private IMMessage message;

    public Context getContext() {
        return context;
    }

    public IMMessage getMessage() {
        return message;
    }

    public ImMessageEvent setContext(Context context) {
        this.context = context;
        return this;
    }

    public ImMessageEvent setMessage(IMMessage message) {
        this.message = message;
        return this;
    }

}
