package store;

import com.melnerio.core.module_hall.im.HallImMsgInfo;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Collections;
import java.util.List;

/**
 * Keeps the handled state of hall messages in the IM message store: the stored message with the
 * uuid gets the info as its local extension, so the state survives reloading the conversation.
 */
public final class HallMsgStore {

    private HallMsgStore() {
    }

    public static void updateLocal(String uuid, HallImMsgInfo info) {
        MsgService service = NIMClient.getService(MsgService.class);
        List<IMMessage> messages = service.queryMessageListByUuidBlock(Collections.singletonList(uuid));
        if (messages == null) {
            return;
        }
        for (IMMessage message : messages) {
            message.setLocalExtension(HallImMsgInfo.convertToMap(info));
            service.updateIMMessage(message);
        }
    }
}
