// Stand-in for the app's backend API: what is played and given in a room besides gifts: KTV songs, wish lists, magic, treasure boxes, the monster, joining a fans team by a gift, privilege cards, the week star and shared music.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * "ktvMusics" (musicId, musicName, singer, musicUrl, cover, duration, hot) is the song book;
 * "ktvChoices" (roomUid, musicId, uid, time) a room's queue, the first of which is being sung.
 * "wishItems" (roomUid, itemId, giftId, giftName, giftUrl, goldPrice, level, targetNum,
 * createTime) a room's wish list, filled by the gifts its owner gets (roomGiftLog); "wishConfigs"
 * what may be wished, "wishHistory" (roomUid, createDate, gifts) the celebrated lists.
 * "magics" (magicId, magicName, icon, price, pathAnim, explodeAnim, magicType) cost their price
 * each; "magicLog" (uid, targetUid, magicId, number) is each user's magic wall.
 * "boxPrizes" (pool box or room, boxType, prizeName, prizeImgUrl, platformValue, prizeLevel,
 * weight, giftId) and "boxKeys" (pool, uid, boxType, keyNum): a draw takes keys, buying what is
 * missing at the "boxKey" setting's keyPrice, and gives weighted prizes (gifts into the
 * backpack); "boxDraws" records them. "monsters" (monsterId, roomUid, blood).
 * "privilegeCardGrants" (cardId, uid, roomUid, time), "weekStars" (twelveId, twelveStarName, uid,
 * amount, startTime, endTime, markUrl), "shareMusics" (id, musicId, songName, author, album, nick,
 * musicUrl), "userMusics" (uid, musicId).
 */
final class RoomPlayApi implements ApiServer.Module {
    static final int CODE_NO_KEY = 7001;
    private final Random random = new Random();

    @Override
    public void register(ApiServer server) {
        ktv(server);
        wishes(server);
        magic(server);
        boxes(server, "box", "box/drawrecord");
        boxes(server, "room", "/linearlyPool/rankings");
        server.post("/anchorFansTeam/sendJoinTeamGift", call -> {
            Object sent = GiftApi.send(call);
            for (String target : call.require("targetUids").split(",")) {
                long anchor = Long.parseLong(target.trim());
                if (call.store().where("fansTeamMembers", m -> Rows.num(m, "teamUid") == anchor
                        && Rows.num(m, "uid") == call.uid()).isEmpty()) {
                    JsonObject member = new JsonObject();
                    member.addProperty("teamUid", anchor);
                    member.addProperty("uid", call.uid());
                    member.addProperty("levelSeq", 1);
                    member.addProperty("levelExper", 0);
                    member.addProperty("time", System.currentTimeMillis());
                    call.store().insert("fansTeamMembers", member);
                }
            }
            return sent;
        });
        server.post("/privilegeCard/send", call -> {
            JsonObject card = call.store().find("privilegeCards", "id", call.require("cardId"));
            if (card == null) {
                throw new ApiError(ApiError.NOT_FOUND, "特权卡不存在");
            }
            long dayStart = LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
            int today = call.store().where("privilegeCardGrants", g -> Rows.num(g, "cardId") == Rows.num(card, "id")
                    && Rows.num(g, "time") >= dayStart).size();
            if (Rows.num(card, "dailyNum") > 0 && today >= Rows.num(card, "dailyNum")) {
                throw new ApiError(RoomExtraApi.CODE_INVITE_LIMIT, "今日赠送次数已用完");
            }
            JsonObject grant = new JsonObject();
            grant.addProperty("cardId", Rows.num(card, "id"));
            grant.addProperty("uid", Long.parseLong(call.require("sendUid")));
            grant.addProperty("roomUid", call.longParam("roomUid", 0));
            grant.addProperty("time", System.currentTimeMillis());
            call.store().insert("privilegeCardGrants", grant);
            return "赠送成功";
        });
        server.get("/twelveStar/getLastRankFirst", call -> {
            JsonObject last = null;
            for (JsonObject star : call.store().all("weekStars")) {
                if (Rows.num(star, "endTime") < System.currentTimeMillis()
                        && (last == null || Rows.num(star, "endTime") > Rows.num(last, "endTime"))) {
                    last = star;
                }
            }
            if (last == null) {
                throw new ApiError(RoomExtraApi.CODE_NONE, "暂无上期周星");
            }
            JsonObject info = last.deepCopy();
            Rows.brief(call, Rows.num(last, "uid"), "nick", "avatar").entrySet().forEach(e -> info.add(e.getKey(), e.getValue()));
            return info;
        });
        server.post("/v1/monster/attack", call -> {
            JsonObject monster = call.store().find("monsters", "monsterId", call.require("monsterId"));
            if (monster == null || Rows.num(monster, "blood") <= 0) {
                throw new ApiError(RoomExtraApi.CODE_NONE, "怪兽已离开");
            }
            JsonObject magic = magicOf(call, call.intParam("magicId", 0));
            pay(call, call.uid(), Rows.num(magic, "price"));
            long damage = Math.min(Rows.num(monster, "blood"), Rows.num(magic, "price"));
            monster.addProperty("blood", Rows.num(monster, "blood") - damage);
            JsonObject info = Rows.brief(call, call.uid(), "nick", "avatar");
            info.addProperty("monsterId", Rows.num(monster, "monsterId"));
            info.addProperty("magicId", Rows.num(magic, "magicId"));
            info.addProperty("damage", damage);
            info.addProperty("remainBlood", Rows.num(monster, "blood"));
            return info;
        });
        server.post("/api/music/list", call -> {
            String name = call.param("songName");
            List<JsonObject> songs = call.store().where("shareMusics", m -> name == null || name.isEmpty()
                    || String.valueOf(Rows.str(m, "songName")).contains(name));
            return Rows.array(Rows.page(songs, call.intParam("pageNum", 1), call.intParam("pageSize", 20)));
        });
        server.post("/api/music/add", call -> {
            long uid = call.longParam("uid", call.uid());
            long musicId = call.longParam("musicId", 0);
            if (call.store().find("shareMusics", "musicId", musicId) == null) {
                throw new ApiError(ApiError.NOT_FOUND, "歌曲不存在");
            }
            if (call.store().where("userMusics", m -> Rows.num(m, "uid") == uid && Rows.num(m, "musicId") == musicId).isEmpty()) {
                JsonObject row = new JsonObject();
                row.addProperty("uid", uid);
                row.addProperty("musicId", musicId);
                call.store().insert("userMusics", row);
            }
            return "添加成功";
        });
    }

    private static void pay(ApiCall call, long uid, long diamonds) {
        JsonObject wallet = GiftApi.wallet(call, uid);
        if (Rows.dbl(wallet, "diamondNum") < diamonds) {
            throw new ApiError(GiftApi.CODE_BALANCE, "余额不足");
        }
        wallet.addProperty("diamondNum", Rows.dbl(wallet, "diamondNum") - diamonds);
    }

    // ---- KTV

    private void ktv(ApiServer server) {
        server.post("room/openKTVMode", call -> ktvMode(call, true));
        server.post("room/closeKTVMode", call -> ktvMode(call, false));
        server.get("room/listKTVRooms", call -> {
            List<JsonObject> rooms = new ArrayList<>();
            for (JsonObject room : call.store().where("rooms", r -> Rows.flag(r, "valid") && Rows.flag(r, "isOpenKTV"))) {
                JsonObject info = new JsonObject();
                info.addProperty("roomUid", Rows.num(room, "uid"));
                info.addProperty("roomId", Rows.num(room, "roomId"));
                info.addProperty("title", Rows.str(room, "title"));
                info.addProperty("avatar", Rows.str(room, "avatar"));
                List<JsonObject> queue = choices(call, Rows.num(room, "uid"));
                info.addProperty("singingMusicName", queue.isEmpty() ? null
                        : Rows.str(music(call, Rows.num(queue.get(0), "musicId")), "musicName"));
                rooms.add(info);
            }
            return Rows.array(Rows.page(rooms, call.intParam("page", 1), call.intParam("pageSize", 20)));
        });
        server.get("ktv/listHotMusic", call -> {
            List<JsonObject> songs = call.store().all("ktvMusics");
            songs.sort((a, b) -> Long.compare(Rows.num(b, "hot"), Rows.num(a, "hot")));
            return Rows.array(Rows.page(songs, call.intParam("page", 1), call.intParam("pageSize", 20)));
        });
        server.get("ktv/searchMusic", call -> {
            String key = call.require("searchKey");
            List<JsonObject> songs = call.store().where("ktvMusics", m -> String.valueOf(Rows.str(m, "musicName")).contains(key)
                    || String.valueOf(Rows.str(m, "singer")).contains(key));
            return Rows.array(Rows.page(songs, call.intParam("page", 1), call.intParam("pageSize", 20)));
        });
        server.get("ktv/getRoomChooseMusics", call -> {
            List<JsonObject> queue = new ArrayList<>();
            for (JsonObject choice : choices(call, call.longParam("roomUid", 0))) {
                JsonObject song = music(call, Rows.num(choice, "musicId")).deepCopy();
                JsonObject user = Rows.user(call, Rows.num(choice, "uid"));
                song.addProperty("uid", Rows.num(choice, "uid"));
                song.addProperty("userNick", Rows.str(user, "nick"));
                song.addProperty("avatar", Rows.str(user, "avatar"));
                queue.add(song);
            }
            JsonObject info = new JsonObject();
            info.add("singingMusicVo", queue.isEmpty() ? null : queue.get(0));
            info.add("userChooseMusicVos", Rows.array(queue));
            return info;
        });
        server.post("ktv/chooseMusic", call -> {
            long roomUid = call.longParam("roomUid", 0);
            music(call, call.longParam("musicId", 0));
            JsonObject choice = new JsonObject();
            choice.addProperty("roomUid", roomUid);
            choice.addProperty("musicId", call.longParam("musicId", 0));
            choice.addProperty("uid", call.longParam("uid", call.uid()));
            choice.addProperty("time", System.currentTimeMillis());
            call.store().insert("ktvChoices", choice);
            JsonObject song = music(call, call.longParam("musicId", 0));
            song.addProperty("hot", Rows.num(song, "hot") + 1);
            return "点歌成功";
        });
        server.post("ktv/switchMusic", call -> {
            List<JsonObject> queue = choices(call, call.longParam("roomUid", 0));
            if (!queue.isEmpty()) {
                call.store().remove("ktvChoices", queue.get(0));
            }
            return "ok";
        });
        server.post("ktv/popMusic", call -> {
            List<JsonObject> queue = choices(call, call.longParam("roomUid", 0));
            JsonObject picked = null;
            for (JsonObject choice : queue) {
                if (Rows.num(choice, "musicId") == call.longParam("musicId", 0)
                        && Rows.num(choice, "uid") == call.longParam("targetUid", 0)) {
                    picked = choice;
                }
            }
            if (picked != null && queue.size() > 1) {
                // Sung next: straight after the one being sung.
                call.store().remove("ktvChoices", picked);
                List<JsonObject> rest = new ArrayList<>(queue.subList(1, queue.size()));
                rest.remove(picked);
                rest.forEach(c -> call.store().remove("ktvChoices", c));
                call.store().insert("ktvChoices", picked);
                rest.forEach(c -> call.store().insert("ktvChoices", c));
            }
            return "ok";
        });
        server.post("ktv/deleteUserChooseMusic", call -> {
            long musicId = call.longParam("musicId", 0);
            long target = call.longParam("targetUid", 0);
            choices(call, call.longParam("roomUid", 0)).stream()
                    .filter(c -> Rows.num(c, "musicId") == musicId && Rows.num(c, "uid") == target)
                    .findFirst().ifPresent(c -> call.store().remove("ktvChoices", c));
            return "ok";
        });
        server.post("ktv/deleteUserAllChooseMusic", call -> {
            long target = call.longParam("targetUid", 0);
            choices(call, call.longParam("roomUid", 0)).stream().filter(c -> Rows.num(c, "uid") == target)
                    .forEach(c -> call.store().remove("ktvChoices", c));
            return "ok";
        });
        server.post("ktv/deleteRoomAllChooseMusic", call -> {
            choices(call, call.longParam("roomUid", 0)).forEach(c -> call.store().remove("ktvChoices", c));
            return "ok";
        });
        server.post("ktv/musicError", call -> {
            JsonObject report = new JsonObject();
            report.addProperty("musicId", call.longParam("musicId", 0));
            report.addProperty("uid", call.longParam("errorUid", call.uid()));
            report.addProperty("msg", call.param("errorMsg"));
            call.store().insert("ktvMusicErrors", report);
            return "ok";
        });
    }

    private static Object ktvMode(ApiCall call, boolean open) {
        JsonObject room = RoomApi.room(call, call.longParam("roomUid", 0));
        room.addProperty("isOpenKTV", open);
        if (!open) {
            choices(call, Rows.num(room, "uid")).forEach(c -> call.store().remove("ktvChoices", c));
        }
        RoomApi.changed(room);
        return "ok";
    }

    private static List<JsonObject> choices(ApiCall call, long roomUid) {
        return call.store().where("ktvChoices", c -> Rows.num(c, "roomUid") == roomUid);
    }

    private static JsonObject music(ApiCall call, long musicId) {
        JsonObject song = call.store().find("ktvMusics", "musicId", musicId);
        if (song == null) {
            throw new ApiError(ApiError.NOT_FOUND, "歌曲不存在");
        }
        return song;
    }

    // ---- wish lists

    private void wishes(ApiServer server) {
        server.post("/wishGift/add", call -> {
            JsonObject room = RoomApi.room(call, call.longParam("roomUid", 0));
            room.addProperty("hasOpenWishGift", true);
            RoomApi.changed(room);
            return "ok";
        });
        server.get("/wishGift/list", call -> Rows.array(wishItems(call, call.longParam("roomUid", 0))));
        server.get("/wishGift/listConfig", call -> Store.array(call.store().where("wishConfigs",
                c -> call.param("level") == null || call.param("level").equals(Rows.str(c, "level")))));
        server.post("/wishGift/addItem", call -> {
            // itemId names the wish being edited; without one (or an unknown one) a wish is added
            long roomUid = call.longParam("roomUid", 0);
            JsonObject gift = call.store().find("gifts", "giftId", call.require("giftId"));
            JsonObject config = call.store().find("wishConfigs", "giftId", call.require("giftId"));
            if (gift == null) {
                throw new ApiError(GiftApi.CODE_NO_GIFT, "礼物已下架");
            }
            JsonObject item = call.param("itemId") == null ? null : call.store().find("wishItems", "itemId", call.param("itemId"));
            if (item == null || Rows.num(item, "roomUid") != roomUid) {
                item = new JsonObject();
                item.addProperty("roomUid", roomUid);
                item.addProperty("itemId", String.valueOf(call.store().nextId("wishItems", "itemId", 1)));
                call.store().insert("wishItems", item);
            }
            item.addProperty("giftId", Rows.str(gift, "giftId"));
            item.addProperty("giftName", Rows.str(gift, "giftName"));
            item.addProperty("giftUrl", Rows.str(gift, "giftUrl"));
            item.addProperty("goldPrice", Rows.num(gift, "goldPrice"));
            item.addProperty("level", config == null ? "" : Rows.str(config, "level"));
            item.addProperty("targetNum", call.intParam("targetNum", 1));
            item.addProperty("createTime", System.currentTimeMillis());
            return "ok";
        });
        server.post("/wishGift/delItem", call -> {
            // itemId -1 empties the room's list
            long roomUid = call.longParam("roomUid", 0);
            for (JsonObject item : call.store().where("wishItems", i -> Rows.num(i, "roomUid") == roomUid
                    && ("-1".equals(call.require("itemId")) || call.require("itemId").equals(Rows.str(i, "itemId"))))) {
                call.store().remove("wishItems", item);
            }
            return "ok";
        });
        server.get("/wishGift/listAssistUser", call -> {
            long roomUid = call.longParam("roomUid", 0);
            Map<Long, JsonObject> helpers = new LinkedHashMap<>();
            for (JsonObject item : call.store().where("wishItems", i -> Rows.num(i, "roomUid") == roomUid)) {
                for (JsonObject gift : wishGifts(call, item)) {
                    helpers.computeIfAbsent(Rows.num(gift, "uid"), uid -> Rows.brief(call, uid, "nick", "avatar"));
                }
            }
            return Rows.array(new ArrayList<>(helpers.values()));
        });
        server.get("/wishGift/listWishGiftHistory", call -> Store.array(call.store().where("wishHistory",
                h -> Rows.num(h, "roomUid") == call.longParam("roomUid", 0))));
        server.get("/wishGift/sendCelebrate", call -> {
            long roomUid = call.longParam("roomUid", 0);
            List<JsonObject> done = new ArrayList<>();
            for (JsonObject item : wishItems(call, roomUid)) {
                if (Rows.num(item, "actualNum") >= Rows.num(item, "targetNum")) {
                    done.add(item);
                    call.store().remove("wishItems", call.store().find("wishItems", "itemId", Rows.str(item, "itemId")));
                }
            }
            if (done.isEmpty()) {
                throw new ApiError(ApiError.BAD_REQUEST, "心愿还没有完成");
            }
            JsonObject history = new JsonObject();
            history.addProperty("roomUid", roomUid);
            history.addProperty("createDate", LocalDate.now().toString());
            history.add("gifts", Rows.array(done));
            call.store().insert("wishHistory", history);
            return "ok";
        });
    }

    /** The gifts of the wished kind the room's owner got since the wish was made. */
    private static List<JsonObject> wishGifts(ApiCall call, JsonObject item) {
        long roomUid = Rows.num(item, "roomUid");
        return call.store().where("roomGiftLog", g -> Rows.num(g, "roomUid") == roomUid && Rows.num(g, "targetUid") == roomUid
                && Rows.num(g, "giftId") == Rows.num(item, "giftId") && Rows.num(g, "time") >= Rows.num(item, "createTime"));
    }

    /** The room's wishes, each with the number given so far (actualNum). */
    private static List<JsonObject> wishItems(ApiCall call, long roomUid) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : call.store().where("wishItems", i -> Rows.num(i, "roomUid") == roomUid)) {
            JsonObject view = item.deepCopy();
            view.addProperty("actualNum", wishGifts(call, item).stream().mapToLong(g -> Rows.num(g, "giftNum")).sum());
            items.add(view);
        }
        return items;
    }

    // ---- magic

    private static JsonObject magicOf(ApiCall call, long magicId) {
        JsonObject magic = call.store().find("magics", "magicId", magicId);
        if (magic == null) {
            throw new ApiError(RoomExtraApi.CODE_NONE, "魔法不存在");
        }
        return magic;
    }

    private void magic(ApiServer server) {
        server.post("/giftmagic/list", call -> Store.array(call.store().all("magics")));
        server.get("/magicwall/get", call -> {
            long uid = call.longParam("uid", call.uid());
            Map<Long, Long> counts = new LinkedHashMap<>();
            for (JsonObject row : call.store().where("magicLog", m -> Rows.num(m, "targetUid") == uid)) {
                counts.merge(Rows.num(row, "magicId"), Rows.num(row, "number"), Long::sum);
            }
            List<JsonObject> wall = new ArrayList<>();
            for (Map.Entry<Long, Long> entry : counts.entrySet()) {
                JsonObject magic = magicOf(call, entry.getKey()).deepCopy();
                magic.addProperty("count", entry.getValue());
                wall.add(magic);
            }
            if (call.intParam("orderType", 0) == 1) {
                wall.sort((a, b) -> Long.compare(Rows.num(b, "count"), Rows.num(a, "count")));
            }
            return Rows.array(wall);
        });
        server.post("/giftmagic/v1/send/single", call -> {
            long target = call.longParam("targetUid", 0);
            JsonObject info = castMagic(call, List.of(target), 1);
            JsonObject targetUser = Rows.user(call, target);
            info.addProperty("targetUid", target);
            info.addProperty("targetNick", Rows.str(targetUser, "nick"));
            info.addProperty("targetAvatar", Rows.str(targetUser, "avatar"));
            info.addProperty("needShowExplodeEffect", true);
            return info;
        });
        server.post("/giftmagic/v1/batch/send", call -> {
            List<Long> targets = targets(call.require("targetUids"));
            JsonObject info = castMagic(call, targets, call.intParam("giftMagicNum", 1));
            JsonArray users = new JsonArray();
            targets.forEach(t -> users.add(Rows.brief(call, t, "nick", "avatar")));
            info.add("targetUsers", users);
            info.addProperty("needShowExplode", true);
            return info;
        });
        server.post("/giftmagic/v1/send/wholemicro", call -> {
            List<Long> targets = targets(call.require("targetUids"));
            JsonObject info = castMagic(call, targets, 1);
            JsonArray uids = new JsonArray();
            targets.forEach(uids::add);
            info.add("targetUids", uids);
            info.addProperty("needShowExplode", true);
            return info;
        });
    }

    private static List<Long> targets(String uids) {
        List<Long> targets = new ArrayList<>();
        for (String uid : uids.split(",")) {
            if (!uid.trim().isEmpty()) {
                targets.add(Long.parseLong(uid.trim()));
            }
        }
        return targets;
    }

    /** Pays number x price for each target, logs it on their walls; the sender's half of the answer. */
    private static JsonObject castMagic(ApiCall call, List<Long> targets, int number) {
        long uid = call.uid();
        JsonObject magic = magicOf(call, call.intParam("giftMagicId", 0));
        pay(call, uid, Rows.num(magic, "price") * number * targets.size());
        for (long target : targets) {
            JsonObject row = new JsonObject();
            row.addProperty("uid", uid);
            row.addProperty("targetUid", target);
            row.addProperty("magicId", Rows.num(magic, "magicId"));
            row.addProperty("number", number);
            call.store().insert("magicLog", row);
        }
        JsonObject info = Rows.brief(call, uid, "nick", "avatar");
        info.addProperty("magicId", Rows.num(magic, "magicId"));
        info.addProperty("number", number);
        info.addProperty("pathAnim", Rows.str(magic, "pathAnim"));
        info.addProperty("explodeAnim", Rows.str(magic, "explodeAnim"));
        info.addProperty("currentTime", System.currentTimeMillis());
        String roomUid = call.param("roomUid");
        if (roomUid != null && !roomUid.isEmpty()) {
            JsonArray values = RoomApi.addGiftValue(call, Long.parseLong(roomUid), targets, Rows.num(magic, "price") * number);
            if (values != null) {
                info.add("giftValueVos", values);
            }
        }
        return info;
    }

    // ---- treasure boxes (pool "box") and the room's box (pool "room")

    private void boxes(ApiServer server, String pool, String rankingsOrRecord) {
        String prefix = pool.equals("box") ? "box" : "linearlyPool";
        server.get(prefix + "/userkey", call -> {
            JsonObject info = new JsonObject();
            info.addProperty("keyNum", Rows.num(keys(call, pool, call.uid(), call.intParam("boxType", 1)), "keyNum"));
            info.addProperty("keyPrice", Rows.num(call.store().setting("boxKey"), "keyPrice"));
            info.addProperty("goldNum", (long) Rows.dbl(GiftApi.wallet(call, call.uid()), "diamondNum"));
            info.addProperty("sendMessageSwitchLevel", Rows.num(call.store().setting("boxKey"), "sendMessageSwitchLevel"));
            return info;
        });
        server.post(prefix + "/draw", call -> draw(call, pool));
        if (pool.equals("box")) {
            server.get("box/getOpenBoxRule", call -> Store.array(call.store().where("boxPrizes",
                    p -> pool.equals(Rows.str(p, "pool")) && Rows.num(p, "boxType") == call.intParam("boxType", 1))));
            server.get(rankingsOrRecord, call -> {
                List<JsonObject> draws = call.store().where("boxDraws", d -> Rows.num(d, "uid") == call.longParam("uid", call.uid())
                        && pool.equals(Rows.str(d, "pool")));
                java.util.Collections.reverse(draws);
                return Rows.array(Rows.page(draws, call.intParam("page", 1), call.intParam("pageSize", 20)));
            });
        } else {
            server.get(rankingsOrRecord, call -> {
                Map<Long, Long> totals = new LinkedHashMap<>();
                for (JsonObject draw : call.store().where("boxDraws", d -> pool.equals(Rows.str(d, "pool")))) {
                    totals.merge(Rows.num(draw, "uid"), Rows.num(draw, "platformValue") * Rows.num(draw, "prizeNum"), Long::sum);
                }
                List<JsonObject> ranks = new ArrayList<>();
                totals.entrySet().stream().sorted((a, b) -> Long.compare(b.getValue(), a.getValue())).forEach(e -> {
                    JsonObject rank = Rows.brief(call, e.getKey(), "nick", "avatar");
                    rank.addProperty("amount", e.getValue());
                    rank.addProperty("ranking", ranks.size() + 1);
                    ranks.add(rank);
                });
                JsonObject info = new JsonObject();
                info.add("rankVos", Rows.array(Rows.page(ranks, call.intParam("page", 1), call.intParam("pageSize", 20))));
                return info;
            });
        }
    }

    private static JsonObject keys(ApiCall call, String pool, long uid, int boxType) {
        JsonObject keys = call.store().where("boxKeys", k -> pool.equals(Rows.str(k, "pool")) && Rows.num(k, "uid") == uid
                && Rows.num(k, "boxType") == boxType).stream().findFirst().orElse(null);
        if (keys == null) {
            keys = new JsonObject();
            keys.addProperty("pool", pool);
            keys.addProperty("uid", uid);
            keys.addProperty("boxType", boxType);
            keys.addProperty("keyNum", 0);
            call.store().insert("boxKeys", keys);
        }
        return keys;
    }

    private Object draw(ApiCall call, String pool) {
        long uid = call.uid();
        int boxType = call.intParam("boxType", 1);
        int keyNum = call.intParam("keyNum", 1);
        List<JsonObject> prizes = call.store().where("boxPrizes", p -> pool.equals(Rows.str(p, "pool")) && Rows.num(p, "boxType") == boxType);
        if (prizes.isEmpty() || keyNum <= 0) {
            throw new ApiError(CODE_NO_KEY, "宝箱暂未开放");
        }
        JsonObject keys = keys(call, pool, uid, boxType);
        long missing = Math.max(0, keyNum - Rows.num(keys, "keyNum"));
        pay(call, uid, missing * Rows.num(call.store().setting("boxKey"), "keyPrice"));
        keys.addProperty("keyNum", Rows.num(keys, "keyNum") + missing - keyNum);
        long totalWeight = prizes.stream().mapToLong(p -> Math.max(1, Rows.num(p, "weight"))).sum();
        Map<JsonObject, Integer> won = new LinkedHashMap<>();
        for (int i = 0; i < keyNum; i++) {
            long roll = (long) (random.nextDouble() * totalWeight);
            for (JsonObject prize : prizes) {
                roll -= Math.max(1, Rows.num(prize, "weight"));
                if (roll < 0) {
                    won.merge(prize, 1, Integer::sum);
                    break;
                }
            }
        }
        JsonArray items = new JsonArray();
        JsonObject best = null;
        for (Map.Entry<JsonObject, Integer> entry : won.entrySet()) {
            JsonObject prize = entry.getKey();
            JsonObject item = prize.deepCopy();
            item.addProperty("prizeNum", entry.getValue());
            item.addProperty("keyNum", keyNum);
            item.addProperty("createTime", System.currentTimeMillis());
            items.add(item);
            JsonObject draw = item.deepCopy();
            draw.addProperty("uid", uid);
            call.store().insert("boxDraws", draw);
            if (prize.has("giftId")) {
                GiftApi.addToBackpack(call, uid, Rows.num(prize, "giftId"), entry.getValue());
            }
            if (best == null || Rows.num(prize, "platformValue") > Rows.num(best, "platformValue")) {
                best = item;
            }
        }
        JsonObject room = call.store().find("rooms", "uid", call.longParam("roomUid", 0));
        if (Boolean.parseBoolean(call.param("sendMessage")) && room != null && best != null) {
            JsonObject notice = new JsonObject();
            notice.addProperty("uid", uid);
            notice.addProperty("nick", Rows.str(Rows.user(call, uid), "nick"));
            notice.addProperty("prizeName", Rows.str(best, "prizeName"));
            notice.addProperty("prizeNum", Rows.num(best, "prizeNum"));
            Notice.toRoom(Rows.str(room, "roomId"), uid, 81, 811, notice);
        }
        JsonObject result = new JsonObject();
        result.add("prizeItemList", items);
        result.addProperty("remainKeyNum", Rows.num(keys, "keyNum"));
        result.addProperty("specialStatus", false);
        return result;
    }
}
