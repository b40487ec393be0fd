// Stand-in for the app's backend API: the gift catalogue, the backpack, sending gifts (paid from the wallet's diamonds or the backpack) and the seats' gift values they raise.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * "gifts" rows: giftId, giftName, giftUrl, goldPrice (diamonds), giftType (2 normal, 3 lucky,
 * 7 noble, 10 draw, 11 popular, 12 penalty, 13 zodiac), sendMsg, hasEffect. "wallets" rows hold
 * each user's diamondNum; "backpacks" rows (uid, giftId, count) the gifts a user was given.
 */
final class GiftApi implements ApiServer.Module {
    static final int CODE_BALANCE = 31005;
    static final int CODE_NO_GIFT = 8000;
    static final int CODE_BACKPACK = 31006;

    private static final String[][] GROUPS = {
            {"normalGift", "2"}, {"luckyBagGift", "3"}, {"vipGift", "7"}, {"drawGift", "10"},
            {"singlePopularGift", "11"}, {"penaltyGift", "12"}, {"twelveStarGiftList", "13"}};

    @Override
    public void register(ApiServer server) {
        server.get("/gift/listV4", call -> {
            JsonObject list = new JsonObject();
            for (String[] group : GROUPS) {
                int type = Integer.parseInt(group[1]);
                list.add(group[0], Rows.array(call.store().where("gifts", g -> Rows.num(g, "giftType") == type)));
            }
            list.add("luckyPoolGift", new JsonArray());
            return list;
        });
        server.get("/backpack/listUserBackpackV2", call -> {
            long uid = RoomApi.uid(call);
            List<JsonObject> gifts = new ArrayList<>();
            for (JsonObject item : call.store().where("backpacks", b -> Rows.num(b, "uid") == uid && Rows.num(b, "count") > 0)) {
                JsonObject gift = gift(call, Rows.num(item, "giftId")).deepCopy();
                gift.addProperty("count", Rows.num(item, "count"));
                gifts.add(gift);
            }
            return Rows.array(gifts);
        });
        server.get("/privilegeCard/tab", call -> new JsonArray());
        server.get("/gift/luckyBag/serviceMsg/record", call -> new JsonArray());
        server.post("/gift/sendV4", GiftApi::send);
    }

    private static JsonObject gift(ApiCall call, long giftId) {
        JsonObject gift = call.store().find("gifts", "giftId", giftId);
        if (gift == null) {
            throw new ApiError(CODE_NO_GIFT, "礼物已下架");
        }
        return gift;
    }

    /** Puts count of the gift into the user's backpack. */
    static void addToBackpack(ApiCall call, long uid, long giftId, long count) {
        JsonObject item = call.store().where("backpacks", b -> Rows.num(b, "uid") == uid
                && Rows.num(b, "giftId") == giftId).stream().findFirst().orElse(null);
        if (item == null) {
            item = new JsonObject();
            item.addProperty("uid", uid);
            item.addProperty("giftId", giftId);
            item.addProperty("count", 0);
            call.store().insert("backpacks", item);
        }
        item.addProperty("count", Rows.num(item, "count") + count);
    }

    /** The user's wallet row (made empty on first use). */
    static JsonObject wallet(ApiCall call, long uid) {
        JsonObject wallet = call.store().find("wallets", "uid", uid);
        if (wallet == null) {
            wallet = new JsonObject();
            wallet.addProperty("uid", uid);
            wallet.addProperty("diamondNum", 0);
            call.store().insert("wallets", wallet);
        }
        return wallet;
    }

    /**
     * Sends giftNum of the gift to each of targetUids: giftSource 1 pays giftNum x goldPrice per
     * target from the wallet (CODE_BALANCE when it is short), 2 takes them from the backpack. In
     * a room that shows gift values, each target's value rises by what was paid for them.
     */
    static Object send(ApiCall call) {
        long uid = RoomApi.uid(call);
        JsonObject gift = gift(call, call.longParam("giftId", 0));
        int giftNum = call.intParam("giftNum", 1);
        List<Long> targets = new ArrayList<>();
        for (String target : call.require("targetUids").split(",")) {
            targets.add(Long.parseLong(target.trim()));
        }
        long perTarget = Rows.num(gift, "goldPrice") * giftNum;
        if (call.intParam("giftSource", 1) == 2) {
            JsonObject item = call.store().where("backpacks", b -> Rows.num(b, "uid") == uid
                    && Rows.num(b, "giftId") == Rows.num(gift, "giftId")).stream().findFirst().orElse(null);
            long needed = (long) giftNum * targets.size();
            if (item == null || Rows.num(item, "count") < needed) {
                throw new ApiError(CODE_BACKPACK, "背包礼物数量不足");
            }
            item.addProperty("count", Rows.num(item, "count") - needed);
        } else {
            JsonObject wallet = wallet(call, uid);
            double cost = (double) perTarget * targets.size();
            if (Rows.dbl(wallet, "diamondNum") < cost) {
                throw new ApiError(CODE_BALANCE, "余额不足");
            }
            wallet.addProperty("diamondNum", Rows.dbl(wallet, "diamondNum") - cost);
        }

        JsonObject sender = Rows.user(call, uid);
        long now = System.currentTimeMillis();
        for (long target : targets) {
            // the bills of the gift: sent (type 1) for the sender, received (type 2) for the receiver
            call.store().insert("bills", giftBill(uid, 1, now, gift, perTarget, Rows.str(Rows.user(call, target), "nick")));
            call.store().insert("bills", giftBill(target, 2, now, gift, perTarget, Rows.str(sender, "nick")));
            // the receiver's gift wall counts the gifts received, one row a gift
            JsonObject wall = call.store().where("giftWalls", w -> Rows.num(w, "uid") == target
                    && Rows.num(w, "giftId") == Rows.num(gift, "giftId")).stream().findFirst().orElse(null);
            if (wall == null) {
                wall = new JsonObject();
                wall.addProperty("uid", target);
                wall.addProperty("giftId", Rows.num(gift, "giftId"));
                wall.addProperty("giftName", Rows.str(gift, "giftName"));
                wall.addProperty("picUrl", Rows.str(gift, "giftUrl"));
                wall.addProperty("giftPrice", Rows.num(gift, "goldPrice"));
                call.store().insert("giftWalls", wall);
            }
            wall.addProperty("reciveCount", Rows.num(wall, "reciveCount") + giftNum);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("uid", uid);
        answer.addProperty("nick", Rows.str(sender, "nick"));
        answer.addProperty("avatar", Rows.str(sender, "avatar"));
        answer.addProperty("giftId", Rows.num(gift, "giftId"));
        answer.addProperty("giftNum", giftNum);
        answer.add("gift", gift);
        JsonArray users = new JsonArray();
        for (long target : targets) {
            users.add(Rows.brief(call, target, "nick", "avatar"));
        }
        answer.add("targetUsers", users);
        answer.addProperty("currentTime", System.currentTimeMillis());
        String roomUid = call.param("roomUid");
        if (roomUid != null && !roomUid.isEmpty()) {
            RoomPkApi.onGift(call, Long.parseLong(roomUid), uid, targets, perTarget, Rows.num(gift, "giftType") == 12);
            RoomExtraApi.onGift(call, Long.parseLong(roomUid), uid, targets, gift, giftNum, perTarget);
            JsonArray values = RoomApi.addGiftValue(call, Long.parseLong(roomUid), targets, perTarget);
            if (values != null) {
                answer.add("giftValueVos", values);
            }
        }
        return answer;
    }

    private static JsonObject giftBill(long uid, int type, long time, JsonObject gift, long amount, String otherNick) {
        JsonObject bill = new JsonObject();
        bill.addProperty("uid", uid);
        bill.addProperty("type", type);
        bill.addProperty("recordTime", time);
        bill.addProperty("giftName", Rows.str(gift, "giftName"));
        bill.addProperty("giftPic", Rows.str(gift, "giftUrl"));
        bill.addProperty(type == 1 ? "goldNum" : "diamondNum", amount);
        bill.addProperty("targetNick", otherNick);
        return bill;
    }
}
