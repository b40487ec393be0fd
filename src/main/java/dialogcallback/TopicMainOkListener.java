package dialogcallback;

import com.melnerio.app.talsalin.activity.TopicMainActivity;

import app.dialog3.CommonDialog;
import app.dialog3.CancelListeners;

/**
 * OK runs TopicMainActivity.onQuitConfirmed on the held activity. Cancel is passed to CancelListeners
 * along with this listener.
 */
public final class TopicMainOkListener implements CommonDialog.ActionListener {
  public final TopicMainActivity activity;

  public TopicMainOkListener(TopicMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCancel() {
    CancelListeners.notifyCancel(this);
  }

  @Override
  public final void onOk() {
    TopicMainActivity.onQuitConfirmed(activity);
  }
}
