package app.community.callback;

import com.melnerio.app.friend.view.SelectFriendActivity;
import com.melnerio.core.community.im.DynamicImMsg;

import app.dialog3.CommonDialog;

/**
 * The confirm dialog of sharing a dynamic with a picked user: on ok the dynamic is sent to them.
 */
public class FriendSelectCallback implements CommonDialog.ActionListener {
    private final SelectFriendActivity activity;
    private final DynamicImMsg dynamicImMsg;
    private final String sessionId;

    public FriendSelectCallback(SelectFriendActivity activity, DynamicImMsg dynamicImMsg, String sessionId) {
        this.activity = activity;
        this.dynamicImMsg = dynamicImMsg;
        this.sessionId = sessionId;
    }

    @Override
    public void onOk() {
        SelectFriendActivity.forwardShare(activity, dynamicImMsg, sessionId);
    }

    @Override
    public void onCancel() {
    }
}
