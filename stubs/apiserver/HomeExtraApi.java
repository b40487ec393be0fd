// Stand-in for the app's backend API: the rest of the home page (tabs, resources, followed, game and single-anchor rooms, new friends, picks, the server's big gifts, the anchor card and grade), interactions on the user's dynamics, chat helpers (topic box, greetings), game-partner orders, feedback and activity pop-ups.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tables: "mainTabs" (the bottom bar), "homeResources" (id, icon, resourceType, resourceContent,
 * roomUid), "meCenterItems", "activities" (ActionDialogInfo with its type), "topicBoxItems" (id,
 * content), "greetMessages" (msg), "gamePartnerInfos" (uid, gameId, price, ...: the games a
 * partner plays), "gamePartnerOrders" (fromUid, toUid, ...: paid from the wallet), "feedbacks",
 * "topicBoxReports"; settings "serviceGift" {minValue}, "anchorGrades" [{grade, targetDiamond,
 * targetReply}] from the lowest, "topicBox" {dailyLimit}. Rooms with an mgId are game rooms; type
 * 6 rooms are single-anchor rooms, ranked by the gifts they got (roomGiftLog). Interactions are the
 * comments on a user's dynamics and the replies to the user, newer than what was cleared; those
 * newer than the last listing are unread.
 */
final class HomeExtraApi implements ApiServer.Module {

    @Override
    public void register(ApiServer server) {
        server.post("feedback", call -> {
            JsonObject feedback = new JsonObject();
            feedback.addProperty("uid", call.longParam("uid", call.uid()));
            feedback.addProperty("feedbackDesc", call.require("feedbackDesc"));
            feedback.addProperty("contact", call.param("contact"));
            feedback.addProperty("time", System.currentTimeMillis());
            call.store().insert("feedbacks", feedback);
            return "提交成功";
        });
        server.get("fans/partTabFollowList", call -> {
            List<JsonObject> rooms = HomeApi.rooms(call, null);
            rooms.removeIf(r -> !follows(call, call.uid(), Rows.num(r, "uid")));
            return Rows.array(rooms);
        });
        server.get("home/miniGameTabList", call -> Rows.array(Rows.page(gameRooms(call, 0), call.intParam("pageNum", 1), call.intParam("pageSize", 20))));
        server.get("home/playV2", call -> Rows.array(gameRooms(call, 0)));
        server.get("home/fastPickV2", call -> {
            List<JsonObject> rooms = gameRooms(call, call.longParam("mgId", 0));
            if (rooms.isEmpty()) {
                throw new ApiError(RoomApi.CODE_NO_ROOM, "暂无可加入的房间");
            }
            return rooms.get(0);
        });
        server.get("home/pickResource", call -> {
            JsonObject resource = call.store().find("homeResources", "id", call.require("id"));
            List<JsonObject> rooms = HomeApi.rooms(call, null);
            if (resource != null && resource.has("roomUid")) {
                rooms.removeIf(r -> Rows.num(r, "uid") != Rows.num(resource, "roomUid"));
            }
            if (rooms.isEmpty()) {
                throw new ApiError(RoomApi.CODE_NO_ROOM, "暂无可加入的房间");
            }
            return rooms.get(0);
        });
        server.get("app/bottomBar/getCurrentAppBottomBar", call -> Store.array(call.store().all("mainTabs")));
        server.get("home/currentResource", call -> Store.array(call.store().all("homeResources")));
        server.get("personal/center/list", call -> Store.array(call.store().all("meCenterItems")));
        server.get("/activity/query", call -> Store.array(call.store().where("activities",
                a -> call.param("type") == null || call.param("type").equals(Rows.str(a, "type")))));
        server.get("/home/newFriend", call -> {
            long me = call.uid();
            int gender = call.intParam("gender", 0);
            List<JsonObject> users = new ArrayList<>();
            for (JsonObject user : call.store().all("users")) {
                long uid = Rows.num(user, "uid");
                if (uid != me && (gender == 0 || Rows.num(user, "gender") == gender) && !follows(call, me, uid)) {
                    users.add(0, user);
                }
            }
            return Rows.array(users);
        });
        server.get("home/chat/pick", call -> {
            long me = call.uid();
            long myGender = Rows.num(Rows.user(call, me), "gender");
            JsonObject pick = null;
            for (JsonObject user : call.store().where("users", u -> Rows.num(u, "uid") != me)) {
                if (pick == null || (Rows.num(pick, "gender") == myGender && Rows.num(user, "gender") != myGender)) {
                    pick = user;
                }
            }
            return pick == null ? null : Rows.str(pick, "uid");
        });
        server.get("/room/shortcut/recommend", call -> {
            List<JsonObject> rooms = HomeApi.rooms(call, null);
            rooms.removeIf(r -> Rows.num(r, "uid") == call.uid());
            return rooms.isEmpty() ? null : Rows.str(rooms.get(0), "uid");
        });
        server.get("/home/service/gift/record", call -> {
            long min = Rows.num(call.store().setting("serviceGift"), "minValue");
            List<JsonObject> records = new ArrayList<>();
            for (JsonObject row : call.store().where("roomGiftLog", g -> Rows.num(g, "value") >= Math.max(1, min))) {
                JsonObject gift = call.store().find("gifts", "giftId", Rows.num(row, "giftId"));
                JsonObject room = call.store().find("rooms", "uid", Rows.num(row, "roomUid"));
                JsonObject record = new JsonObject();
                record.addProperty("giftName", gift == null ? null : Rows.str(gift, "giftName"));
                record.addProperty("giftPicUrl", gift == null ? null : Rows.str(gift, "giftUrl"));
                record.addProperty("giftNum", Rows.num(row, "giftNum"));
                record.addProperty("roomUid", Rows.num(row, "roomUid"));
                record.addProperty("roomTitle", room == null ? null : Rows.str(room, "title"));
                party(call, record, "sender", Rows.num(row, "uid"));
                party(call, record, "receiver", Rows.num(row, "targetUid"));
                records.add(0, record);
            }
            return Rows.array(records.subList(0, Math.min(20, records.size())));
        });
        singles(server);
        interactions(server);
        chats(server);
    }

    private static boolean follows(ApiCall call, long uid, long likedUid) {
        return !call.store().where("fans", f -> Rows.num(f, "uid") == uid && Rows.num(f, "likedUid") == likedUid).isEmpty();
    }

    /** The open rooms playing a game (that game when mgId is not 0). */
    private static List<JsonObject> gameRooms(ApiCall call, long mgId) {
        List<JsonObject> rooms = new ArrayList<>();
        for (JsonObject item : HomeApi.rooms(call, null)) {
            JsonObject room = call.store().find("rooms", "uid", Rows.num(item, "uid"));
            if (Rows.num(room, "mgId") > 0 && (mgId == 0 || Rows.num(room, "mgId") == mgId)) {
                item.addProperty("mgId", Rows.num(room, "mgId"));
                rooms.add(item);
            }
        }
        return rooms;
    }

    /** prefix + Uid, Nick, Avatar and ErbanNo of the user. */
    private static void party(ApiCall call, JsonObject record, String prefix, long uid) {
        JsonObject user = Rows.user(call, uid);
        record.addProperty(prefix + "Uid", uid);
        record.addProperty(prefix + "Nick", Rows.str(user, "nick"));
        record.addProperty(prefix + "Avatar", Rows.str(user, "avatar"));
        record.addProperty(prefix + "ErbanNo", Rows.num(user, "erbanNo"));
    }

    // ---- single-anchor rooms

    /** The open single-anchor rooms (of the sort, when not 0), those given most first. */
    private static List<JsonObject> singleRooms(ApiCall call, long sortId) {
        Map<Long, Long> given = new HashMap<>();
        for (JsonObject row : call.store().all("roomGiftLog")) {
            given.merge(Rows.num(row, "roomUid"), Rows.num(row, "value"), Long::sum);
        }
        List<JsonObject> rooms = new ArrayList<>();
        for (JsonObject item : HomeApi.rooms(call, null)) {
            JsonObject room = call.store().find("rooms", "uid", Rows.num(item, "uid"));
            if (Rows.num(room, "type") == 6 && (sortId == 0 || Rows.num(room, "singleRoomSortId") == sortId)) {
                rooms.add(item);
            }
        }
        rooms.sort((a, b) -> Long.compare(given.getOrDefault(Rows.num(b, "uid"), 0L), given.getOrDefault(Rows.num(a, "uid"), 0L)));
        return rooms;
    }

    private void singles(ApiServer server) {
        server.get("single/broadcast/getMainPopularityAnchorList", call -> Rows.array(singleRooms(call, 0)));
        server.get("single/broadcast/morePopularityAnchorList", call -> Rows.array(singleRooms(call, call.longParam("singleRoomSortId", 0))));
        server.get("single/broadcast/onceLook", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject room : singleRooms(call, 0)) {
                JsonObject single = new JsonObject();
                single.addProperty("uid", Rows.num(room, "uid"));
                single.addProperty("erbanNo", Rows.num(room, "erbanNo"));
                single.addProperty("avatar", Rows.str(room, "avatar"));
                single.addProperty("title", Rows.str(room, "title"));
                single.addProperty("isRecommend", list.size() == 0);
                list.add(single);
            }
            JsonObject info = new JsonObject();
            info.add("singleRooms", list);
            return info;
        });
        server.get("user/get/userCard", call -> {
            List<JsonObject> rooms = singleRooms(call, 0);
            rooms.removeIf(r -> Rows.num(r, "uid") == call.uid());
            if (rooms.isEmpty()) {
                throw new ApiError(RoomExtraApi.CODE_NONE, "暂无主播");
            }
            JsonObject anchor = Rows.user(call, Rows.num(rooms.get(0), "uid"));
            JsonObject card = Rows.brief(call, Rows.num(anchor, "uid"), "nick", "avatar");
            card.addProperty("roomUid", Rows.num(anchor, "uid"));
            card.addProperty("title", Rows.str(rooms.get(0), "title"));
            card.addProperty("userDesc", Rows.str(anchor, "userDesc"));
            return card;
        });
        server.post("anchorGrade/get", call -> {
            long uid = call.uid();
            long diamonds = call.store().where("roomGiftLog", g -> Rows.num(g, "targetUid") == uid)
                    .stream().mapToLong(g -> Rows.num(g, "value")).sum();
            JsonArray grades = call.store().setting("anchorGrades").has("grades")
                    ? call.store().setting("anchorGrades").getAsJsonArray("grades") : new JsonArray();
            JsonObject info = new JsonObject();
            info.addProperty("uid", uid);
            info.addProperty("currentDiamond", diamonds);
            info.addProperty("grade", "D");
            for (int i = 0; i < grades.size(); i++) {
                JsonObject grade = grades.get(i).getAsJsonObject();
                if (diamonds >= Rows.num(grade, "targetDiamond")) {
                    info.addProperty("grade", Rows.str(grade, "grade"));
                } else {
                    info.addProperty("targetDiamond", Rows.num(grade, "targetDiamond"));
                    info.addProperty("nextRemaining", Rows.num(grade, "targetDiamond") - diamonds);
                    break;
                }
            }
            return info;
        });
    }

    // ---- interactions on the user's dynamics

    private static List<JsonObject> interactionsOf(ApiCall call, long uid) {
        JsonObject user = Rows.user(call, uid);
        long cleared = Rows.num(user, "interactiveClearedAt");
        List<JsonObject> list = new ArrayList<>();
        List<JsonObject> commentsAndLikes = call.store().where("dynamicComments", c -> Rows.num(c, "uid") != uid && Rows.num(c, "publishTime") > cleared);
        commentsAndLikes.addAll(call.store().where("dynamicLikes", l -> Rows.num(l, "uid") != uid && Rows.num(l, "publishTime") > cleared));
        for (JsonObject row : commentsAndLikes) {
            JsonObject dynamic = call.store().find("dynamics", "dynamicId", Rows.num(row, "dynamicId"));
            if (dynamic != null && Rows.num(dynamic, "uid") == uid) {
                list.add(interaction(call, row, dynamic, 0));
            }
        }
        for (JsonObject reply : call.store().where("dynamicReplies", r -> Rows.num(r, "toUid") == uid && Rows.num(r, "uid") != uid
                && Rows.num(r, "publishTime") > cleared)) {
            JsonObject dynamic = call.store().find("dynamics", "dynamicId", Rows.num(reply, "dynamicId"));
            if (dynamic != null) {
                list.add(interaction(call, reply, dynamic, 1));
            }
        }
        list.sort((a, b) -> Long.compare(Rows.num(b, "publishTime"), Rows.num(a, "publishTime")));
        return list;
    }

    /** A comment or like (actionType 0) or a reply to the user (1) as CommunityNoticeInfo. */
    private static JsonObject interaction(ApiCall call, JsonObject row, JsonObject dynamic, int actionType) {
        JsonObject info = Rows.brief(call, Rows.num(row, "uid"), "nick", "avatar");
        info.addProperty("male", Rows.num(info, "gender") == 1);
        info.addProperty("dynamicId", Rows.num(dynamic, "dynamicId"));
        info.addProperty("worldId", Rows.num(dynamic, "worldId"));
        info.addProperty("type", Rows.num(dynamic, "type"));
        info.addProperty("content", Rows.str(dynamic, "content"));
        if (dynamic.has("dynamicResList") && dynamic.getAsJsonArray("dynamicResList").size() > 0) {
            info.add("dynamicRes", dynamic.getAsJsonArray("dynamicResList").get(0));
        }
        info.addProperty("message", Rows.str(row, "content"));
        info.addProperty("actionType", actionType);
        info.addProperty("targetUid", Rows.num(row, "toUid"));
        info.addProperty("publishTime", Rows.num(row, "publishTime"));
        return info;
    }

    private void interactions(ApiServer server) {
        server.post("interactive/unreadCount", call -> {
            long read = Rows.num(Rows.user(call, call.uid()), "interactiveReadAt");
            JsonObject info = new JsonObject();
            info.addProperty("total", interactionsOf(call, call.uid()).stream().filter(i -> Rows.num(i, "publishTime") > read).count());
            return info;
        });
        server.post("interactive/list", call -> {
            List<JsonObject> list = interactionsOf(call, call.uid());
            Rows.user(call, call.uid()).addProperty("interactiveReadAt", System.currentTimeMillis());
            // "id" is the page number (from 1) the notice screen asks for.
            return Rows.array(Rows.page(list, call.intParam("id", 1), call.intParam("pageSize", 20)));
        });
        server.post("interactive/clear", call -> {
            Rows.user(call, call.uid()).addProperty("interactiveClearedAt", System.currentTimeMillis());
            return null;
        });
    }

    // ---- chat helpers and orders

    private void chats(ApiServer server) {
        server.post("topicBoxItem/list", call -> Store.array(call.store().all("topicBoxItems")));
        server.post("topicBoxMsg/canSend", call -> {
            long from = call.longParam("from", call.uid());
            long to = call.longParam("to", 0);
            Rows.user(call, to);
            long limit = Rows.num(call.store().setting("topicBox"), "dailyLimit");
            long dayStart = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
            long sent = call.store().where("topicBoxSends", s -> Rows.num(s, "from") == from && Rows.num(s, "to") == to
                    && Rows.num(s, "time") >= dayStart).size();
            JsonObject info = new JsonObject();
            info.addProperty("result", from != to && (limit == 0 || sent < limit));
            info.addProperty("reason", from == to ? "不能给自己发送" : "今日发送次数已用完");
            if (Rows.flag(info, "result")) {
                JsonObject send = new JsonObject();
                send.addProperty("from", from);
                send.addProperty("to", to);
                send.addProperty("time", System.currentTimeMillis());
                call.store().insert("topicBoxSends", send);
            }
            return info;
        });
        server.post("topicBoxMsg/report", call -> {
            JsonObject report = new JsonObject();
            report.addProperty("from", call.longParam("from", 0));
            report.addProperty("to", call.longParam("to", 0));
            report.addProperty("type", call.intParam("type", 0));
            call.store().insert("topicBoxReports", report);
            return null;
        });
        server.post("greet/msg/getOne", call -> {
            List<JsonObject> greetings = call.store().all("greetMessages");
            if (greetings.isEmpty()) {
                throw new ApiError(RoomExtraApi.CODE_NONE, "暂无打招呼语");
            }
            JsonObject user = Rows.user(call, call.longParam("uid", call.uid()));
            long used = Rows.num(user, "greetCount");
            user.addProperty("greetCount", used + 1);
            return Rows.str(greetings.get((int) (used % greetings.size())), "msg");
        });
        server.get("/gamePartnerOrder/record", call -> {
            long uid = call.longParam("uid", call.uid());
            String field = "1".equals(call.param("searchType")) ? "toUid" : "fromUid";
            List<JsonObject> orders = call.store().where("gamePartnerOrders", o -> Rows.num(o, field) == uid);
            JsonObject info = new JsonObject();
            info.add("records", Rows.array(Rows.page(orders, call.intParam("currSize", 1), call.intParam("pageSize", 20))));
            return info;
        });
        server.get("/gamePartnerInfo/list", call -> gamePartners(call, call.longParam("uid", 0)));
        server.get("/gamePartnerOrder/consult", call -> {
            gamePartner(call);
            return "咨询成功";
        });
        server.post("/gamePartnerOrder/submit", call -> {
            JsonObject game = gamePartner(call);
            long uid = call.uid();
            int inning = Math.max(1, call.intParam("inning", 1));
            long amount = Rows.num(game, "price") * inning;
            JsonObject wallet = GiftApi.wallet(call, uid);
            if (Rows.dbl(wallet, "diamondNum") < amount) {
                throw new ApiError(GiftApi.CODE_BALANCE, "余额不足");
            }
            wallet.addProperty("diamondNum", Rows.dbl(wallet, "diamondNum") - amount);
            JsonObject order = new JsonObject();
            long id = call.store().nextId("gamePartnerOrders", "id", 1);
            order.addProperty("id", id);
            order.addProperty("orderNo", String.format("GP%08d", id));
            order.addProperty("orderTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            for (String side : new String[]{"from", "to"}) {
                JsonObject user = Rows.user(call, "from".equals(side) ? uid : Rows.num(game, "uid"));
                order.addProperty(side + "Uid", Rows.num(user, "uid"));
                order.addProperty(side + "ErBanNo", Rows.num(user, "erbanNo"));
                order.addProperty(side + "Nick", Rows.str(user, "nick"));
                order.addProperty(side + "Avatar", Rows.str(user, "avatar"));
            }
            order.addProperty("gameId", Rows.num(game, "gameId"));
            order.addProperty("gameName", Rows.str(game, "gameName"));
            order.addProperty("gameLogo", Rows.str(game, "logo"));
            order.add("tags", game.get("tags"));
            order.addProperty("price", Rows.num(game, "price"));
            order.addProperty("inning", inning);
            order.addProperty("amount", amount);
            order.addProperty("income", amount);
            order.addProperty("status", 0);
            order.addProperty("statusName", "待接单");
            call.store().insert("gamePartnerOrders", order);
            Notice.toUser(Rows.num(game, "uid"), uid, 103, 1031, order);
            return Rows.str(order, "orderNo");
        });
    }

    /** The games a user plays as a game partner ("gamePartnerInfos", UserGameGangUpInfo rows), by seq. */
    static JsonArray gamePartners(ApiCall call, long uid) {
        List<JsonObject> games = call.store().where("gamePartnerInfos", g -> Rows.num(g, "uid") == uid);
        games.sort((a, b) -> Long.compare(Rows.num(a, "seq"), Rows.num(b, "seq")));
        return Rows.array(games);
    }

    /** The partner gameUid's game gameId; 404 when the partner doesn't offer it. */
    private static JsonObject gamePartner(ApiCall call) {
        long gameId = call.longParam("gameId", 0);
        for (JsonElement game : gamePartners(call, call.longParam("gameUid", 0))) {
            if (Rows.num(game.getAsJsonObject(), "gameId") == gameId) {
                return game.getAsJsonObject();
            }
        }
        throw new ApiError(ApiError.NOT_FOUND, "陪玩游戏不存在");
    }
}
