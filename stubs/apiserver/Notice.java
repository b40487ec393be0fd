// Stand-in for the app's backend API: the custom IM messages and notifications the backend sends (room notices, private notices), in the app's {first, second, data} attachment form.
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nimlib.ImServer;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/** An attachment as the backend writes it; the receivers' parser reads it into the app's class. */
final class Notice implements MsgAttachment {
    private final String json;

    private Notice(int first, int second, JsonElement data) {
        JsonObject json = new JsonObject();
        json.addProperty("first", first);
        json.addProperty("second", second);
        json.add("data", data);
        this.json = json.toString();
    }

    @Override
    public String toJson(boolean send) {
        return json;
    }

    /** Everyone in the room's chat room gets it, as sent by from. */
    static void toRoom(Object roomId, long from, int first, int second, JsonElement data) {
        ImServer.get().sendToRoom(String.valueOf(from), ChatRoomMessageBuilder.createChatRoomCustomMessage(
                String.valueOf(roomId), new Notice(first, second, data)));
    }

    /** A custom notification (not stored as a message) from from to to. */
    static void notify(long to, long from, int first, int second, JsonElement data) {
        ImServer.get().sendCustomNotification(String.valueOf(from), String.valueOf(to), SessionTypeEnum.P2P,
                new Notice(first, second, data).json);
    }

    /** A private message from from to to. */
    static void toUser(long to, long from, int first, int second, JsonElement data) {
        ImServer.get().send(String.valueOf(from), MessageBuilder.createCustomMessage(String.valueOf(to),
                SessionTypeEnum.P2P, new Notice(first, second, data)));
    }
}
