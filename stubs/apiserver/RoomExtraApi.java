// Stand-in for the app's backend API: the rest of a voice room: seats by request, roles, clearing the screen, room broadcasts, dating rounds, backgrounds, rankings, collecting rooms and inviting their fans, following users, super-admin operations, searches and room recommendations.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.netease.nimlib.ImServer;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * "roomGiftLog" rows (roomUid, uid giving, targetUid, giftId, giftNum, value, time) are what the
 * rankings, wish lists and the gift record count;
 * "roomCollections" (uid, roomUid) the rooms users collected, whose collectors a room's owner may
 * invite (inviteTimes a day, inviteInterval seconds apart, setting "roomInviteFans");
 * "fans" (uid follows likedUid); "roomBackgrounds" (id, name, picUrl, viewUrl, type, seq,
 * isDefault); "searchWords" (id, word); "searchHijacks" (key, roomUid, awardName, awardUrl);
 * "welcomeMessages" (uid, msg, open); "roomDragons" (roomUid, value, isGen); "recommendCards"
 * (uid, type, ...); settings "roomBroadcast" {price, dailyCount} and "newUserGift" {giftId}.
 * A dating round (roomModeType 2) goes blindDateState "1" talking, "2" picking, "3" published.
 */
final class RoomExtraApi implements ApiServer.Module {
    static final int CODE_NONE = 1404;
    static final int CODE_SEAT_LOCKED = 1502;
    static final int CODE_YOUTH_LIMIT = 30000;
    static final int CODE_INVITE_LIMIT = 1503;
    private static final int MODE_DATING = 2;

    @Override
    public void register(ApiServer server) {
        seats(server);
        dating(server);
        rankings(server);
        collections(server);
        searches(server);
        server.post("charge/activity/visit/log", call -> {
            JsonObject visit = new JsonObject();
            visit.addProperty("uid", call.uid());
            visit.addProperty("type", call.param("type"));
            visit.addProperty("actId", call.param("actId"));
            visit.addProperty("time", System.currentTimeMillis());
            call.store().insert("activityVisits", visit);
            return "ok";
        });
        server.get("/activities/draw/getRoomRunawayTime", call -> call.store().setting("roomRunawayTime"));
        server.get("/welcome/room/msg/getOne", call -> {
            long uid = call.longParam("toUid", 0);
            JsonObject welcome = call.store().find("welcomeMessages", "uid", uid);
            if (welcome == null) {
                welcome = new JsonObject();
                welcome.addProperty("uid", uid);
                welcome.addProperty("msg", "");
                welcome.addProperty("open", false);
            }
            welcome = welcome.deepCopy();
            // Whether the welcomed user already follows the one welcoming (the caller).
            welcome.addProperty("fans", !call.store().where("fans",
                    f -> Rows.num(f, "uid") == uid && Rows.num(f, "likedUid") == call.uid()).isEmpty());
            return welcome;
        });
        server.post("/room/clear/history/recrod", call -> {
            JsonObject room = RoomApi.room(call, call.longParam("roomUid", 0));
            room.addProperty("clearScreenTime", System.currentTimeMillis());
            RoomApi.changed(room);
            // The room is told who cleared it (20/206): the owner (roleType 1) or an admin.
            JsonObject cleaner = Rows.brief(call, call.uid(), "nick", "avatar");
            cleaner.addProperty("roleType", Rows.num(room, "uid") == call.uid() ? 1 : 2);
            Notice.toRoom(Rows.str(room, "roomId"), call.uid(), 20, 206, cleaner);
            return "ok";
        });
        server.post("room/inRoomForParent", call -> {
            JsonObject user = Rows.user(call, call.longParam("uid", call.uid()));
            if (Rows.flag(user, "parentMode")) {
                throw new ApiError(CODE_YOUTH_LIMIT, "青少年模式下不能进入房间");
            }
            return null;
        });
        server.post("room/addIsomerismPoolForRoom", call -> isomerism(call, true));
        server.post("room/removeIsomerismPoolForRoom", call -> isomerism(call, false));
        server.post("/wujie/audio/updateMediaToken", call -> {
            Rows.user(call, call.uid()).addProperty("mediaToken", call.require("token"));
            return "ok";
        });
        server.get("/broad/getMsg", call -> {
            JsonObject config = call.store().setting("roomBroadcast");
            JsonObject info = new JsonObject();
            info.addProperty("type", call.intParam("type", 0));
            info.addProperty("price", Rows.num(config, "price"));
            info.addProperty("remainCount", Math.max(0, Rows.num(config, "dailyCount") - sentToday(call, "roomBroadcasts", call.uid())));
            info.addProperty("msg", Rows.str(config, "msg"));
            return info;
        });
        server.post("/broad/send", call -> {
            JsonObject config = call.store().setting("roomBroadcast");
            long uid = call.uid();
            if (sentToday(call, "roomBroadcasts", uid) >= Rows.num(config, "dailyCount")) {
                throw new ApiError(CODE_INVITE_LIMIT, "今日广播次数已用完");
            }
            JsonObject wallet = GiftApi.wallet(call, uid);
            if (Rows.dbl(wallet, "diamondNum") < Rows.num(config, "price")) {
                throw new ApiError(GiftApi.CODE_BALANCE, "余额不足");
            }
            wallet.addProperty("diamondNum", Rows.dbl(wallet, "diamondNum") - Rows.num(config, "price"));
            JsonObject sent = new JsonObject();
            sent.addProperty("uid", uid);
            sent.addProperty("roomId", call.longParam("roomId", 0));
            sent.addProperty("msg", call.require("msg"));
            sent.addProperty("time", System.currentTimeMillis());
            call.store().insert("roomBroadcasts", sent);
            ImServer.get().broadcast(String.valueOf(uid), sent.toString());
            return "发送成功";
        });
        server.get("/gift/newUser/inRoom", call -> {
            JsonObject user = Rows.user(call, call.uid());
            JsonObject gift = call.store().find("gifts", "giftId", Rows.num(call.store().setting("newUserGift"), "giftId"));
            if (!Rows.flag(user, "newUser") || Rows.flag(user, "gotNewUserGift") || gift == null) {
                throw new ApiError(CODE_NONE, "没有新人礼物");
            }
            user.addProperty("gotNewUserGift", true);
            GiftApi.addToBackpack(call, call.uid(), Rows.num(gift, "giftId"), 1);
            return gift;
        });
        server.post("super/set/chatroom/role", call -> {
            JsonObject room = RoomApi.room(call, call.longParam("roomUid", 0));
            String roomId = Rows.str(room, "roomId");
            String by = String.valueOf(call.uid());
            String target = call.require("targetUid");
            boolean isSet = Boolean.parseBoolean(call.require("isSet"));
            if (call.intParam("opt", 1) == -1) {
                ImServer.get().markBlackList(by, roomId, target, isSet);
            } else if (isSet) {
                ImServer.get().markManager(by, roomId, target, true);
            } else {
                ImServer.get().markManager(by, roomId, target, false);
                ImServer.get().markBlackList(by, roomId, target, false);
            }
            return null;
        });
        server.post("/super/admin/operate/save", this::superAdmin);
        server.post("/super/update/room/limit", call -> {
            JsonObject room = RoomApi.room(call, call.longParam("roomUid", 0));
            room.addProperty("limitType", call.param("limitType"));
            room.addProperty("roomPwd", call.param("roomPwd"));
            RoomApi.changed(room);
            return null;
        });
        server.post("/super/hide/room", call -> {
            RoomApi.room(call, call.longParam("roomUid", 0)).addProperty("hideType", call.longParam("type", 0));
            return null;
        });
        server.post("room/tag/v4/all", call -> Store.array(call.store().all("roomTags")));
        server.get("single/broadcast/sort", call -> Store.array(call.store().all("singleRoomSorts")));
        server.post("room/leave/mode/open", call -> leaveMode(call, true));
        server.post("room/leave/mode/close", call -> leaveMode(call, false));
        server.post("room/invite", call -> {
            JsonObject room = RoomApi.room(call, call.longParam("roomUid", 0));
            for (String uid : call.require("uids").split(",")) {
                if (!uid.trim().isEmpty()) {
                    invite(call, room, Long.parseLong(uid.trim()), Rows.str(Rows.user(call, call.uid()), "nick") + "邀请你进入房间");
                    JsonObject invited = new JsonObject();
                    invited.addProperty("roomUid", Rows.num(room, "uid"));
                    invited.addProperty("uid", Long.parseLong(uid.trim()));
                    call.store().insert("roomInvites", invited);
                }
            }
            return "邀请成功";
        });
        server.get("/room/background/list", call -> {
            JsonObject room = RoomApi.room(call, call.longParam("roomUid", 0));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject bg : call.store().all("roomBackgrounds")) {
                JsonObject item = bg.deepCopy();
                item.addProperty("isUsed", Rows.num(room, "backgroundId") == Rows.num(bg, "id") ? 1 : 0);
                item.addProperty("roomUid", Rows.num(room, "uid"));
                list.add(item);
            }
            return Rows.array(list);
        });
        server.post("/room/background/use", call -> {
            JsonObject room = RoomApi.room(call, call.longParam("roomUid", 0));
            JsonObject bg = call.store().find("roomBackgrounds", "id", call.require("backgroundId"));
            if (bg == null) {
                throw new ApiError(CODE_NONE, "背景不存在");
            }
            room.addProperty("backgroundId", Rows.num(bg, "id"));
            room.add("roomBackground", bg);
            room.addProperty("backPic", Rows.str(bg, "picUrl"));
            RoomApi.changed(room);
            return "ok";
        });
        server.get("/room/dragon/get", call -> dragon(call, call.longParam("roomUid", 0)));
        server.post("/room/dragon/clear", call -> {
            JsonObject dragon = dragon(call, call.longParam("roomUid", 0));
            dragon.addProperty("value", 0);
            dragon.addProperty("isGen", false);
            return "ok";
        });
        server.get("/recommend/card/bag", call -> {
            int type = call.intParam("type", 0);
            List<JsonObject> cards = call.store().where("recommendCards", c -> Rows.num(c, "uid") == call.uid()
                    && (type == 0 || Rows.num(c, "type") == type));
            return Rows.array(Rows.page(cards, call.intParam("pageNum", 1), call.intParam("pageSize", 20)));
        });
    }

    // ---- seats, modes and moderation

    private void seats(ApiServer server) {
        server.post("room/mic/upmic", call -> {
            JsonObject room = call.store().find("rooms", "roomId", call.require("roomId"));
            if (room == null) {
                throw new ApiError(RoomApi.CODE_NO_ROOM, "房间不存在");
            }
            JsonObject seat = room.has("micQueue") ? room.getAsJsonObject("micQueue").getAsJsonObject(call.require("position")) : null;
            if (seat != null && Rows.flag(seat, "micLock") && Rows.num(room, "uid") != call.uid()) {
                throw new ApiError(CODE_SEAT_LOCKED, "该麦位已被锁");
            }
            return "ok";
        });
        server.post("room/mic/downmic", call -> {
            if (call.store().find("rooms", "roomId", call.require("roomId")) == null) {
                throw new ApiError(RoomApi.CODE_NO_ROOM, "房间不存在");
            }
            return "ok";
        });
    }

    private static Object isomerism(ApiCall call, boolean in) {
        JsonObject room = call.store().find("rooms", "roomId", call.require("roomId"));
        if (room == null) {
            throw new ApiError(RoomApi.CODE_NO_ROOM, "房间不存在");
        }
        room.addProperty("isomerism", in);
        return "ok";
    }

    private static Object leaveMode(ApiCall call, boolean on) {
        JsonObject room = RoomApi.room(call, call.longParam("roomUid", 0));
        room.addProperty("leaveMode", on);
        RoomApi.changed(room);
        return "ok";
    }

    /** The operation is logged; those that change the room change it (7 close, 9/10 public screen, 1 limits off). */
    private Object superAdmin(ApiCall call) {
        JsonObject room = RoomApi.room(call, call.longParam("roomUid", 0));
        int type = call.intParam("operateType", 0);
        JsonObject op = new JsonObject();
        op.addProperty("uid", call.uid());
        op.addProperty("roomUid", Rows.num(room, "uid"));
        op.addProperty("targetUid", call.longParam("targetUid", 0));
        op.addProperty("operateType", type);
        op.addProperty("time", System.currentTimeMillis());
        call.store().insert("superAdminOps", op);
        if (type == 7) {
            room.addProperty("valid", false);
        } else if (type == 9 || type == 10) {
            room.addProperty("closeScreen", type == 9);
            RoomApi.changed(room);
        } else if (type == 1) {
            room.addProperty("roomPwd", "");
            room.remove("limitType");
            RoomApi.changed(room);
        }
        return null;
    }

    private static long sentToday(ApiCall call, String table, long uid) {
        long dayStart = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        return call.store().where(table, r -> Rows.num(r, "uid") == uid && Rows.num(r, "time") >= dayStart).size();
    }

    private static JsonObject dragon(ApiCall call, long roomUid) {
        JsonObject dragon = call.store().find("roomDragons", "roomUid", roomUid);
        if (dragon == null) {
            dragon = new JsonObject();
            dragon.addProperty("roomUid", roomUid);
            dragon.addProperty("value", 0);
            dragon.addProperty("isGen", false);
            call.store().insert("roomDragons", dragon);
        }
        return dragon;
    }

    // ---- dating

    private void dating(ApiServer server) {
        server.post("/blind-date/enable", call -> {
            JsonObject room = RoomApi.room(call, call.longParam("roomUid", 0));
            room.addProperty("roomModeType", MODE_DATING);
            room.addProperty("blindDateState", "1");
            room.add("datingPicks", new JsonObject());
            RoomApi.changed(room);
            return "ok";
        });
        server.post("/blind-date/disable", call -> {
            JsonObject room = RoomApi.room(call, call.longParam("roomUid", 0));
            room.addProperty("roomModeType", 0);
            room.remove("blindDateState");
            room.remove("datingPicks");
            RoomApi.changed(room);
            return "ok";
        });
        server.post("blind-date/state", call -> {
            JsonObject room = RoomApi.room(call, call.longParam("roomUserId", 0));
            String state = Rows.str(room, "blindDateState");
            String next = "1".equals(state) ? "2" : "2".equals(state) ? "3" : "1";
            room.addProperty("blindDateState", next);
            if ("3".equals(next)) {
                publish(call, room);
            } else if ("1".equals(next)) {
                room.add("datingPicks", new JsonObject());
            }
            RoomApi.changed(room);
            return next;
        });
        server.post("blind-date/connection", call -> {
            JsonObject room = RoomApi.room(call, call.longParam("roomUserId", 0));
            if (!"2".equals(Rows.str(room, "blindDateState"))) {
                throw new ApiError(ApiError.BAD_REQUEST, "当前不是选择环节");
            }
            long elector = call.longParam("electorUserId", 0);
            long chosen = call.longParam("chosenUserId", 0);
            room.getAsJsonObject("datingPicks").addProperty(String.valueOf(elector), chosen);
            Notice.toRoom(Rows.str(room, "roomId"), elector, 72, 723, datingData(call, elector, chosen, false));
            return "ok";
        });
    }

    /** The picks are published (72, 722); two who picked each other are a match (72, 724). */
    private static void publish(ApiCall call, JsonObject room) {
        JsonObject picks = room.getAsJsonObject("datingPicks");
        for (String elector : picks.keySet()) {
            long chosen = picks.get(elector).getAsLong();
            boolean mutual = picks.has(String.valueOf(chosen)) && picks.get(String.valueOf(chosen)).getAsString().equals(elector);
            JsonObject data = datingData(call, Long.parseLong(elector), chosen, mutual);
            Notice.toRoom(Rows.str(room, "roomId"), Long.parseLong(elector), 72, 722, data);
            if (mutual && Long.parseLong(elector) < chosen) {
                Notice.toRoom(Rows.str(room, "roomId"), Long.parseLong(elector), 72, 724, data);
            }
        }
    }

    private static JsonObject datingData(ApiCall call, long elector, long chosen, boolean heart) {
        JsonObject user = Rows.user(call, elector);
        JsonObject target = Rows.user(call, chosen);
        JsonObject info = new JsonObject();
        info.addProperty("uid", elector);
        info.addProperty("nickname", Rows.str(user, "nick"));
        info.addProperty("avatar", Rows.str(user, "avatar"));
        info.addProperty("targetUid", chosen);
        info.addProperty("targetNickname", Rows.str(target, "nick"));
        info.addProperty("targetAvatar", Rows.str(target, "avatar"));
        info.addProperty("targetGender", Rows.num(target, "gender"));
        info.addProperty("hasSelectUser", true);
        info.addProperty("hasHeart", heart);
        JsonObject data = new JsonObject();
        data.add("datingNotifyInfo", info);
        return data;
    }

    // ---- rankings

    /** A gift in a room: the rankings count it. */
    static void onGift(ApiCall call, long roomUid, long giver, List<Long> targets, JsonObject gift, int giftNum, long value) {
        for (long target : targets) {
            JsonObject row = new JsonObject();
            row.addProperty("roomUid", roomUid);
            row.addProperty("uid", giver);
            row.addProperty("targetUid", target);
            row.addProperty("giftId", Rows.num(gift, "giftId"));
            row.addProperty("giftNum", giftNum);
            row.addProperty("value", value);
            row.addProperty("time", System.currentTimeMillis());
            call.store().insert("roomGiftLog", row);
        }
    }

    /** The earliest time a ranking of type counts from: 1 today, 2 this week, else all time. */
    private static long since(String type) {
        LocalDate today = LocalDate.now();
        LocalDate from = "1".equals(type) ? today : "2".equals(type) ? today.minusDays(today.getDayOfWeek().getValue() - 1) : null;
        return from == null ? 0 : from.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** The room's givers (field uid) or receivers (targetUid) by the value since, as RoomContributeDataInfo. */
    private static JsonObject ranking(ApiCall call, long roomUid, String field, long since, int page, int pageSize) {
        Map<Long, Long> totals = new LinkedHashMap<>();
        long total = 0;
        for (JsonObject row : call.store().where("roomGiftLog", r -> Rows.num(r, "roomUid") == roomUid && Rows.num(r, "time") >= since)) {
            totals.merge(Rows.num(row, field), Rows.num(row, "value"), Long::sum);
            total += Rows.num(row, "value");
        }
        List<Map.Entry<Long, Long>> sorted = new ArrayList<>(totals.entrySet());
        sorted.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        List<JsonObject> rankings = new ArrayList<>();
        for (Map.Entry<Long, Long> entry : sorted) {
            JsonObject item = Rows.brief(call, entry.getKey(), "nick", "avatar");
            item.addProperty("goldAmount", entry.getValue());
            item.addProperty("ranking", rankings.size() + 1);
            rankings.add(item);
        }
        JsonObject info = new JsonObject();
        info.add("rankings", Rows.array(Rows.page(rankings, page, pageSize)));
        info.addProperty("totalNum", total);
        return info;
    }

    private void rankings(ApiServer server) {
        server.get("/room/rankings", call -> ranking(call, call.longParam("roomUid", 0), "uid", since(call.param("type")),
                call.intParam("page", 1), call.intParam("pageSize", 20)));
        server.get("room/recive/rankings", call -> ranking(call, call.longParam("roomUid", 0), "targetUid",
                since(call.param("type")), call.intParam("page", 1), call.intParam("pageSize", 20)));
        server.get("/room/rankings/summary", call -> ranking(call, call.longParam("roomUid", 0), "uid", since("1"), 1, 3));
        server.get("allrank/room/halfHour", call -> {
            long since = System.currentTimeMillis() - 30 * 60_000L;
            Map<Long, Long> totals = new HashMap<>();
            for (JsonObject row : call.store().where("roomGiftLog", r -> Rows.num(r, "time") >= since)) {
                totals.merge(Rows.num(row, "roomUid"), Rows.num(row, "value"), Long::sum);
            }
            List<JsonObject> rooms = HomeApi.rooms(call, null);
            rooms.removeIf(r -> !totals.containsKey(Rows.num(r, "uid")));
            rooms.forEach(r -> r.addProperty("totalNum", totals.get(Rows.num(r, "uid"))));
            rooms.sort((a, b) -> Long.compare(Rows.num(b, "totalNum"), Rows.num(a, "totalNum")));
            return Rows.array(rooms);
        });
    }

    // ---- collecting rooms, inviting their collectors, following users

    private void collections(ApiServer server) {
        server.get("fans/fansRoomList", call -> {
            long uid = call.longParam("uid", call.uid());
            int pageSize = call.intParam("pageSize", 20);
            List<JsonObject> rooms = HomeApi.rooms(call, null);
            rooms.removeIf(r -> call.store().where("roomCollections", c -> Rows.num(c, "uid") == uid
                    && Rows.num(c, "roomUid") == Rows.num(r, "uid")).isEmpty());
            JsonObject info = new JsonObject();
            info.addProperty("totalPage", (rooms.size() + pageSize - 1) / pageSize);
            info.add("fansRoomList", Rows.array(Rows.page(rooms, call.intParam("page", 1), pageSize)));
            return info;
        });
        server.post("fans/fansRoom", call -> {
            long uid = call.longParam("uid", call.uid());
            if ("1".equals(call.param("type"))) {
                long roomUid = call.longParam("roomUid", 0);
                RoomApi.room(call, roomUid);
                if (collected(call, uid, roomUid).isEmpty()) {
                    JsonObject row = new JsonObject();
                    row.addProperty("uid", uid);
                    row.addProperty("roomUid", roomUid);
                    call.store().insert("roomCollections", row);
                }
                return String.valueOf(uid);
            }
            String roomUids = call.param("roomUids") != null ? call.param("roomUids") : call.require("roomUid");
            for (String roomUid : roomUids.split(",")) {
                if (!roomUid.trim().isEmpty()) {
                    collected(call, uid, Long.parseLong(roomUid.trim())).forEach(c -> call.store().remove("roomCollections", c));
                }
            }
            return String.valueOf(uid);
        });
        server.get("/room/inviteFans/get", call -> inviteInfo(call, RoomApi.room(call, call.longParam("roomUid", 0))));
        server.post("/room/inviteFans/send", call -> {
            JsonObject room = RoomApi.room(call, call.longParam("roomUid", 0));
            JsonObject info = inviteInfo(call, room);
            if (Rows.num(info, "inviteTimes") <= 0 || Rows.num(info, "inviteInterval") > 0) {
                throw new ApiError(CODE_INVITE_LIMIT, "暂时不能邀请");
            }
            JsonObject sent = new JsonObject();
            sent.addProperty("uid", Rows.num(room, "uid"));
            sent.addProperty("time", System.currentTimeMillis());
            call.store().insert("roomFanInvites", sent);
            String content = Rows.str(Rows.user(call, Rows.num(room, "uid")), "nick") + "邀请你来房间玩";
            for (JsonObject fan : call.store().where("roomCollections", c -> Rows.num(c, "roomUid") == Rows.num(room, "uid"))) {
                invite(call, room, Rows.num(fan, "uid"), content);
            }
            return inviteInfo(call, room);
        });
        server.get("/fans/islike", call -> {
            long uid = call.longParam("uid", call.uid());
            long liked = call.longParam("isLikeUid", 0);
            return !call.store().where("fans", f -> Rows.num(f, "uid") == uid && Rows.num(f, "likedUid") == liked).isEmpty();
        });
        server.post("/fans/like", call -> {
            long uid = call.longParam("uid", call.uid());
            long liked = call.longParam("likedUid", 0);
            Rows.user(call, liked);
            if (uid == liked) {
                throw new ApiError(ApiError.BAD_REQUEST, "不能关注自己");
            }
            if (call.intParam("type", 1) == 2) {
                return unfollow(call, uid, liked);
            }
            if (call.store().where("fans", f -> Rows.num(f, "uid") == uid && Rows.num(f, "likedUid") == liked).isEmpty()) {
                JsonObject row = new JsonObject();
                row.addProperty("uid", uid);
                row.addProperty("likedUid", liked);
                row.addProperty("createTime", System.currentTimeMillis());
                call.store().insert("fans", row);
                JsonObject user = Rows.user(call, liked);
                user.addProperty("fansNum", Rows.num(user, "fansNum") + 1);
            }
            return "关注成功";
        });
        server.post("/fans/fdelete", call -> unfollow(call, call.longParam("uid", call.uid()), call.longParam("likedUid", 0)));
        server.post("/fans/following", call -> {
            long uid = call.longParam("uid", call.uid());
            List<JsonObject> followed = new ArrayList<>();
            for (JsonObject row : call.store().where("fans", f -> Rows.num(f, "uid") == uid)) {
                followed.add(Rows.brief(call, Rows.num(row, "likedUid"), "nick", "avatar"));
            }
            return Rows.array(Rows.page(followed, call.intParam("pageNo", 1), call.intParam("pageSize", 20))).toString();
        });
    }

    private static String unfollow(ApiCall call, long uid, long liked) {
        for (JsonObject row : call.store().where("fans", f -> Rows.num(f, "uid") == uid && Rows.num(f, "likedUid") == liked)) {
            call.store().remove("fans", row);
            JsonObject user = Rows.user(call, liked);
            user.addProperty("fansNum", Math.max(0, Rows.num(user, "fansNum") - 1));
        }
        return "取消关注成功";
    }

    private static List<JsonObject> collected(ApiCall call, long uid, long roomUid) {
        return call.store().where("roomCollections", c -> Rows.num(c, "uid") == uid && Rows.num(c, "roomUid") == roomUid);
    }

    /** How many collectors the room has, invitations left today and seconds until the next may go. */
    private static JsonObject inviteInfo(ApiCall call, JsonObject room) {
        JsonObject config = call.store().setting("roomInviteFans");
        long owner = Rows.num(room, "uid");
        List<JsonObject> sent = call.store().where("roomFanInvites", r -> Rows.num(r, "uid") == owner);
        long last = sent.isEmpty() ? 0 : Rows.num(sent.get(sent.size() - 1), "time");
        JsonObject info = new JsonObject();
        info.addProperty("inviteTimes", Math.max(0, Rows.num(config, "inviteTimes") - sentToday(call, "roomFanInvites", owner)));
        info.addProperty("inviteInterval", Math.max(0, (last + Rows.num(config, "inviteInterval") * 1000 - System.currentTimeMillis()) / 1000));
        info.addProperty("fansNum", call.store().where("roomCollections", c -> Rows.num(c, "roomUid") == owner).size());
        return info;
    }

    /** A private invitation into the room (70, 701) from its owner. */
    private static void invite(ApiCall call, JsonObject room, long to, String content) {
        JsonObject payload = new JsonObject();
        payload.addProperty("roomUid", Rows.num(room, "uid"));
        payload.addProperty("content", content);
        JsonObject inner = new JsonObject();
        inner.add("data", payload);
        JsonObject info = new JsonObject();
        info.add("data", inner);
        info.addProperty("pushTitle", Rows.str(room, "title"));
        Notice.toUser(to, Rows.num(room, "uid"), 70, 701, info);
    }

    // ---- searches and recommendations

    private void searches(ApiServer server) {
        server.get("/every/one/search/getList", call -> Store.array(call.store().all("searchWords")));
        server.get("/every/one/search/getRoomList", call -> {
            JsonObject word = call.store().find("searchWords", "id", call.require("wordId"));
            return word == null ? new JsonArray() : Rows.array(HomeApi.rooms(call, Rows.str(word, "word")));
        });
        server.get("/search/hijack/get", call -> call.store().find("searchHijacks", "key", call.require("key")));
        server.get("/roominsiderecommend/recommendRoomList", call -> {
            List<JsonObject> rooms = HomeApi.rooms(call, null);
            rooms.removeIf(r -> String.valueOf(Rows.num(r, "roomId")).equals(call.param("roomId")));
            return Rows.array(rooms);
        });
        server.get("/room/chat/party/get", call -> {
            long uid = call.longParam("uid", call.uid());
            List<JsonObject> parties = new ArrayList<>();
            for (JsonObject room : HomeApi.rooms(call, null)) {
                long owner = Rows.num(room, "uid");
                if (Rows.num(room, "type") == 3 && !call.store().where("fans", f -> Rows.num(f, "uid") == uid
                        && Rows.num(f, "likedUid") == owner).isEmpty()) {
                    parties.add(room);
                }
            }
            return Rows.array(parties);
        });
        server.get("/single/broadcast/room/page", call -> {
            long roomUid = call.longParam("roomUid", 0);
            List<JsonObject> singles = call.store().where("rooms", r -> Rows.flag(r, "valid") && Rows.num(r, "type") == 6);
            if (singles.isEmpty()) {
                throw new ApiError(RoomApi.CODE_NO_ROOM, "没有更多房间了");
            }
            int at = 0;
            for (int i = 0; i < singles.size(); i++) {
                if (Rows.num(singles.get(i), "uid") == roomUid) {
                    at = i + 1;
                }
            }
            return RoomApi.info(singles.get(at % singles.size()));
        });
    }
}
