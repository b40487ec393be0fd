// Stand-in for the app's backend API: talsalins (worlds): categories, joining and leaving, members, the group chat and its voice parties.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nimlib.ImServer;

import java.util.ArrayList;
import java.util.List;

/**
 * "worlds" (id, name, icon, description, notice, noticeTime, typeId, ownerUid, agreeFlag = joining
 * needs the owner's approval, hotTag, newTag, officialTag) in "worldTypes" (id, typeName, pict). Members are
 * "worldMembers" (worldId, uid, time); requests to join a world that needs approval are
 * "worldJoinRequests". A world's group chat is "worldChats" (chatId, worldId, tid, name, topic)
 * with "worldChatMembers" (chatId, uid, mute); it opens once the world has MIN_CHAT_MEMBERS
 * members. Voice parties are "worldRooms" (worldId, roomUid, title). The "worldTopics" setting
 * lists themes by tab, "worldBanners" the square's banners.
 */
final class WorldApi implements ApiServer.Module {
    static final int MIN_CHAT_MEMBERS = 3;
    static final int CODE_NOT_OWNER = 7901;
    static final int CODE_NOT_MEMBER = 7902;
    static final int CODE_IN_WORLD = 7903;
    static final int CODE_NEED_PARTY = 7907;
    static final int CODE_CHAT_FULL = 7908;

    @Override
    public void register(ApiServer server) {
        server.get("/world/main", call -> {
            JsonArray types = new JsonArray();
            JsonObject mine = new JsonObject();
            mine.addProperty("id", -1);
            mine.addProperty("typeName", "我加入的");
            mine.add("worlds", worlds(call, joined(call), 4));
            types.add(mine);
            for (JsonObject type : call.store().all("worldTypes")) {
                JsonObject t = type.deepCopy();
                t.add("worlds", worlds(call, ofType(call, Rows.num(type, "id")), 4));
                types.add(t);
            }
            JsonObject answer = new JsonObject();
            JsonElement banners = call.store().setting("worldBanners").get("list");
            answer.add("banners", banners == null ? new JsonArray() : banners);
            answer.add("types", types);
            return answer;
        });
        server.get("/world/type/list", call -> Rows.array(call.store().all("worldTypes")));
        server.get("/world/type/worlds", call -> {
            long type = call.longParam("typeId", 0);
            List<JsonObject> rows = type == -1 ? joined(call) : type == -2 ? notJoined(call) : ofType(call, type);
            return worlds(call, Rows.page(rows, call.intParam("page", 1), call.intParam("pageSize", 20)), Integer.MAX_VALUE);
        });
        server.get("/world/search", call -> {
            String key = call.param("key") == null ? "" : call.param("key");
            List<JsonObject> rows = call.store().where("worlds", w -> Rows.str(w, "name").contains(key) || String.valueOf(Rows.num(w, "id")).equals(key));
            return worlds(call, Rows.page(rows, call.intParam("page", 1), call.intParam("pageSize", 20)), Integer.MAX_VALUE);
        });
        server.get("/world/detail", call -> detail(call, world(call, call.longParam("worldId", 0))));
        server.post("/world/edit", call -> {
            JsonObject world = owned(call, call.longParam("worldId", 0));
            for (String f : new String[]{"name", "description", "notice", "icon"}) {
                if (call.param(f) != null) {
                    world.addProperty(f, call.param(f));
                }
            }
            if (call.param("notice") != null) {
                world.addProperty("noticeTime", System.currentTimeMillis());
            }
            if (call.param("typeId") != null) {
                world.addProperty("typeId", call.longParam("typeId", 0));
            }
            world.addProperty("agreeFlag", Boolean.parseBoolean(call.param("agreeFlag")));
            return "保存成功";
        });
        server.post("/world/dissolve", call -> {
            JsonObject world = owned(call, call.longParam("worldId", 0));
            long id = Rows.num(world, "id");
            call.store().where("worldMembers", m -> Rows.num(m, "worldId") == id).forEach(m -> call.store().remove("worldMembers", m));
            JsonObject chat = chatOf(call, id);
            if (chat != null) {
                chatMembers(call, chat).forEach(m -> leaveChat(call, chat, m));
                call.store().remove("worldChats", chat);
            }
            call.store().remove("worlds", world);
            return "解散成功";
        });
        server.post("/world/join", call -> {
            JsonObject world = world(call, call.longParam("worldId", 0));
            if (member(call, Rows.num(world, "id"), call.uid()) != null) {
                throw new ApiError(CODE_IN_WORLD, "你已加入该世界");
            }
            if (Rows.flag(world, "agreeFlag")) {
                JsonObject request = new JsonObject();
                request.addProperty("worldId", Rows.num(world, "id"));
                request.addProperty("uid", call.uid());
                call.store().insert("worldJoinRequests", request);
                return "已提交申请，等待世界主同意";
            }
            addMember(call, Rows.num(world, "id"), call.uid());
            if (call.param("roomUid") != null) {
                addRoom(call, Rows.num(world, "id"), call.longParam("roomUid", 0));
            }
            return "加入成功";
        });
        server.post("/world/exit", call -> {
            JsonObject world = world(call, call.longParam("worldId", 0));
            if (Rows.num(world, "ownerUid") == call.uid()) {
                throw new ApiError(CODE_NOT_OWNER, "世界主不能退出世界");
            }
            JsonObject member = member(call, Rows.num(world, "id"), call.uid());
            if (member == null) {
                throw new ApiError(CODE_NOT_MEMBER, "你不在该世界");
            }
            call.store().remove("worldMembers", member);
            JsonObject chat = chatOf(call, Rows.num(world, "id"));
            JsonObject inChat = chat == null ? null : chatMember(call, chat, call.uid());
            if (inChat != null) {
                leaveChat(call, chat, inChat);
            }
            return "退出成功";
        });
        server.get("/world/member/list", call -> memberList(call, worldMembers(call, call.longParam("worldId", 0)), null, true));
        server.get("/world/member/search", call -> memberList(call, worldMembers(call, call.longParam("worldId", 0)), call.param("key"), false));
        server.post("/world/member/remove", call -> {
            JsonObject world = owned(call, call.longParam("worldId", 0));
            long target = call.longParam("targetUid", 0);
            if (target == Rows.num(world, "ownerUid")) {
                throw new ApiError(CODE_NOT_OWNER, "不能移除世界主");
            }
            JsonObject member = member(call, Rows.num(world, "id"), target);
            if (member == null) {
                throw new ApiError(CODE_NOT_MEMBER, "对方不在该世界");
            }
            call.store().remove("worldMembers", member);
            return "移除成功";
        });
        chats(server);
    }

    // ---- worlds

    private static JsonObject world(ApiCall call, long id) {
        JsonObject world = call.store().find("worlds", "id", id);
        if (world == null) {
            throw new ApiError(ApiError.NOT_FOUND, "世界不存在");
        }
        return world;
    }

    private static JsonObject owned(ApiCall call, long id) {
        JsonObject world = world(call, id);
        if (Rows.num(world, "ownerUid") != call.uid()) {
            throw new ApiError(CODE_NOT_OWNER, "只有世界主可以操作");
        }
        return world;
    }

    static JsonObject member(ApiCall call, long worldId, long uid) {
        for (JsonObject m : call.store().where("worldMembers", m -> Rows.num(m, "worldId") == worldId && Rows.num(m, "uid") == uid)) {
            return m;
        }
        return null;
    }

    private static void addMember(ApiCall call, long worldId, long uid) {
        JsonObject m = new JsonObject();
        m.addProperty("worldId", worldId);
        m.addProperty("uid", uid);
        m.addProperty("time", System.currentTimeMillis());
        call.store().insert("worldMembers", m);
    }

    private static List<JsonObject> worldMembers(ApiCall call, long worldId) {
        world(call, worldId);
        List<JsonObject> rows = call.store().where("worldMembers", m -> Rows.num(m, "worldId") == worldId);
        rows.sort((a, b) -> Long.compare(Rows.num(a, "time"), Rows.num(b, "time")));
        return rows;
    }

    private static List<JsonObject> joined(ApiCall call) {
        return call.store().where("worlds", w -> member(call, Rows.num(w, "id"), call.uid()) != null);
    }

    private static List<JsonObject> notJoined(ApiCall call) {
        return call.store().where("worlds", w -> member(call, Rows.num(w, "id"), call.uid()) == null);
    }

    private static List<JsonObject> ofType(ApiCall call, long type) {
        return call.store().where("worlds", w -> Rows.num(w, "typeId") == type);
    }

    /** Up to max worlds as lists show them (TalsaLinInfo), with three of their members. */
    private static JsonArray worlds(ApiCall call, List<JsonObject> rows, int max) {
        JsonArray list = new JsonArray();
        for (JsonObject w : rows.subList(0, Math.min(max, rows.size()))) {
            long id = Rows.num(w, "id");
            JsonObject info = new JsonObject();
            info.addProperty("id", id);
            for (String f : new String[]{"name", "icon", "description"}) {
                info.addProperty(f, Rows.str(w, f));
            }
            JsonObject type = call.store().find("worldTypes", "id", Rows.num(w, "typeId"));
            info.addProperty("typePict", type == null ? null : Rows.str(type, "pict"));
            List<JsonObject> members = call.store().where("worldMembers", m -> Rows.num(m, "worldId") == id);
            info.addProperty("memberNum", members.size());
            for (String f : new String[]{"hotTag", "newTag", "officialTag"}) {
                info.addProperty(f, Rows.flag(w, f));
            }
            info.addProperty("partyingTag", !call.store().where("worldRooms", r -> Rows.num(r, "worldId") == id).isEmpty());
            JsonArray users = new JsonArray();
            for (JsonObject m : members.subList(0, Math.min(3, members.size()))) {
                users.add(Rows.brief(call, Rows.num(m, "uid"), "nick", "avatar"));
            }
            info.add("members", users);
            list.add(info);
        }
        return list;
    }

    private static JsonObject detail(ApiCall call, JsonObject w) {
        long id = Rows.num(w, "id");
        JsonObject info = new JsonObject();
        info.addProperty("id", id);
        for (String f : new String[]{"name", "icon", "description", "notice"}) {
            info.addProperty(f, Rows.str(w, f));
        }
        info.addProperty("typeId", Rows.num(w, "typeId"));
        JsonObject type = call.store().find("worldTypes", "id", Rows.num(w, "typeId"));
        info.addProperty("typeName", type == null ? null : Rows.str(type, "typeName"));
        info.addProperty("ownerUid", Rows.num(w, "ownerUid"));
        JsonObject owner = Rows.brief(call, Rows.num(w, "ownerUid"), "ownerNick", "ownerAvatar");
        info.addProperty("ownerNick", Rows.str(owner, "ownerNick"));
        info.addProperty("ownerAvatar", Rows.str(owner, "ownerAvatar"));
        info.addProperty("ownerGender", Rows.num(owner, "gender"));
        info.addProperty("noticeTime", Rows.num(w, "noticeTime"));
        List<JsonObject> members = call.store().where("worldMembers", m -> Rows.num(m, "worldId") == id);
        JsonArray memberAvatars = new JsonArray();
        int online = 0;
        for (JsonObject m : members) {
            JsonObject user = Rows.user(call, Rows.num(m, "uid"));
            if (Rows.num(m, "uid") != Rows.num(w, "ownerUid") && memberAvatars.size() < 2) {
                memberAvatars.add(Rows.str(user, "avatar"));
            }
            online += Rows.flag(user, "online") ? 1 : 0;
        }
        info.add("memberAvatars", memberAvatars);
        info.addProperty("onlineNum", online);
        info.addProperty("memberNum", members.size());
        info.addProperty("agreeFlag", Rows.flag(w, "agreeFlag"));
        info.addProperty("inWorld", member(call, id, call.uid()) != null);
        JsonObject chat = chatOf(call, id);
        info.addProperty("tid", chat == null ? null : Rows.str(chat, "tid"));
        info.addProperty("groupChatName", chat == null ? Rows.str(w, "name") + "的群聊" : Rows.str(chat, "name"));
        info.addProperty("inGroupChat", chat != null && chatMember(call, chat, call.uid()) != null);
        return info;
    }

    private static JsonObject memberList(ApiCall call, List<JsonObject> rows, String key, boolean paged) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject m : rows) {
            if (Rows.matches(call, Rows.num(m, "uid"), key)) {
                found.add(m);
            }
        }
        JsonArray records = new JsonArray();
        for (JsonObject m : paged ? Rows.page(found, call.intParam("page", 1), call.intParam("pageSize", 20)) : found) {
            long uid = Rows.num(m, "uid");
            JsonObject info = Rows.brief(call, uid, "nick", "avatar");
            long worldId = m.has("worldId") ? Rows.num(m, "worldId") : Rows.num(chatById(call, Rows.num(m, "chatId")), "worldId");
            info.addProperty("ownerFlag", Rows.num(world(call, worldId), "ownerUid") == uid);
            info.addProperty("onlineFlag", Rows.flag(Rows.user(call, uid), "online"));
            records.add(info);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("total", found.size());
        answer.add("records", records);
        return answer;
    }

    // ---- group chats and voice parties

    private static JsonObject chatOf(ApiCall call, long worldId) {
        return call.store().find("worldChats", "worldId", worldId);
    }

    /** The member row leaves the chat and its IM team. */
    private static void leaveChat(ApiCall call, JsonObject chat, JsonObject member) {
        call.store().remove("worldChatMembers", member);
        ImServer.get().removeTeamMember(Rows.str(chat, "tid"), String.valueOf(Rows.num(member, "uid")));
    }

    private static JsonObject chatById(ApiCall call, long chatId) {
        JsonObject chat = call.store().find("worldChats", "chatId", chatId);
        if (chat == null) {
            throw new ApiError(ApiError.NOT_FOUND, "群聊不存在");
        }
        return chat;
    }

    private static List<JsonObject> chatMembers(ApiCall call, JsonObject chat) {
        return call.store().where("worldChatMembers", m -> Rows.num(m, "chatId") == Rows.num(chat, "chatId"));
    }

    private static JsonObject chatMember(ApiCall call, JsonObject chat, long uid) {
        for (JsonObject m : chatMembers(call, chat)) {
            if (Rows.num(m, "uid") == uid) {
                return m;
            }
        }
        return null;
    }

    private static JsonObject chatInfo(ApiCall call, JsonObject chat) {
        long worldId = Rows.num(chat, "worldId");
        JsonObject info = new JsonObject();
        info.addProperty("chatId", Rows.num(chat, "chatId"));
        info.addProperty("worldId", worldId);
        info.addProperty("tid", Rows.str(chat, "tid"));
        info.addProperty("uid", Rows.num(world(call, worldId), "ownerUid"));
        info.addProperty("topic", Rows.str(chat, "topic"));
        info.addProperty("count", call.store().where("worldRooms", r -> Rows.num(r, "worldId") == worldId).size());
        return info;
    }

    private static void addRoom(ApiCall call, long worldId, long roomUid) {
        if (call.store().where("worldRooms", r -> Rows.num(r, "roomUid") == roomUid).isEmpty()) {
            JsonObject room = new JsonObject();
            room.addProperty("worldId", worldId);
            room.addProperty("roomUid", roomUid);
            room.addProperty("title", Rows.str(Rows.user(call, roomUid), "nick") + "的派对");
            call.store().insert("worldRooms", room);
        }
    }

    private static JsonObject party(ApiCall call, JsonObject room) {
        long roomUid = Rows.num(room, "roomUid");
        JsonObject info = Rows.brief(call, roomUid, "nick", "avatar");
        info.addProperty("roomUid", roomUid);
        info.addProperty("worldId", Rows.num(room, "worldId"));
        info.addProperty("title", Rows.str(room, "title"));
        info.addProperty("onlineNum", 1);
        info.addProperty("ownerFlag", Rows.num(world(call, Rows.num(room, "worldId")), "ownerUid") == roomUid);
        return info;
    }

    private void chats(ApiServer server) {
        server.post("/world/groupChat/join", call -> {
            long worldId = call.longParam("worldId", 0);
            JsonObject world = world(call, worldId);
            if (member(call, worldId, call.uid()) == null) {
                throw new ApiError(CODE_NOT_MEMBER, "先加入世界才能进入群聊");
            }
            JsonObject chat = chatOf(call, worldId);
            if (chat == null) {
                if (worldMembers(call, worldId).size() < MIN_CHAT_MEMBERS) {
                    throw new ApiError(CODE_NEED_PARTY, "世界成员满" + MIN_CHAT_MEMBERS + "人才能开启群聊");
                }
                chat = new JsonObject();
                long chatId = call.store().nextId("worldChats", "chatId", 1);
                chat.addProperty("chatId", chatId);
                chat.addProperty("worldId", worldId);
                chat.addProperty("tid", "world_team_" + chatId);
                chat.addProperty("name", Rows.str(world, "name") + "的群聊");
                call.store().insert("worldChats", chat);
                // The chat's IM team, of the kind the app opens as a world's chat (type 2).
                ImServer.get().createTeam(Rows.str(chat, "tid"), Rows.str(chat, "name"), Rows.str(world, "ownerUid"),
                        new ArrayList<>(), "{\"type\":2}");
            }
            JsonObject limit = call.store().setting("worldChatLimit");
            if (limit.has("memberMax") && chatMembers(call, chat).size() >= Rows.num(limit, "memberMax")) {
                throw new ApiError(CODE_CHAT_FULL, "群聊人数已满");
            }
            if (chatMember(call, chat, call.uid()) == null) {
                JsonObject m = new JsonObject();
                m.addProperty("chatId", Rows.num(chat, "chatId"));
                m.addProperty("uid", call.uid());
                m.addProperty("mute", false);
                call.store().insert("worldChatMembers", m);
                ImServer.get().addTeamMember(Rows.str(chat, "tid"), String.valueOf(call.uid()));
            }
            return "加入成功";
        });
        server.post("/world/groupChat/exit", call -> {
            JsonObject chat = chatById(call, call.longParam("chatId", 0));
            JsonObject me = chatMember(call, chat, call.uid());
            if (me == null) {
                throw new ApiError(CODE_NOT_MEMBER, "不在群聊中");
            }
            leaveChat(call, chat, me);
            return "退出成功";
        });
        server.post("/world/groupChat/mute", call -> {
            JsonObject chat = chatById(call, call.longParam("chatId", 0));
            JsonObject me = chatMember(call, chat, call.uid());
            if (me == null) {
                throw new ApiError(CODE_NOT_MEMBER, "不在群聊中");
            }
            me.addProperty("mute", Boolean.parseBoolean(call.require("mute")));
            return "设置成功";
        });
        server.get("/world/groupChat/get", call -> {
            JsonObject chat = call.store().find("worldChats", "tid", call.require("tid"));
            if (chat == null) {
                throw new ApiError(ApiError.NOT_FOUND, "群聊不存在");
            }
            return chatInfo(call, chat);
        });
        server.post("/world/groupChat/update", call -> {
            JsonObject chat = chatById(call, call.longParam("chatId", 0));
            if (Rows.num(world(call, Rows.num(chat, "worldId")), "ownerUid") != call.uid()) {
                throw new ApiError(CODE_NOT_OWNER, "只有世界主可以修改");
            }
            if (call.param("name") != null) {
                chat.addProperty("name", call.param("name"));
            }
            if (call.param("topic") != null) {
                chat.addProperty("topic", call.param("topic"));
            }
            return "修改成功";
        });
        server.get("/world/groupChat/topic/list", call -> {
            JsonElement tab = call.store().setting("worldTopics").get(String.valueOf(call.intParam("tab", 0)));
            return tab == null ? new JsonArray() : tab;
        });
        server.get("/world/groupChat/member/list", call -> chatMemberList(call, null, true));
        server.get("/world/groupChat/member/search", call -> chatMemberList(call, call.param("key"), false));
        server.get("/world/room/list", call -> {
            long worldId = call.longParam("worldId", 0);
            world(call, worldId);
            List<JsonObject> rooms = call.store().where("worldRooms", r -> Rows.num(r, "worldId") == worldId);
            JsonArray list = new JsonArray();
            for (JsonObject r : Rows.page(rooms, call.intParam("page", 1), call.intParam("pageSize", 20))) {
                list.add(party(call, r));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("hasCurrentUserRoom", rooms.stream().anyMatch(r -> Rows.num(r, "roomUid") == call.uid()));
            answer.add("worldRoomVoList", list);
            return answer;
        });
        server.get("/world/room/query", call -> {
            long worldId = call.longParam("worldId", 0);
            JsonArray list = new JsonArray();
            for (JsonObject r : call.store().where("worldRooms", r -> Rows.num(r, "worldId") == worldId)) {
                list.add(party(call, r));
            }
            return list;
        });
        server.post("/world/room/open", call -> {
            long worldId = call.longParam("worldId", 0);
            world(call, worldId);
            long roomUid = call.longParam("roomUid", 0);
            if (roomUid != call.uid()) {
                throw new ApiError(CODE_NOT_OWNER, "只能用自己的房间开派对");
            }
            if (member(call, worldId, call.uid()) == null) {
                throw new ApiError(CODE_NOT_MEMBER, "先加入世界才能开派对");
            }
            addRoom(call, worldId, roomUid);
            return "派对已开启";
        });
        server.get("/world/share/pic", call -> call.server().baseUrl() + "files/world_share_" + world(call, call.longParam("worldId", 0)).get("id") + ".png");
        server.post("/world/active/report", call -> "");
    }

    private static JsonObject chatMemberList(ApiCall call, String key, boolean paged) {
        JsonObject chat = chatOf(call, call.longParam("worldId", 0));
        return memberList(call, chat == null ? new ArrayList<>() : chatMembers(call, chat), key, paged);
    }
}
