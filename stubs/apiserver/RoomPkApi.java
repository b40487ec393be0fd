// Stand-in for the app's backend API: a room's queues for the mic and for a PK, PKs inside a room (teams from the PK queue, scored by the gifts their members get) and between rooms (an invitation and its answer, or matching two single-anchor rooms), settled once their time is up.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * In a room: the room's mode opens its queue, roomModeType 1 the "micQueues", 3 the "pkQueues"
 * (roomUid, uid, nick, avatar, gender, groupType: for a PK 1 blue, 2 red); "roomPks" rows (pkId, roomUid, pkMode, voteMode 1 gift value / 2 givers,
 * pkStatus 1 created / 2 fighting / 3 over, duration s, beginTime, endTime, result: the winning
 * team or 0, teams [{team, score, teamMembers [{uid, nick, avatar, gender, score}]}],
 * sendGiftUids {team: {receiver: [givers]}}).
 * Between rooms: "crossPks" rows (roundId, fromRoomUid inviting, toRoomUid invited, single,
 * pkDuration min, pkDesc, pkState 0 invited / 1 fighting / 2 over, until penaltyEndTime / 3 ended /
 * 4 refused, beginTime, endTime, penaltyEndTime, amounts and givers per room uid, micStatus: per
 * room uid whether it hears the other anchor, 1 by default); both rooms show mode 4 until it ends.
 * Each room sees a PK from its side: "c" its own room, "a" the other. Notices (83): 831 invited,
 * 832 refused, 833 begun, 834 over (to each room), 835 the result for a party room, 838 for a
 * single-anchor room.
 */
final class RoomPkApi implements ApiServer.Module {
    static final int CODE_PK = 6100;
    static final int MODE_QUEUE = 1, MODE_PK = 3, MODE_CROSS_PK = 4;
    /** Minutes of a matched single-anchor PK. */
    static final int SINGLE_PK_MINUTES = 5;
    /** Minutes the loser serves its penalty after a PK between rooms. */
    static final int PENALTY_MINUTES = 3;

    @Override
    public void register(ApiServer server) {
        queues(server, "/room/pk", "pkQueues", MODE_PK);
        queues(server, "/room/queue", "micQueues", MODE_QUEUE);
        server.post("/room/pk/create", this::create);
        server.post("/room/pk/begin", this::begin);
        server.get("/room/pk/get", call -> {
            long roomUid = call.longParam("roomUid", 0);
            List<JsonObject> pks = call.store().where("roomPks", p -> Rows.num(p, "roomUid") == roomUid);
            JsonObject answer = new JsonObject();
            answer.add("roomPK", pks.isEmpty() ? null : settle(call, pks.get(pks.size() - 1)));
            answer.addProperty("now", System.currentTimeMillis());
            return answer;
        });
        server.get("/room/pk/query", call -> settle(call, roomPk(call, call.require("pkId"))));
        server.get("/room/pk/recored", call -> {
            long roomUid = call.longParam("roomUid", 0);
            List<JsonObject> over = new ArrayList<>();
            for (JsonObject pk : call.store().where("roomPks", p -> Rows.num(p, "roomUid") == roomUid)) {
                if (Rows.num(settle(call, pk), "pkStatus") == 3) {
                    over.add(0, pk);
                }
            }
            JsonArray records = new JsonArray();
            for (JsonObject pk : Rows.page(over, call.intParam("page", 1), call.intParam("pageSize", 20))) {
                JsonObject record = new JsonObject();
                for (String field : new String[]{"pkId", "createTime", "result", "teams"}) {
                    record.add(field, pk.get(field));
                }
                records.add(record);
            }
            JsonObject answer = new JsonObject();
            answer.add("records", records);
            answer.addProperty("total", over.size());
            return answer;
        });

        server.get("/room/crossPk/search", this::search);
        server.post("/room/crossPk/initiate", this::initiate);
        server.post("/room/crossPk/accept", this::accept);
        server.get("/room/crossPk/get", call -> {
            long roomUid = call.longParam("roomUid", 0);
            List<JsonObject> pks = call.store().where("crossPks", p -> involves(p, roomUid) && Rows.num(p, "pkState") != 4);
            if (pks.isEmpty()) {
                throw new ApiError(CODE_PK, "当前没有PK");
            }
            return bean(call, settleCross(call, pks.get(pks.size() - 1)), roomUid);
        });
        server.post("/room/singlePk/match", this::match);
        server.post("/room/singlePk/match/cancel", call -> {
            JsonObject room = RoomApi.room(call, call.uid());
            room.remove("pkMatchSince");
            return "已取消匹配";
        });
        server.post("/room/singlePk/end", call -> {
            JsonObject pk = settleCross(call, crossPk(call, call.longParam("roundId", 0)));
            if (Rows.num(pk, "pkState") != 2) {
                throw new ApiError(CODE_PK, "PK还未结束");
            }
            end(call, pk);
            return "PK已结束";
        });
        server.post("/room/singlePk/muteOther", call -> {
            JsonObject pk = crossPk(call, call.longParam("roundId", 0));
            pk.getAsJsonObject("micStatus").addProperty(String.valueOf(call.uid()), call.intParam("micStatus", 1));
            return "设置成功";
        });
        server.get("/room/singlePk/rule", call -> Rows.str(call.store().setting("singlePk"), "rule"));
    }

    /**
     * A room's queue (prefix/enable opens the mode and DELETE closes it and empties the queue;
     * prefix/join or prefix itself joins, DELETE leaves; prefix/queue/list and /size read it).
     */
    private static void queues(ApiServer server, String prefix, String table, int mode) {
        String join = prefix.equals("/room/pk") ? prefix + "/join" : prefix;
        String read = prefix.equals("/room/pk") ? prefix + "/queue" : prefix;
        server.post(prefix + "/enable", call -> mode(call, mode));
        server.delete(prefix + "/enable", call -> {
            long roomUid = call.longParam("roomUid", 0);
            queued(call, table, roomUid).forEach(q -> call.store().remove(table, q));
            return mode(call, 0);
        });
        server.post(join, call -> {
            long roomUid = call.longParam("roomUid", 0);
            long uid = call.longParam("operUid", call.uid());
            leaveQueue(call, table, roomUid, uid);
            JsonObject entry = Rows.brief(call, uid, "nick", "avatar");
            entry.addProperty("roomUid", roomUid);
            entry.addProperty("groupType", call.intParam("groupType", 1));
            call.store().insert(table, entry);
            return queue(call, table, roomUid, uid, 1, Integer.MAX_VALUE);
        });
        server.delete(join, call -> {
            long roomUid = call.longParam("roomUid", 0);
            long uid = call.longParam("operUid", call.uid());
            leaveQueue(call, table, roomUid, uid);
            return queue(call, table, roomUid, uid, 1, Integer.MAX_VALUE);
        });
        server.get(read + "/list", call -> queue(call, table, call.longParam("roomUid", 0),
                call.longParam("operUid", call.uid()), call.intParam("page", 1), call.intParam("pageSize", 20)));
        ApiServer.Handler size = call -> String.valueOf(queued(call, table, call.longParam("roomUid", 0)).size());
        server.get(read + "/size", size);
        server.post(read + "/size", size);
    }

    /** Sets the room's mode (by its owner or whoever the request names as operator); the mic queue locks the free seats while it is open. */
    private static Object mode(ApiCall call, int mode) {
        JsonObject room = RoomApi.room(call, call.longParam("roomUid", 0));
        if (mode == MODE_QUEUE || Rows.num(room, "roomModeType") == MODE_QUEUE) {
            RoomApi.queueLocks(room, mode == MODE_QUEUE);
        }
        room.addProperty("roomModeType", mode);
        RoomApi.changed(room);
        return "ok";
    }

    /** The room's queue; the mic queue first drops whoever sits on a seat. */
    private static List<JsonObject> queued(ApiCall call, String table, long roomUid) {
        if (table.equals("micQueues")) {
            Collection<Long> seated = RoomApi.seated(RoomApi.room(call, roomUid)).values();
            call.store().where(table, q -> Rows.num(q, "roomUid") == roomUid && seated.contains(Rows.num(q, "uid")))
                    .forEach(q -> call.store().remove(table, q));
        }
        return call.store().where(table, q -> Rows.num(q, "roomUid") == roomUid);
    }

    private static void leaveQueue(ApiCall call, String table, long roomUid, long uid) {
        queued(call, table, roomUid).stream().filter(q -> Rows.num(q, "uid") == uid).forEach(q -> call.store().remove(table, q));
    }

    /** The queue as PKRespQueuingMicListInfo: count, myPos (from 1, -1 when not in it), a page of it. */
    private static JsonObject queue(ApiCall call, String table, long roomUid, long uid, int page, int pageSize) {
        List<JsonObject> queue = queued(call, table, roomUid);
        JsonObject answer = new JsonObject();
        answer.addProperty("count", queue.size());
        int myPos = -1;
        for (int i = 0; i < queue.size(); i++) {
            if (Rows.num(queue.get(i), "uid") == uid) {
                myPos = i + 1;
            }
        }
        answer.addProperty("myPos", myPos);
        answer.add("queue", Rows.array(Rows.page(queue, page, pageSize)));
        return answer;
    }

    private static JsonObject roomPk(ApiCall call, String pkId) {
        JsonObject pk = call.store().find("roomPks", "pkId", pkId);
        if (pk == null) {
            throw new ApiError(CODE_PK, "PK不存在");
        }
        return pk;
    }

    private Object create(ApiCall call) {
        long roomUid = call.longParam("roomUid", 0);
        RoomApi.room(call, roomUid);
        for (JsonObject old : call.store().where("roomPks", p -> Rows.num(p, "roomUid") == roomUid)) {
            if (Rows.num(settle(call, old), "pkStatus") == 2) {
                throw new ApiError(CODE_PK, "PK进行中");
            }
        }
        JsonObject pk = new JsonObject();
        pk.addProperty("pkId", String.valueOf(call.store().nextId("roomPks", "pkId", 1)));
        pk.addProperty("roomUid", roomUid);
        pk.addProperty("pkMode", call.intParam("pkMode", 1));
        pk.addProperty("voteMode", call.intParam("voteMode", 1));
        pk.addProperty("pkStatus", 1);
        pk.addProperty("duration", call.longParam("duration", 300));
        pk.addProperty("createTime", System.currentTimeMillis());
        pk.addProperty("result", 0);
        pk.add("teams", new JsonArray());
        pk.add("sendGiftUids", new JsonObject());
        return call.store().insert("roomPks", pk);
    }

    private Object begin(ApiCall call) {
        JsonObject pk = roomPk(call, call.require("pkId"));
        if (Rows.num(pk, "pkStatus") != 1) {
            throw new ApiError(CODE_PK, "PK状态异常");
        }
        JsonArray teams = new JsonArray();
        for (JsonElement joined : JsonParser.parseString(call.require("joinUsers")).getAsJsonArray()) {
            long uid = Long.parseLong(Rows.str(joined.getAsJsonObject(), "uid"));
            int type = (int) Rows.num(joined.getAsJsonObject(), "type");
            if (type <= 0) {
                continue;
            }
            JsonObject team = null;
            for (JsonElement t : teams) {
                if (Rows.num(t.getAsJsonObject(), "team") == type) {
                    team = t.getAsJsonObject();
                }
            }
            if (team == null) {
                team = new JsonObject();
                team.addProperty("team", type);
                team.addProperty("score", 0);
                team.add("teamMembers", new JsonArray());
                teams.add(team);
            }
            JsonObject member = Rows.brief(call, uid, "nick", "avatar");
            member.addProperty("uid", String.valueOf(uid));
            member.addProperty("score", 0);
            team.getAsJsonArray("teamMembers").add(member);
            leaveQueue(call, "pkQueues", Rows.num(pk, "roomUid"), uid);
        }
        if (teams.size() < 2) {
            throw new ApiError(CODE_PK, "PK还没准备好");
        }
        long now = System.currentTimeMillis();
        pk.add("teams", teams);
        pk.addProperty("pkStatus", 2);
        pk.addProperty("beginTime", now);
        pk.addProperty("endTime", now + Rows.num(pk, "duration") * 1000);
        return pk;
    }

    /** A fight whose time is up is over: the team with the higher score wins (0 for a tie), each team's MVP (its uid) is its top scorer. */
    private static JsonObject settle(ApiCall call, JsonObject pk) {
        if (Rows.num(pk, "pkStatus") == 2 && System.currentTimeMillis() >= Rows.num(pk, "endTime")) {
            pk.addProperty("pkStatus", 3);
            long best = Long.MIN_VALUE;
            int winner = 0;
            for (JsonElement t : pk.getAsJsonArray("teams")) {
                JsonObject team = t.getAsJsonObject();
                long score = Rows.num(team, "score");
                winner = score > best ? (int) Rows.num(team, "team") : score == best ? 0 : winner;
                best = Math.max(best, score);
                JsonObject mvp = null;
                for (JsonElement m : team.getAsJsonArray("teamMembers")) {
                    if (Rows.num(m.getAsJsonObject(), "score") > (mvp == null ? 0 : Rows.num(mvp, "score"))) {
                        mvp = m.getAsJsonObject();
                    }
                }
                team.addProperty("mvp", mvp == null ? null : Rows.str(mvp, "uid"));
            }
            pk.addProperty("result", winner);
        }
        return pk;
    }

    /**
     * A gift of value (diamonds per target) from giver in the room: in a fight, it scores for the
     * target's team (less for a penalty gift) or counts its giver; in a cross-room PK, for the room.
     */
    static void onGift(ApiCall call, long roomUid, long giver, List<Long> targets, long value, boolean penalty) {
        for (JsonObject pk : call.store().where("roomPks", p -> Rows.num(p, "roomUid") == roomUid && Rows.num(p, "pkStatus") == 2)) {
            if (System.currentTimeMillis() >= Rows.num(pk, "endTime")) {
                continue;
            }
            for (long target : targets) {
                for (JsonElement t : pk.getAsJsonArray("teams")) {
                    JsonObject team = t.getAsJsonObject();
                    for (JsonElement m : team.getAsJsonArray("teamMembers")) {
                        JsonObject member = m.getAsJsonObject();
                        if (!Rows.str(member, "uid").equals(String.valueOf(target))) {
                            continue;
                        }
                        long points = penalty ? -value : value;
                        member.addProperty("score", Rows.num(member, "score") + points);
                        if (Rows.num(pk, "voteMode") == 1) {
                            team.addProperty("score", Rows.num(team, "score") + points);
                        } else {
                            team.addProperty("score", givers(pk, Rows.str(team, "team"), target, giver));
                        }
                    }
                }
            }
        }
        for (JsonObject pk : call.store().where("crossPks", p -> involves(p, roomUid) && Rows.num(p, "pkState") == 1
                && System.currentTimeMillis() < Rows.num(p, "endTime"))) {
            JsonObject amounts = pk.getAsJsonObject("amounts");
            String side = String.valueOf(roomUid);
            amounts.addProperty(side, (amounts.has(side) ? amounts.get(side).getAsLong() : 0) + value * targets.size());
            JsonObject givers = pk.getAsJsonObject("givers");
            if (!givers.has(side)) {
                givers.add(side, new JsonObject());
            }
            JsonObject mine = givers.getAsJsonObject(side);
            String key = String.valueOf(giver);
            mine.addProperty(key, (mine.has(key) ? mine.get(key).getAsLong() : 0) + value * targets.size());
        }
    }

    /** Adds giver to those who gave to target for the team; the team's distinct (receiver, giver) pairs. */
    private static long givers(JsonObject pk, String team, long target, long giver) {
        JsonObject teams = pk.getAsJsonObject("sendGiftUids");
        if (!teams.has(team)) {
            teams.add(team, new JsonObject());
        }
        JsonObject receivers = teams.getAsJsonObject(team);
        if (!receivers.has(String.valueOf(target))) {
            receivers.add(String.valueOf(target), new JsonArray());
        }
        JsonArray from = receivers.getAsJsonArray(String.valueOf(target));
        boolean known = false;
        for (JsonElement uid : from) {
            known |= uid.getAsLong() == giver;
        }
        if (!known) {
            from.add(giver);
        }
        long pairs = 0;
        for (String receiver : receivers.keySet()) {
            pairs += receivers.getAsJsonArray(receiver).size();
        }
        return pairs;
    }

    // ---- between rooms

    private static boolean involves(JsonObject pk, long roomUid) {
        return Rows.num(pk, "fromRoomUid") == roomUid || Rows.num(pk, "toRoomUid") == roomUid;
    }

    /** Whether the room is in a PK with another room (fighting or serving its penalty). */
    private static boolean inPk(ApiCall call, long roomUid) {
        return call.store().where("crossPks", p -> involves(p, roomUid)).stream()
                .anyMatch(p -> {
                    long state = Rows.num(settleCross(call, p), "pkState");
                    return state == 1 || state == 2;
                });
    }

    private static JsonObject crossPk(ApiCall call, long roundId) {
        JsonObject pk = call.store().find("crossPks", "roundId", roundId);
        if (pk == null) {
            throw new ApiError(CODE_PK, "PK不存在");
        }
        return pk;
    }

    private Object search(ApiCall call) {
        long roomUid = call.longParam("roomUid", 0);
        int type = Boolean.parseBoolean(call.param("single")) ? 6 : 3;
        String key = call.param("key");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject room : call.store().where("rooms", r -> Rows.flag(r, "valid") && Rows.num(r, "type") == type
                && Rows.num(r, "uid") != roomUid)) {
            String title = Rows.str(room, "title");
            if (key != null && !key.isEmpty() && !(title != null && title.contains(key))
                    && !String.valueOf(Rows.num(room, "erbanNo")).contains(key)) {
                continue;
            }
            JsonObject info = new JsonObject();
            info.addProperty("roomUid", Rows.num(room, "uid"));
            info.addProperty("erbanNo", Rows.num(room, "erbanNo"));
            info.addProperty("title", title);
            info.addProperty("nick", Rows.str(Rows.user(call, Rows.num(room, "uid")), "nick"));
            info.addProperty("avatar", Rows.str(room, "avatar"));
            boolean crossPking = inPk(call, Rows.num(room, "uid"));
            info.addProperty("crossPking", crossPking);
            info.addProperty("valid", !crossPking);
            found.add(info);
        }
        return Rows.array(Rows.page(found, call.intParam("page", 1), call.intParam("pageSize", 20)));
    }

    private static JsonObject newPk(ApiCall call, long from, long to, boolean single, int minutes) {
        JsonObject pk = new JsonObject();
        pk.addProperty("roundId", call.store().nextId("crossPks", "roundId", 1));
        pk.addProperty("fromRoomUid", from);
        pk.addProperty("toRoomUid", to);
        pk.addProperty("single", single);
        pk.addProperty("pkDuration", minutes);
        pk.addProperty("pkState", 0);
        pk.addProperty("force", false);
        pk.add("amounts", new JsonObject());
        pk.add("givers", new JsonObject());
        pk.add("micStatus", new JsonObject());
        return call.store().insert("crossPks", pk);
    }

    private Object initiate(ApiCall call) {
        long roomUid = call.longParam("roomUid", 0);
        long target = call.longParam("targetRoomUid", 0);
        RoomApi.room(call, roomUid);
        RoomApi.room(call, target);
        if (inPk(call, roomUid) || inPk(call, target)) {
            throw new ApiError(CODE_PK, "对方或本房间正在PK中");
        }
        JsonObject pk = newPk(call, roomUid, target, Boolean.parseBoolean(call.param("single")), call.intParam("duration", 5));
        pk.addProperty("pkDesc", call.param("message"));
        tell(call, pk, target, 831);
        return "邀请已发送";
    }

    private Object accept(ApiCall call) {
        JsonObject pk = crossPk(call, call.longParam("roundId", 0));
        long roomUid = call.longParam("roomUid", 0);
        if (Rows.num(pk, "toRoomUid") != roomUid || Rows.num(pk, "pkState") != 0) {
            throw new ApiError(CODE_PK, "邀请已失效");
        }
        if (!Boolean.parseBoolean(call.require("accept"))) {
            pk.addProperty("pkState", 4);
            tell(call, pk, Rows.num(pk, "fromRoomUid"), 832);
            return "已拒绝";
        }
        start(call, pk);
        return "已接受";
    }

    /** The fight begins: both rooms show it and are told. */
    private static void start(ApiCall call, JsonObject pk) {
        long now = System.currentTimeMillis();
        pk.addProperty("pkState", 1);
        pk.addProperty("beginTime", now);
        pk.addProperty("endTime", now + Rows.num(pk, "pkDuration") * 60_000);
        pk.addProperty("penaltyEndTime", now + (Rows.num(pk, "pkDuration") + PENALTY_MINUTES) * 60_000);
        for (long side : new long[]{Rows.num(pk, "fromRoomUid"), Rows.num(pk, "toRoomUid")}) {
            JsonObject room = RoomApi.room(call, side);
            room.addProperty("roomModeType", MODE_CROSS_PK);
            RoomApi.changed(room);
            tell(call, pk, side, 833);
        }
    }

    /** The PK is done: both rooms go back to their own mode. */
    private static void end(ApiCall call, JsonObject pk) {
        pk.addProperty("pkState", 3);
        for (long side : new long[]{Rows.num(pk, "fromRoomUid"), Rows.num(pk, "toRoomUid")}) {
            JsonObject room = RoomApi.room(call, side);
            room.addProperty("roomModeType", 0);
            RoomApi.changed(room);
        }
    }

    private Object match(ApiCall call) {
        JsonObject room = RoomApi.room(call, call.uid());
        if (inPk(call, call.uid())) {
            throw new ApiError(CODE_PK, "正在PK中");
        }
        long now = System.currentTimeMillis();
        JsonObject other = call.store().where("rooms", r -> r.has("pkMatchSince") && Rows.num(r, "uid") != call.uid())
                .stream().findFirst().orElse(null);
        if (other == null) {
            room.addProperty("pkMatchSince", now);
            return String.valueOf(now);
        }
        other.remove("pkMatchSince");
        start(call, newPk(call, Rows.num(other, "uid"), call.uid(), true, SINGLE_PK_MINUTES));
        return String.valueOf(now);
    }

    /**
     * A fight whose time is up is over (the room given more wins) and both rooms hear the result;
     * after its penalty time it ends.
     */
    private static JsonObject settleCross(ApiCall call, JsonObject pk) {
        long now = System.currentTimeMillis();
        if (Rows.num(pk, "pkState") == 1 && now >= Rows.num(pk, "endTime")) {
            pk.addProperty("pkState", 2);
            for (long side : new long[]{Rows.num(pk, "fromRoomUid"), Rows.num(pk, "toRoomUid")}) {
                tell(call, pk, side, 834);
                tell(call, pk, side, Rows.flag(pk, "single") ? 838 : 835);
            }
        }
        if (Rows.num(pk, "pkState") == 2 && now >= Rows.num(pk, "penaltyEndTime")) {
            end(call, pk);
        }
        return pk;
    }

    private static void tell(ApiCall call, JsonObject pk, long roomUid, int second) {
        JsonObject room = call.store().find("rooms", "uid", roomUid);
        if (room != null) {
            Notice.toRoom(Rows.str(room, "roomId"), roomUid, 83, second, bean(call, pk, roomUid));
        }
    }

    /** The PK as the room viewer sees it (RoomPkBean): "c" the viewer's room, "a" the other. */
    private static JsonObject bean(ApiCall call, JsonObject pk, long viewer) {
        long other = Rows.num(pk, "fromRoomUid") == viewer ? Rows.num(pk, "toRoomUid") : Rows.num(pk, "fromRoomUid");
        JsonObject bean = new JsonObject();
        for (String field : new String[]{"roundId", "pkState", "pkDuration", "pkDesc", "force", "beginTime", "endTime", "penaltyEndTime"}) {
            bean.add(field, pk.get(field));
        }
        bean.addProperty("inviteRoomTitle", Rows.str(RoomApi.room(call, Rows.num(pk, "fromRoomUid")), "title"));
        long mine = side(call, pk, viewer, bean, "c");
        long theirs = side(call, pk, other, bean, "a");
        JsonObject hears = pk.getAsJsonObject("micStatus");
        bean.addProperty("aMicStatus", hears.has(String.valueOf(viewer)) ? hears.get(String.valueOf(viewer)).getAsInt() : 1);
        bean.addProperty("cPercent", mine + theirs == 0 ? 0.5f : (float) mine / (mine + theirs));
        if (Rows.num(pk, "pkState") >= 2 && Rows.num(pk, "pkState") <= 3) {
            long winner = mine == theirs ? 0 : mine > theirs ? viewer : other;
            bean.addProperty("winUid", winner);
            if (winner != 0) {
                long loser = winner == viewer ? other : viewer;
                bean.addProperty("winNick", Rows.str(Rows.user(call, winner), "nick"));
                bean.addProperty("winTitle", Rows.str(RoomApi.room(call, winner), "title"));
                bean.addProperty("winAvatar", Rows.str(Rows.user(call, winner), "avatar"));
                bean.addProperty("failNick", Rows.str(Rows.user(call, loser), "nick"));
                bean.addProperty("failTitle", Rows.str(RoomApi.room(call, loser), "title"));
                bean.addProperty("failAvatar", Rows.str(Rows.user(call, loser), "avatar"));
                bean.addProperty("msg", Rows.str(Rows.user(call, winner), "nick") + "赢得了PK");
            } else {
                bean.addProperty("msg", "势均力敌");
            }
        }
        return bean;
    }

    /** Fills one side's fields (prefix a or c) and its top givers; answers its amount. */
    private static long side(ApiCall call, JsonObject pk, long roomUid, JsonObject bean, String prefix) {
        String key = String.valueOf(roomUid);
        JsonObject user = Rows.user(call, roomUid);
        long amount = pk.getAsJsonObject("amounts").has(key) ? pk.getAsJsonObject("amounts").get(key).getAsLong() : 0;
        bean.addProperty(prefix + "Uid", roomUid);
        bean.addProperty(prefix + "Nick", Rows.str(user, "nick"));
        bean.addProperty(prefix + "Avatar", Rows.str(user, "avatar"));
        bean.addProperty(prefix + "Title", Rows.str(RoomApi.room(call, roomUid), "title"));
        bean.addProperty(prefix + "Amount", amount);
        List<JsonObject> rank = new ArrayList<>();
        JsonObject givers = pk.getAsJsonObject("givers").has(key) ? pk.getAsJsonObject("givers").getAsJsonObject(key) : new JsonObject();
        for (String giver : givers.keySet()) {
            JsonObject entry = Rows.brief(call, Long.parseLong(giver), "nick", "avatar");
            entry.addProperty("uid", giver);
            entry.addProperty("amount", String.valueOf(givers.get(giver).getAsLong()));
            rank.add(entry);
        }
        rank.sort((x, y) -> Long.compare(Long.parseLong(Rows.str(y, "amount")), Long.parseLong(Rows.str(x, "amount"))));
        bean.add(prefix + "sRank", Rows.array(rank));
        bean.add(prefix + "rRank", Rows.array(rank));
        return amount;
    }
}
