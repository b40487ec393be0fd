package dialogcallback;

import com.melnerio.app.talsalin.activity.TalsaLinGuestPageActivity;

import app.dialog3.CommonDialog;
import app.dialog3.CancelListeners;

/**
 * OK runs dissolveWorld on the held activity. Cancel is passed to CancelListeners along
 * with this listener.
 */
public final class GuestPageOkListener implements CommonDialog.ActionListener {
  public final TalsaLinGuestPageActivity activity;

  public GuestPageOkListener(TalsaLinGuestPageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCancel() {
    CancelListeners.notifyCancel(this);
  }

  @Override
  public final void onOk() {
    activity.dissolveWorld();
  }
}
