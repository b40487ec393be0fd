/*
 * Cancels the attached HTTP call, if any, and always sets the cancelled flag.
 */
package app.identity;

//可取消的请求
public final class CancellableCall {
    volatile com.alibaba.security.common.http.ok.t_2 call;
    public volatile boolean cancelled;

    public final void cancel() {
        if (call != null) {
            call.cancel();
        }
        cancelled = true;
    }
}
