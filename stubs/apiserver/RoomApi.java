// Stand-in for the app's backend API: voice rooms (open, info, enter and leave, settings, the seats' lock and mic states, gift values) and their NetEase IM chat rooms.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.ImServer;
import com.netease.nimlib.sdk.util.Entry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * "rooms" rows: uid (the owner), roomId (the IM chat room), type (3 party, 5 CP, 6 single),
 * roomModeType, title, roomDesc, introduction, roomPwd, roomTag, tagId, backPic, audioSdkType,
 * showGiftValue, leaveMode, closeScreen, pureMode, hasAnimationEffect, valid (open), limitType ("isFriend"
 * lets in the owner's friends, "isInvite" whom the owner invited: "roomInvites" rows roomUid, uid), and
 * micQueue: {position: {position, micLock, micMute}} for seats -1 (the owner's) to MIC_COUNT - 1.
 * The chat room carries the room as its extension: "roomInfo" (the room's JSON) and "micQueue"
 * (position to that seat's JSON), and hears every change (ChatRoomInfoUpdated). Who sits where is
 * the chat room's own queue, which the clients write. "giftValues" rows (roomUid, uid, micIndex,
 * giftValue) count the gifts each seat got while the room shows them. "roomVisits" rows (uid,
 * roomUid, updateTime) are the rooms each user last entered.
 */
final class RoomApi implements ApiServer.Module {
    static final int CODE_NO_ROOM = 1500;
    static final int CODE_NOT_OWNER = 1501;
    static final int CODE_LIMITED = 1504;
    /** Seats 0 to MIC_COUNT - 1, besides the owner's seat -1. */
    static final int MIC_COUNT = 8;

    @Override
    public void register(ApiServer server) {
        ImServer.get().setEnterCheck((account, roomId) -> {
            JsonObject room = server.store().find("rooms", "roomId", roomId);
            return room == null || admits(server.store(), room, account);
        });
        server.get("/room/get", call -> roomInfo(call, call.longParam("uid", 0)));
        server.get("/userroom/get", call -> roomInfo(call, call.longParam("uid", 0)));
        server.post("/room/open", this::open);
        server.post("/room/close", call -> {
            JsonObject room = room(call, uid(call));
            room.addProperty("valid", false);
            return "ok";
        });
        server.post("/userroom/inV2", call -> {
            JsonObject room = room(call, call.longParam("roomUid", 0));
            if (!Rows.flag(room, "valid")) {
                throw new ApiError(CODE_NO_ROOM, "房间已关闭");
            }
            long uid = uid(call);
            if (!admits(call.store(), room, String.valueOf(uid))) {
                throw new ApiError(CODE_LIMITED, "房间已设置进房限制");
            }
            deleteVisits(call, uid, Rows.str(room, "uid"));
            JsonObject visit = new JsonObject();
            visit.addProperty("uid", uid);
            visit.addProperty("roomUid", Rows.num(room, "uid"));
            visit.addProperty("updateTime", System.currentTimeMillis());
            call.store().insert("roomVisits", visit);
            return info(room);
        });
        server.get("/userroom/getInRoomRecord", call -> {
            long uid = uid(call);
            List<JsonObject> records = new ArrayList<>();
            for (JsonObject visit : call.store().where("roomVisits", v -> Rows.num(v, "uid") == uid)) {
                JsonObject room = room(call, Rows.num(visit, "roomUid"));
                JsonObject record = visit.deepCopy();
                record.addProperty("erbanNo", Rows.num(room, "erbanNo"));
                record.addProperty("title", Rows.str(room, "title"));
                record.addProperty("avatar", Rows.str(room, "avatar"));
                record.addProperty("valid", Rows.flag(room, "valid"));
                records.add(0, record);
            }
            return Rows.array(records);
        });
        server.post("/userroom/deleteInRoomRecord", call -> {
            deleteVisits(call, uid(call), call.param("roomUid"));
            return "ok";
        });
        server.post("/userroom/outV2", call -> "ok");
        server.post("/userroom/out", call -> "ok");
        server.post("/room/update", this::update);
        server.post("/room/updateByAdmin", call -> update(call, room(call, call.longParam("roomUid", 0))));
        server.post("/room/setCloseScreen", call -> {
            JsonObject room = owned(call, call.longParam("uid", 0), call.longParam("roomId", 0));
            room.addProperty("closeScreen", Boolean.parseBoolean(call.require("isCloseScreen")));
            return changed(room);
        });
        server.post("/room/mic/lockpos", call -> seat(call, "micLock"));
        server.post("/room/mic/lockmic", call -> seat(call, "micMute"));
        server.post("/room/giftValue/open", call -> {
            JsonObject room = room(call, call.longParam("roomUid", 0));
            boolean open = Boolean.parseBoolean(call.require("open"));
            room.addProperty("showGiftValue", open);
            if (!open) {
                call.store().where("giftValues", v -> Rows.num(v, "roomUid") == Rows.num(room, "uid"))
                        .forEach(v -> call.store().remove("giftValues", v));
            }
            changed(room);
            return "ok";
        });
        server.post("/room/giftValue/upMic", call -> {
            long roomUid = call.longParam("roomUid", 0);
            long uid = call.longParam("uid", 0);
            JsonObject value = giftValue(call, roomUid, uid);
            value.addProperty("micIndex", call.intParam("micIndex", 0));
            return giftValues(call, roomUid);
        });
        server.post("/room/giftValue/downMic", call -> {
            long roomUid = call.longParam("roomUid", 0);
            JsonObject value = call.store().where("giftValues", v -> Rows.num(v, "roomUid") == roomUid
                    && Rows.num(v, "uid") == call.longParam("uid", 0)).stream().findFirst().orElse(null);
            if (value != null) {
                call.store().remove("giftValues", value);
            }
            return giftValues(call, roomUid);
        });
        server.post("/room/giftValue/clean", call -> {
            long roomUid = call.longParam("roomUid", 0);
            giftValue(call, roomUid, call.longParam("targetUid", 0)).addProperty("giftValue", 0);
            return giftValues(call, roomUid);
        });
    }

    /** The uid the request names, else the user its ticket belongs to. */
    static long uid(ApiCall call) {
        long uid = call.longParam("uid", 0);
        return uid != 0 ? uid : call.uid();
    }

    /** The room owned by uid; CODE_NO_ROOM when the user never opened one. */
    static JsonObject room(ApiCall call, long uid) {
        JsonObject room = call.store().find("rooms", "uid", uid);
        if (room == null) {
            throw new ApiError(CODE_NO_ROOM, "房间不存在");
        }
        return room;
    }

    private static JsonObject owned(ApiCall call, long uid, long roomId) {
        JsonObject room = roomId != 0 ? call.store().find("rooms", "roomId", roomId) : room(call, uid);
        if (room == null) {
            throw new ApiError(CODE_NO_ROOM, "房间不存在");
        }
        if (Rows.num(room, "uid") != uid && Rows.num(room, "uid") != call.uid()) {
            throw new ApiError(CODE_NOT_OWNER, "没有权限");
        }
        return room;
    }

    /** Whether uid has a room and it is open. */
    static boolean isOpen(ApiCall call, long uid) {
        JsonObject room = call.store().find("rooms", "uid", uid);
        return room != null && Rows.flag(room, "valid");
    }

    /** Whether the room's limitType lets the account in; its owner always. */
    static boolean admits(Store store, JsonObject room, String account) {
        long owner = Rows.num(room, "uid");
        String limit = Rows.str(room, "limitType");
        if (String.valueOf(owner).equals(account) || !"isFriend".equals(limit) && !"isInvite".equals(limit)) {
            return true;
        }
        return "isFriend".equals(limit) ? ImServer.get().friendsOf(String.valueOf(owner)).contains(account)
                : !store.where("roomInvites", i -> Rows.num(i, "roomUid") == owner
                && String.valueOf(Rows.num(i, "uid")).equals(account)).isEmpty();
    }

    /** The room's info as the app reads it (without the seats, which travel in the chat room). */
    static JsonObject info(JsonObject room) {
        JsonObject info = room.deepCopy();
        info.remove("micQueue");
        return info;
    }

    /** The room of uid; for a user without one, an empty record (uid 0, not valid). */
    private Object roomInfo(ApiCall call, long uid) {
        JsonObject room = call.store().find("rooms", "uid", uid);
        if (room == null) {
            return new JsonObject();
        }
        chatRoom(room);
        return info(room);
    }

    /** Deletes uid's visits to the room of roomUid (null: to every room). */
    private static void deleteVisits(ApiCall call, long uid, String roomUid) {
        call.store().where("roomVisits", v -> Rows.num(v, "uid") == uid && (roomUid == null || roomUid.equals(Rows.str(v, "roomUid"))))
                .forEach(v -> call.store().remove("roomVisits", v));
    }

    private Object open(ApiCall call) {
        long uid = uid(call);
        JsonObject user = Rows.user(call, uid);
        JsonObject room = call.store().find("rooms", "uid", uid);
        if (room == null) {
            room = new JsonObject();
            room.addProperty("uid", uid);
            room.addProperty("roomId", call.store().nextId("rooms", "roomId", 10001));
            room.addProperty("audioSdkType", "shengwang");
            room.addProperty("roomModeType", 0);
            room.addProperty("hasAnimationEffect", true);
            call.store().insert("rooms", room);
        }
        room.addProperty("type", call.intParam("type", 3));
        room.addProperty("title", call.param("title"));
        room.addProperty("roomDesc", call.param("roomDesc"));
        room.addProperty("backPic", call.param("backPic"));
        room.addProperty("avatar", Rows.str(user, "avatar"));
        room.addProperty("erbanNo", Rows.num(user, "erbanNo"));
        room.addProperty("valid", true);
        chatRoom(room);
        return info(room);
    }

    private Object update(ApiCall call) {
        return update(call, owned(call, call.longParam("uid", 0), 0));
    }

    private Object update(ApiCall call, JsonObject room) {
        for (String field : new String[]{"title", "roomDesc", "introduction", "roomPwd", "roomTag", "limitType"}) {
            if (call.param(field) != null) {
                room.addProperty(field, call.param(field));
            }
        }
        for (String field : new String[]{"tagId", "audioQuality", "type"}) {
            if (call.param(field) != null) {
                room.addProperty(field, call.intParam(field, 0));
            }
        }
        for (String field : new String[]{"hasAnimationEffect", "isPureMode"}) {
            if (call.param(field) != null) {
                room.addProperty(field.equals("isPureMode") ? "pureMode" : field, Boolean.parseBoolean(call.param(field)));
            }
        }
        return changed(room);
    }

    /** Locks or opens a seat (field micLock), or closes or opens its mic (micMute): state 1 or 0. */
    private Object seat(ApiCall call, String field) {
        long roomUid = call.longParam("roomUid", 0);
        JsonObject room = room(call, roomUid);
        String position = String.valueOf(call.intParam("position", 0));
        JsonObject seat = micQueue(room).getAsJsonObject(position);
        if (seat == null) {
            throw new ApiError(ApiError.BAD_REQUEST, "麦位不存在");
        }
        seat.addProperty(field, "1".equals(call.require("state")));
        changed(room);
        return "ok";
    }

    /** Who sits where now: each seat taken in the chat room's queue, and the uid on it. */
    static Map<String, Long> seated(JsonObject room) {
        Map<String, Long> seated = new HashMap<>();
        for (Entry<String, String> seat : ImServer.get().queue(Rows.str(room, "roomId"))) {
            seated.put(seat.key, Rows.num(JsonParser.parseString(seat.value).getAsJsonObject(), "uid"));
        }
        return seated;
    }

    /** The mic queue opens (lock) and locks seats 0 to MIC_COUNT - 1 that are free, or closes and lifts only those locks. */
    static void queueLocks(JsonObject room, boolean lock) {
        Map<String, Long> seated = seated(room);
        for (int position = 0; position < MIC_COUNT; position++) {
            JsonObject seat = micQueue(room).getAsJsonObject(String.valueOf(position));
            if (lock ? !Rows.flag(seat, "micLock") && !seated.containsKey(String.valueOf(position)) : Rows.flag(seat, "queueLock")) {
                seat.addProperty("micLock", lock);
                seat.addProperty("queueLock", lock);
            }
        }
    }

    /** The room's seats (all open, made on first use). */
    private static JsonObject micQueue(JsonObject room) {
        if (!room.has("micQueue")) {
            room.add("micQueue", newMicQueue());
        }
        return room.getAsJsonObject("micQueue");
    }

    private static JsonObject newMicQueue() {
        JsonObject queue = new JsonObject();
        for (int position = -1; position < MIC_COUNT; position++) {
            JsonObject seat = new JsonObject();
            seat.addProperty("position", position);
            seat.addProperty("micLock", false);
            seat.addProperty("micMute", false);
            queue.add(String.valueOf(position), seat);
        }
        return queue;
    }

    /** The chat room's extension: the room and its seats, as JSON text. */
    private static Map<String, Object> extension(JsonObject room) {
        Map<String, String> seats = new HashMap<>();
        for (Map.Entry<String, JsonElement> seat : micQueue(room).entrySet()) {
            seats.put(seat.getKey(), seat.getValue().toString());
        }
        Map<String, Object> extension = new HashMap<>();
        extension.put("roomInfo", info(room).toString());
        extension.put("micQueue", ApiServer.GSON.toJson(seats));
        return extension;
    }

    /** Makes the room's chat room (once), carrying the room as it is now. */
    private static synchronized void chatRoom(JsonObject room) {
        if (!Rows.flag(room, "chatRoomMade")) {
            ImServer.get().createRoom(Rows.str(room, "roomId"), Rows.str(room, "uid"), extension(room));
            room.addProperty("chatRoomMade", true);
        }
    }

    /** The room changed: its chat room carries the change to everyone in it. */
    static Object changed(JsonObject room) {
        chatRoom(room);
        ImServer.get().updateRoom(Rows.str(room, "roomId"), extension(room));
        return info(room);
    }

    private static JsonObject giftValue(ApiCall call, long roomUid, long uid) {
        JsonObject value = call.store().where("giftValues", v -> Rows.num(v, "roomUid") == roomUid
                && Rows.num(v, "uid") == uid).stream().findFirst().orElse(null);
        if (value == null) {
            value = new JsonObject();
            value.addProperty("roomUid", roomUid);
            value.addProperty("uid", uid);
            value.addProperty("giftValue", 0);
            call.store().insert("giftValues", value);
        }
        return value;
    }

    /** The room's gift values: {giftValueVos: [{micIndex, uid, giftValue, level}], currentTime}. */
    static JsonObject giftValues(ApiCall call, long roomUid) {
        List<JsonObject> values = new ArrayList<>();
        for (JsonObject value : call.store().where("giftValues", v -> Rows.num(v, "roomUid") == roomUid)) {
            JsonObject vo = value.deepCopy();
            vo.remove("roomUid");
            long amount = Rows.num(value, "giftValue");
            vo.addProperty("level", amount >= 100_000 ? 2 : amount >= 10_000 ? 1 : 0);
            values.add(vo);
        }
        JsonObject answer = new JsonObject();
        answer.add("giftValueVos", Rows.array(values));
        answer.addProperty("currentTime", System.currentTimeMillis());
        return answer;
    }

    /** Adds to the gift value of each target who is counted in the room; the room's values after. */
    static JsonArray addGiftValue(ApiCall call, long roomUid, List<Long> targets, long amount) {
        JsonObject room = call.store().find("rooms", "uid", roomUid);
        if (room == null || !Rows.flag(room, "showGiftValue")) {
            return null;
        }
        for (long target : targets) {
            call.store().where("giftValues", v -> Rows.num(v, "roomUid") == roomUid && Rows.num(v, "uid") == target)
                    .forEach(v -> v.addProperty("giftValue", Rows.num(v, "giftValue") + amount));
        }
        return giftValues(call, roomUid).getAsJsonArray("giftValueVos");
    }
}
