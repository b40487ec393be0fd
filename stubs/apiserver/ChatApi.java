// Stand-in for the app's backend API: private chat limits and the public chat hall's message records and mutes.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.ImServer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The "privateChatLimit" setting {model, wealthLevel, charmLevel}: under model 2 two users may
 * chat once they follow each other; under another model the sender needs the wealth or the charm
 * level given (a user's levels are its userLevelVo's experLevelSeq and charmLevelSeq), or a mutual
 * follow. Follows are the "fans" table (uid follows likedUid). The public chat hall is the IM room the initInfo setting names
 * (publicChatRoomId): its records are the room's history; "userMutes" keeps the mutes put on its
 * members.
 */
final class ChatApi implements ApiServer.Module {
    static final int QUERY_AIT_ME = 1;
    static final int QUERY_SENT = 2;

    @Override
    public void register(ApiServer server) {
        server.get("/privateChat/limit", call -> {
            JsonObject rule = call.store().setting("privateChatLimit");
            long to = Long.parseLong(call.require("receiverUid"));
            int model = (int) Rows.num(rule, "model");
            long wealth = Rows.num(rule, "wealthLevel");
            long charm = Rows.num(rule, "charmLevel");
            boolean mutual = follows(call, call.uid(), to) && follows(call, to, call.uid());
            JsonObject user = Rows.user(call, call.uid());
            JsonObject level = user.has("userLevelVo") ? user.getAsJsonObject("userLevelVo") : new JsonObject();
            boolean levelled = Rows.num(level, "experLevelSeq") >= wealth || Rows.num(level, "charmLevelSeq") >= charm;
            JsonObject limit = new JsonObject();
            limit.addProperty("model", model);
            limit.addProperty("chat", mutual || model != 2 && levelled);
            limit.addProperty("wealthLevel", wealth);
            limit.addProperty("charmLevel", charm);
            return limit;
        });
        server.get("/public/chatroom/getMsg", call -> {
            long uid = Long.parseLong(call.require("uid"));
            int type = call.intParam("type", QUERY_SENT);
            List<JsonObject> rows = new ArrayList<>();
            String hall = String.valueOf(Rows.num(call.store().setting("initInfo"), "publicChatRoomId"));
            for (ChatRoomMessage m : ImServer.get().roomMessages(hall)) {
                JsonObject row = record(hall, m);
                if (row != null && (type == QUERY_AIT_ME ? mentions(row, uid) : Rows.num(row, "fromAccount") == uid)) {
                    rows.add(row);
                }
            }
            Collections.reverse(rows);
            return Rows.array(Rows.page(rows, call.intParam("page", 1), call.intParam("pageSize", 20)));
        });
        server.post("/userMute/record/add", call -> {
            String room = call.require("roomId");
            String target = call.require("targetUid");
            long seconds = call.longParam("muteTime", 0);
            ImServer.get().muteRoomMember(room, target, seconds);
            JsonObject mute = new JsonObject();
            mute.addProperty("roomId", room);
            mute.addProperty("targetUid", Long.parseLong(target));
            mute.addProperty("muteTime", seconds);
            mute.addProperty("reason", call.param("reason"));
            mute.addProperty("by", call.uid());
            call.store().insert("userMutes", mute);
            return "禁言成功";
        });
    }

    private static boolean follows(ApiCall call, long uid, long likedUid) {
        return !call.store().where("fans", f -> Rows.num(f, "uid") == uid && Rows.num(f, "likedUid") == likedUid).isEmpty();
    }

    /** A hall message as the server keeps it; null for other kinds (notifications). */
    private static JsonObject record(String hall, ChatRoomMessage m) {
        JsonObject row = new JsonObject();
        if (m.getMsgType() == MsgTypeEnum.text) {
            row.addProperty("msgType", "TEXT");
            row.addProperty("attach", m.getContent());
        } else if (m.getMsgType() == MsgTypeEnum.custom && m.getAttachment() != null) {
            row.addProperty("msgType", "CUSTOM");
            row.addProperty("attach", m.getAttachment().toJson(false));
        } else {
            return null;
        }
        row.addProperty("roomId", Long.parseLong(hall));
        row.addProperty("fromAccount", Long.parseLong(m.getFromAccount()));
        Map<String, Object> ext = m.getRemoteExtension();
        row.addProperty("fromExt", ext == null ? "{}" : ApiServer.GSON.toJson(new java.util.HashMap<>(ext)));
        row.addProperty("msgTimestamp", m.getTime());
        return row;
    }

    /** Whether the record is an @ message naming uid. */
    private static boolean mentions(JsonObject row, long uid) {
        if (!"CUSTOM".equals(Rows.str(row, "msgType"))) {
            return false;
        }
        JsonObject attach = JsonParser.parseString(Rows.str(row, "attach")).getAsJsonObject();
        JsonObject data = attach.getAsJsonObject("data");
        JsonObject info = data == null ? null : data.getAsJsonObject("aitFriendsInfo");
        JsonArray uids = info == null ? null : info.getAsJsonArray("atUids");
        if (uids == null) {
            return false;
        }
        for (JsonElement u : uids) {
            if (u.getAsString().equals(String.valueOf(uid))) {
                return true;
            }
        }
        return false;
    }
}
