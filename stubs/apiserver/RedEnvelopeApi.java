// Stand-in for the app's backend API: room red packages (sent from the wallet's diamonds, opened share by share into the wallet or the backpack) and the user's cash red packets (balance, withdrawal products, withdrawals).
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * "redEnvelopes" rows: id, roomUid, uid (the sender), type (1 room diamonds, 2 server diamonds,
 * 3 room gifts, 4 server gifts), message, amount (diamonds), totalNum, createTime and picks
 * [{uid, amount, createTime, gifts: [{giftId, giftNum}]}]. A package is split into equal shares
 * (the last takes what is left); a diamond share goes into the opener's wallet, a gift share
 * becomes the dearest gifts it pays for, into the backpack. Opening one tells its room (60, 605);
 * a server package is told to every other user privately (60, 604). Packages last a day.
 * "cashPackets" rows (uid, packetNum) are the users' cash red packets, "cashPacketProds" (packetId,
 * packetNum, seqNo) what they can withdraw, "cashPacketDraws" the withdrawals made.
 */
final class RedEnvelopeApi implements ApiServer.Module {
    static final int CODE_EMPTY = 9101;
    static final long LIFETIME_MS = 24 * 3600 * 1000L;
    private static final int ING = 1, TIME_OUT = 2, REMAIN_ZERO = 3, SUCCESS = 4;

    @Override
    public void register(ApiServer server) {
        server.post("/room/redEnvelope/send", this::send);
        server.post("/room/redEnvelope/open", this::open);
        server.get("/room/redEnvelope/last", call -> {
            long roomUid = call.longParam("roomUid", 0);
            List<JsonObject> open = call.store().where("redEnvelopes", e -> Rows.num(e, "roomUid") == roomUid
                    && state(e) == ING);
            return open.isEmpty() ? null : notifyInfo(call, open.get(open.size() - 1));
        });
        server.post("/room/redEnvelope/switch", call -> {
            JsonObject room = RoomApi.room(call, call.longParam("roomUid", 0));
            room.addProperty("serverRedEnvelopeSwitch", !Rows.flag(room, "serverRedEnvelopeSwitch"));
            return Rows.flag(room, "serverRedEnvelopeSwitch");
        });

        server.get("/statpacket/get", call -> {
            long uid = RoomApi.uid(call);
            JsonObject info = new JsonObject();
            info.addProperty("uid", uid);
            info.addProperty("packetNum", Rows.dbl(cash(call, uid), "packetNum"));
            info.addProperty("minPacketNum", Rows.dbl(call.store().setting("cashPacketConfig"), "minPacketNum"));
            info.addProperty("type", 1);
            return info;
        });
        server.get("/redpacket/list", call -> Store.array(call.store().all("cashPacketProds")));
        server.get("/redpacket/drawlist", call -> {
            List<JsonObject> draws = call.store().all("cashPacketDraws");
            java.util.Collections.reverse(draws);
            return Store.array(draws);
        });
        server.post("/redpacket/withdraw", call -> {
            long uid = call.uid();
            WalletApi.checkPayPassword(call, call.param("paymentPwd"));
            JsonObject prod = call.store().find("cashPacketProds", "packetId", call.require("packetId"));
            JsonObject cash = cash(call, uid);
            if (prod == null) {
                throw new ApiError(ApiError.NOT_FOUND, "提现档位不存在");
            }
            if (Rows.dbl(cash, "packetNum") < Rows.dbl(prod, "packetNum")) {
                throw new ApiError(CODE_EMPTY, "红包余额不足");
            }
            cash.addProperty("packetNum", Rows.dbl(cash, "packetNum") - Rows.dbl(prod, "packetNum"));
            JsonObject draw = Rows.brief(call, uid, "nick", "avatar");
            draw.addProperty("packetNum", Rows.dbl(prod, "packetNum"));
            draw.addProperty("createTime", System.currentTimeMillis());
            call.store().insert("cashPacketDraws", draw);
            JsonObject done = new JsonObject();
            done.addProperty("uid", uid);
            done.addProperty("packetNum", Rows.dbl(prod, "packetNum"));
            return done;
        });
    }

    private static JsonObject cash(ApiCall call, long uid) {
        JsonObject cash = call.store().find("cashPackets", "uid", uid);
        if (cash == null) {
            cash = new JsonObject();
            cash.addProperty("uid", uid);
            cash.addProperty("packetNum", 0);
            call.store().insert("cashPackets", cash);
        }
        return cash;
    }

    private Object send(ApiCall call) {
        long uid = call.uid();
        JsonObject room = RoomApi.room(call, call.longParam("roomUid", 0));
        WalletApi.checkPayPassword(call, call.param("password"));
        long amount = Long.parseLong(call.require("amount"));
        int num = Integer.parseInt(call.require("num"));
        int type = call.intParam("type", 1);
        if (num <= 0 || amount < num) {
            throw new ApiError(ApiError.BAD_REQUEST, "单个红包金额过低");
        }
        JsonObject wallet = GiftApi.wallet(call, uid);
        if (Rows.dbl(wallet, "diamondNum") < amount) {
            throw new ApiError(GiftApi.CODE_BALANCE, "余额不足");
        }
        wallet.addProperty("diamondNum", Rows.dbl(wallet, "diamondNum") - amount);
        JsonObject envelope = new JsonObject();
        envelope.addProperty("id", String.valueOf(call.store().nextId("redEnvelopes", "id", 1)));
        envelope.addProperty("roomUid", Rows.num(room, "uid"));
        envelope.addProperty("uid", uid);
        envelope.addProperty("type", type);
        envelope.addProperty("message", call.param("message"));
        envelope.addProperty("amount", amount);
        envelope.addProperty("totalNum", num);
        envelope.addProperty("createTime", System.currentTimeMillis());
        envelope.add("picks", new JsonArray());
        call.store().insert("redEnvelopes", envelope);
        if (type == 2 || type == 4) {
            JsonObject notice = new JsonObject();
            notice.add("redPackageNotifyInfo", notifyInfo(call, envelope));
            for (JsonObject user : call.store().where("users", u -> Rows.num(u, "uid") != uid)) {
                Notice.toUser(Rows.num(user, "uid"), uid, 60, 604, notice);
            }
        }
        return "发送成功";
    }

    private static int state(JsonObject envelope) {
        if (envelope.getAsJsonArray("picks").size() >= Rows.num(envelope, "totalNum")) {
            return REMAIN_ZERO;
        }
        return System.currentTimeMillis() - Rows.num(envelope, "createTime") > LIFETIME_MS ? TIME_OUT : ING;
    }

    private Object open(ApiCall call) {
        long uid = call.uid();
        JsonObject envelope = call.store().find("redEnvelopes", "id", call.require("redEnvelopeId"));
        if (envelope == null) {
            throw new ApiError(ApiError.NOT_FOUND, "红包不存在");
        }
        JsonArray picks = envelope.getAsJsonArray("picks");
        int state = SUCCESS;
        if (pickOf(envelope, uid) == null) {
            state = state(envelope);
            if (state == ING) {
                picks.add(pick(call, envelope, uid));
                state = SUCCESS;
                JsonObject opened = new JsonObject();
                opened.addProperty("openRedEnvelopeId", Rows.str(envelope, "id"));
                opened.addProperty("openRedEnvelopeUserNick", Rows.str(Rows.user(call, uid), "nick"));
                opened.addProperty("redEnvelopeType", Rows.num(envelope, "type"));
                opened.addProperty("amount", Rows.dbl(pickOf(envelope, uid), "amount"));
                opened.addProperty("redEnvelopeMasterId", Rows.num(envelope, "uid"));
                opened.addProperty("redEnvelopeMasterNick", Rows.str(Rows.user(call, Rows.num(envelope, "uid")), "nick"));
                JsonObject data = new JsonObject();
                data.add("redEnvelopeRoomMsg", opened);
                JsonObject room = call.store().find("rooms", "uid", Rows.num(envelope, "roomUid"));
                if (room != null) {
                    Notice.toRoom(Rows.str(room, "roomId"), uid, 60, 605, data);
                }
            }
        }
        JsonObject vo = new JsonObject();
        for (String field : new String[]{"id", "type", "message", "totalNum"}) {
            vo.add(field, envelope.get(field));
        }
        vo.addProperty("pickNum", picks.size());
        vo.addProperty("amount", String.valueOf(Rows.num(envelope, "amount")));
        JsonArray items = new JsonArray();
        for (int i = 0; i < picks.size(); i++) {
            JsonObject pick = picks.get(i).getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("amount", String.format("%.2f", Rows.dbl(pick, "amount")));
            item.addProperty("createTime", Rows.num(pick, "createTime"));
            item.add("userVO", Rows.brief(call, Rows.num(pick, "uid"), "nick", "avatar"));
            JsonArray gifts = new JsonArray();
            for (int g = 0; pick.has("gifts") && g < pick.getAsJsonArray("gifts").size(); g++) {
                JsonObject gift = pick.getAsJsonArray("gifts").get(g).getAsJsonObject();
                JsonObject giftItem = new JsonObject();
                giftItem.addProperty("giftNum", Rows.num(gift, "giftNum"));
                giftItem.add("giftVo", call.store().find("gifts", "giftId", Rows.num(gift, "giftId")));
                gifts.add(giftItem);
            }
            item.add("redEnvelopeGiftItemVOs", gifts);
            items.add(item);
        }
        JsonObject info = new JsonObject();
        info.add("redEnvelopeVO", vo);
        info.addProperty("redEnvelopeState", state);
        info.add("redEnvelopeItemVOs", items);
        return info;
    }

    private static JsonObject pickOf(JsonObject envelope, long uid) {
        for (int i = 0; i < envelope.getAsJsonArray("picks").size(); i++) {
            JsonObject pick = envelope.getAsJsonArray("picks").get(i).getAsJsonObject();
            if (Rows.num(pick, "uid") == uid) {
                return pick;
            }
        }
        return null;
    }

    /** The next share, paid to the opener. */
    private static JsonObject pick(ApiCall call, JsonObject envelope, long uid) {
        long amount = Rows.num(envelope, "amount");
        long total = Rows.num(envelope, "totalNum");
        int taken = envelope.getAsJsonArray("picks").size();
        long share = taken == total - 1 ? amount - (amount / total) * (total - 1) : amount / total;
        JsonObject pick = new JsonObject();
        pick.addProperty("uid", uid);
        pick.addProperty("amount", share);
        pick.addProperty("createTime", System.currentTimeMillis());
        long type = Rows.num(envelope, "type");
        if (type == 3 || type == 4) {
            pick.add("gifts", giftsFor(call, uid, share));
        } else {
            JsonObject wallet = GiftApi.wallet(call, uid);
            wallet.addProperty("diamondNum", Rows.dbl(wallet, "diamondNum") + share);
        }
        return pick;
    }

    /** The dearest gifts the diamonds pay for, put into the user's backpack. */
    private static JsonArray giftsFor(ApiCall call, long uid, long diamonds) {
        List<JsonObject> gifts = new ArrayList<>(call.store().where("gifts", g -> Rows.num(g, "goldPrice") > 0));
        gifts.sort((a, b) -> Long.compare(Rows.num(b, "goldPrice"), Rows.num(a, "goldPrice")));
        JsonArray given = new JsonArray();
        for (JsonObject gift : gifts) {
            long count = diamonds / Rows.num(gift, "goldPrice");
            if (count == 0) {
                continue;
            }
            diamonds -= count * Rows.num(gift, "goldPrice");
            long giftId = Rows.num(gift, "giftId");
            GiftApi.addToBackpack(call, uid, giftId, count);
            JsonObject entry = new JsonObject();
            entry.addProperty("giftId", giftId);
            entry.addProperty("giftNum", count);
            given.add(entry);
        }
        return given;
    }

    /** The package as its notices carry it (RedPackageNotifyInfo). */
    private static JsonObject notifyInfo(ApiCall call, JsonObject envelope) {
        JsonObject sender = Rows.user(call, Rows.num(envelope, "uid"));
        JsonObject info = new JsonObject();
        info.addProperty("redEnvelopeId", Rows.str(envelope, "id"));
        info.addProperty("roomUid", Rows.num(envelope, "roomUid"));
        info.addProperty("sendUserUid", Rows.num(envelope, "uid"));
        info.addProperty("sendUserNick", Rows.str(sender, "nick"));
        info.addProperty("sendUserAvatar", Rows.str(sender, "avatar"));
        info.addProperty("redEnvelopeMessage", Rows.str(envelope, "message"));
        info.addProperty("roomTitle", Rows.str(RoomApi.room(call, Rows.num(envelope, "roomUid")), "title"));
        return info;
    }
}
