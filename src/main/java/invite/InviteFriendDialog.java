package invite;

import android.content.Context;

import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.library.utils.ToastUtils;

import app.dialog3.CommonDialog;

/**
 * Asks whether to invite a friend into the room the user is in; on ok the room goes to the friend
 * as a message they can enter it from.
 */
public class InviteFriendDialog {

    public static void show(Context context, CommonDialog dialogManager, String nick, long uid) {
        dialogManager.showOkCancelDefault("确定邀请" + nick + "进入房间吗？", new CommonDialog.CancelAdapter() {
            @Override
            public void onOk() {
                IMNetEaseManager.get().sendSharingRoomMessage(1, uid);
                ToastUtils.show(context, "邀请已发送");
            }
        });
    }
}
