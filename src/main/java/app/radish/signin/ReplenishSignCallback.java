/*
 * Dialog listener bound to one sign-in screen, replenish record and position: confirming calls
 * SignInActivity.startReplenish with those three values, and cancelling hands this listener to
 * CancelListeners.notifyCancel.
 */
package app.radish.signin;

import com.melnerio.app.radish.signin.SignInActivity;
import com.melnerio.core.radish.signin.bean.ReplenishSignInfo;

import app.dialog3.CancelListeners;
import app.dialog3.CommonDialog;

public final class ReplenishSignCallback implements CommonDialog.ActionListener {
    public final SignInActivity activity;
    public final ReplenishSignInfo info;
    public final int position;

    /**
     * The fields are final and set only here, so onOk always replays the values given at
     * construction.
     */
    public ReplenishSignCallback(SignInActivity signInActivity, ReplenishSignInfo replenishSignInfo, int i) {
        this.activity = signInActivity;
        this.info = replenishSignInfo;
        this.position = i;
    }

    @Override
    public final void onOk() {
        SignInActivity.startReplenish(this.activity, this.info, this.position);
    }

    @Override
    public void onCancel() {
        CancelListeners.notifyCancel(this);
    }
}
