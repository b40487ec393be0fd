/*
 * Wraps another callback of the same type and passes every onFinish result, code and message
 * straight on to it.
 */
package app.identity;

import com.alibaba.security.realidentity.RPResult;

final class DelegatingResultCallback extends com.alibaba.security.realidentity.b_2 {

    final
    CallbackOwner outer;

    final
    com.alibaba.security.realidentity.b_2 delegate;

    DelegatingResultCallback(CallbackOwner outer, com.alibaba.security.realidentity.b_2 delegate) {
        super();
        this.outer = outer;
        this.delegate = delegate;
    }

    @Override
    public final void onFinish(RPResult result, String code, String message) {

        // Nothing is done before or after the call, so delegate must not be null.
        this.delegate.onFinish(result, code, message);
    }
}
