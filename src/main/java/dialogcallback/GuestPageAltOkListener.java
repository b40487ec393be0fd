/*
 * Dialog action listener for the guest page: OK calls exitWorld on the held activity, and cancel
 * passes this listener to CancelListeners.notifyCancel.
 */
package dialogcallback;

import com.melnerio.app.talsalin.activity.TalsaLinGuestPageActivity;

import app.dialog3.CommonDialog;
import app.dialog3.CancelListeners;

/**
 * This works like GuestPageOkListener, except that OK runs exitWorld instead of
 * dissolveWorld.
 */
public final class GuestPageAltOkListener implements CommonDialog.ActionListener {
  public final TalsaLinGuestPageActivity activity;

  public GuestPageAltOkListener(TalsaLinGuestPageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCancel() {
    CancelListeners.notifyCancel(this);
  }

  @Override
  public final void onOk() {
    activity.exitWorld();
  }
}
