// Stand-in for the app's backend API: the decoration store and one's decorations (headwear, cars, nameplates, chat bubbles, profile cards), and VIP.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The store is the "dresses" table (id, dressType as the store's tabs number them: 0 headwear, 1 car,
 * 2 nameplate, 3 profile card, 4 chat bubble; name, pic, effect, dressPrice in diamonds, dressDay, labelType). Buying takes the
 * diamonds and adds dressDay days to a "userDresses" row (uid, dressType, id, expire, using), which
 * giving does for another user. At most one of each type is in use.
 * VIP: the user's "vip" object (level, score, broadcastsUsed, lastBroadcast: a broadcast goes to the
 * room the user entered last, as 85/852, beside 851 opened, 853/856 upgraded, 855 entered); the levels are the
 * "vipLevels" table, the rights "vipAuths", the price the "vipProd" setting (a charge product,
 * paid with ten diamonds a yuan).
 */
final class DressApi implements ApiServer.Module {
    static final int HEADWEAR = 0;
    static final int CAR = 1;
    static final int NAMEPLATE = 2;
    static final int CARD = 3;
    static final int BUBBLE = 4;
    private static final long DAY = 24L * 3600 * 1000;

    @Override
    public void register(ApiServer server) {
        server.get("/dress/list", call -> Store.array(call.store().where("dresses",
                d -> Rows.num(d, "dressType") == call.intParam("dressType", 0))));
        server.post("/dress/buy", call -> buy(call, call.intParam("dressType", 0), call.require("dressId"), call.uid()));
        for (String path : new String[]{"v1/headwear", "headwear/v2/list"}) {
            server.get(path, call -> {
                if (call.param("headwearId") != null) {
                    return headwear(dress(call, HEADWEAR, call.param("headwearId")), null);
                }
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject d : call.store().where("dresses", d -> Rows.num(d, "dressType") == HEADWEAR)) {
                    list.add(headwear(d, null));
                }
                return Store.array(list);
            });
        }
        for (String path : new String[]{"v1/user/headwear", "headwear/v2/user/list", "v1/headwear/bill"}) {
            server.get(path, call -> Store.array(owned(call, HEADWEAR, (d, o) -> headwear(d, o))));
        }
        server.post("v1/headwear/buy", call -> buy(call, HEADWEAR, call.require("headwearId"), call.uid()));
        server.post("headwear/v2/buy", call -> buy(call, HEADWEAR, call.require("headwearId"), call.uid()));
        server.post("v1/headwear/donate", call -> buy(call, HEADWEAR, call.require("headwearId"), call.longParam("targetUid", 0)));
        server.post("headwear/v2/headwear/donate", call -> buy(call, HEADWEAR, call.require("headwearId"), call.longParam("targetUid", 0)));
        server.post("v1/user/headwear/use", call -> use(call, HEADWEAR, call.param("headwearId")));
        server.get("/giftCar/user/list", call -> Store.array(owned(call, CAR, (d, o) -> {
            JsonObject car = copy(d, "pic", "effect", "viewUrl", "otherViewType", "labelType");
            car.addProperty("carId", Rows.num(d, "id"));
            car.addProperty("carName", Rows.str(d, "name"));
            car.addProperty("using", Rows.flag(o, "using") ? 1 : 0);
            car.addProperty("status", Rows.flag(o, "using") ? 1 : 2);
            car.addProperty("remainingDay", daysLeft(o));
            return car;
        })));
        server.post("/giftCar/use", call -> use(call, CAR, call.param("carId")));
        server.get("/nameplate/user/list", call -> {
            JsonObject info = new JsonObject();
            info.add("nameplateList", Store.array(owned(call, NAMEPLATE, (d, o) -> {
                JsonObject plate = new JsonObject();
                plate.addProperty("id", Rows.num(d, "id"));
                plate.addProperty("nameplateName", Rows.str(d, "name"));
                plate.addProperty("nameplateImage", Rows.str(d, "pic"));
                plate.addProperty("word", Rows.str(d, "word"));
                plate.addProperty("expireDays", daysLeft(o));
                plate.addProperty("isExpired", daysLeft(o) <= 0);
                plate.addProperty("using", Rows.flag(o, "using"));
                return plate;
            })));
            return info;
        });
        server.post("/nameplate/use", call -> use(call, NAMEPLATE, call.param("nameplateId")));
        server.get("userChatBubble/listByPage", call -> Store.array(owned(call, BUBBLE, (d, o) -> {
            JsonObject bubble = copy(d, "labelType");
            bubble.addProperty("bubbleId", String.valueOf(Rows.num(d, "id")));
            bubble.addProperty("bubbleUrl", Rows.str(d, "pic"));
            bubble.addProperty("expireDays", daysLeft(o));
            bubble.addProperty("hasExpired", daysLeft(o) <= 0);
            bubble.addProperty("hasUsed", Rows.flag(o, "using"));
            return bubble;
        })));
        server.post("userChatBubble/optUserChatBubble", call -> use(call, BUBBLE, call.param("bubbleId")));
        server.get("userInfoCard/listByPage", call -> Store.array(owned(call, CARD, (d, o) -> {
            JsonObject card = copy(d, "pic", "labelType");
            card.addProperty("cardId", String.valueOf(Rows.num(d, "id")));
            card.addProperty("expireDays", daysLeft(o));
            card.addProperty("hasExpired", daysLeft(o) <= 0);
            card.addProperty("used", Rows.flag(o, "using"));
            return card;
        })));
        server.get("userInfoCard/optUserInfoCard", call -> use(call, CARD, call.param("cardId")));
        vip(server);
    }

    private interface View {
        JsonObject of(JsonObject dress, JsonObject owned);
    }

    private static JsonObject dress(ApiCall call, int type, String id) {
        for (JsonObject d : call.store().where("dresses", d -> Rows.num(d, "dressType") == type)) {
            if (String.valueOf(Rows.num(d, "id")).equals(id)) {
                return d;
            }
        }
        throw new ApiError(ApiError.NOT_FOUND, "装扮已下架");
    }

    private static JsonObject copy(JsonObject from, String... fields) {
        JsonObject to = new JsonObject();
        for (String f : fields) {
            if (from.has(f)) {
                to.add(f, from.get(f));
            }
        }
        return to;
    }

    private static int daysLeft(JsonObject owned) {
        return (int) Math.max(0, (Rows.num(owned, "expire") - System.currentTimeMillis() + DAY - 1) / DAY);
    }

    private static JsonObject headwear(JsonObject d, JsonObject owned) {
        JsonObject view = copy(d, "pic", "effect", "labelType");
        view.addProperty("headwearId", Rows.num(d, "id"));
        view.addProperty("headwearName", Rows.str(d, "name"));
        view.addProperty("name", Rows.str(d, "name"));
        view.addProperty("price", Rows.num(d, "dressPrice"));
        if (owned != null) {
            view.addProperty("expireDays", daysLeft(owned));
            view.addProperty("used", Rows.flag(owned, "using"));
            view.addProperty("status", Rows.flag(owned, "using") ? 1 : 0);
        }
        return view;
    }

    private static List<JsonObject> owned(ApiCall call, int type, View view) {
        long uid = call.longParam("uid", call.uid());
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : call.store().where("userDresses", o -> Rows.num(o, "uid") == uid && Rows.num(o, "dressType") == type)) {
            list.add(view.of(dress(call, type, String.valueOf(Rows.num(o, "id"))), o));
        }
        return list;
    }

    /** The caller pays; owner (the caller, or the user it is given to) gets the days. */
    private static Object buy(ApiCall call, int type, String id, long owner) {
        JsonObject d = dress(call, type, id);
        Rows.user(call, owner);
        JsonObject wallet = WalletApi.wallet(call.store(), call.uid());
        double price = Rows.dbl(d, "dressPrice");
        if (wallet.get("diamondNum").getAsDouble() < price) {
            throw new ApiError(WalletApi.CODE_BALANCE_NOT_ENOUGH, "钻石不足");
        }
        WalletApi.add(wallet, "diamondNum", -price);
        JsonObject o = null;
        for (JsonObject row : call.store().where("userDresses", r -> Rows.num(r, "uid") == owner && Rows.num(r, "dressType") == type)) {
            if (String.valueOf(Rows.num(row, "id")).equals(id)) {
                o = row;
            }
        }
        if (o == null) {
            o = new JsonObject();
            o.addProperty("uid", owner);
            o.addProperty("dressType", type);
            o.addProperty("id", Rows.num(d, "id"));
            o.addProperty("expire", System.currentTimeMillis());
            call.store().insert("userDresses", o);
        }
        o.addProperty("expire", Math.max(Rows.num(o, "expire"), System.currentTimeMillis()) + Rows.num(d, "dressDay") * DAY);
        return owner == call.uid() ? "购买成功" : "赠送成功";
    }

    /** Puts on one of the caller's decorations of the type (id empty or 0: none of them). */
    private static Object use(ApiCall call, int type, String id) {
        long uid = call.uid();
        JsonObject user = Rows.user(call, uid);
        JsonObject using = null;
        for (JsonObject o : call.store().where("userDresses", o -> Rows.num(o, "uid") == uid && Rows.num(o, "dressType") == type)) {
            boolean on = String.valueOf(Rows.num(o, "id")).equals(id) && daysLeft(o) > 0;
            o.addProperty("using", on);
            if (on) {
                using = dress(call, type, id);
            }
        }
        if (id != null && !id.isEmpty() && !"0".equals(id) && using == null) {
            throw new ApiError(ApiError.NOT_FOUND, "未拥有该装扮或已过期");
        }
        switch (type) {
            case HEADWEAR:
                if (using == null) {
                    user.remove("userHeadwear");
                } else {
                    JsonObject worn = headwear(using, null);
                    worn.addProperty("status", 1);
                    user.add("userHeadwear", worn);
                }
                break;
            case CAR:
                if (using == null) {
                    user.remove("carInfo");
                } else {
                    JsonObject car = copy(using, "pic", "effect", "viewUrl", "otherViewType");
                    car.addProperty("carId", Rows.num(using, "id"));
                    car.addProperty("carName", Rows.str(using, "name"));
                    user.add("carInfo", car);
                }
                break;
            case NAMEPLATE:
                user.addProperty("nameplatePic", using == null ? null : Rows.str(using, "pic"));
                user.addProperty("nameplateWord", using == null ? null : call.param("word"));
                break;
            case CARD:
                user.addProperty("userInfoCardPic", using == null ? null : Rows.str(using, "pic"));
                break;
            default:
                break;
        }
        return "设置成功";
    }

    // ---- VIP

    private void vip(ApiServer server) {
        server.get("/vip/page", call -> {
            JsonObject vip = vipOf(call);
            JsonObject page = new JsonObject();
            page.add("vipAuthInfos", Store.array(call.store().all("vipAuths")));
            page.add("vipInfos", Store.array(call.store().all("vipLevels")));
            int level = (int) Rows.num(vip, "level");
            page.addProperty("currLevel", level);
            page.addProperty("currScore", Rows.num(vip, "score"));
            page.addProperty("remainSeconds", Math.max(0, (Rows.num(vip, "expire") - System.currentTimeMillis()) / 1000));
            page.addProperty("isMaxLevel", level >= call.store().all("vipLevels").size());
            return page;
        });
        server.get("/vip/prod", call -> {
            JsonObject prod = call.store().find("chargeProds", "chargeProdId", Rows.str(call.store().setting("vipProd"), "chargeProdId"));
            if (prod == null) {
                throw new ApiError(ApiError.NOT_FOUND, "暂无会员商品");
            }
            return prod;
        });
        server.post("/vip/open", call -> {
            JsonObject prod = call.store().find("chargeProds", "chargeProdId", Rows.str(call.store().setting("vipProd"), "chargeProdId"));
            JsonObject wallet = WalletApi.wallet(call.store(), call.uid());
            double price = prod == null ? 0 : Rows.num(prod, "money") * 10;
            if (prod == null || wallet.get("diamondNum").getAsDouble() < price) {
                throw new ApiError(WalletApi.CODE_BALANCE_NOT_ENOUGH, "钻石不足");
            }
            WalletApi.add(wallet, "diamondNum", -price);
            JsonObject vip = vipOf(call);
            vip.addProperty("level", Math.max(1, Rows.num(vip, "level")));
            vip.addProperty("expire", Math.max(Rows.num(vip, "expire"), System.currentTimeMillis()) + 30 * DAY);
            return "开通成功";
        });
        server.post("/vip/disguise/origin", call -> {
            vipOf(call);
            return "保存成功";
        });
        server.get("/vip/broadcast/info", call -> broadcastInfo(call, vipOf(call)));
        server.post("/vip/broadcast/send", call -> {
            JsonObject vip = vipOf(call);
            JsonObject info = broadcastInfo(call, vip);
            if (info.get("remainCount").getAsInt() <= 0) {
                throw new ApiError(ApiError.BAD_REQUEST, "今日广播次数已用完");
            }
            if (System.currentTimeMillis() - Rows.num(vip, "lastBroadcast") < 60_000) {
                throw new ApiError(ApiError.BAD_REQUEST, "发布后，1分钟内不可使用小喇叭～");
            }
            String content = call.require("content");
            vip.addProperty("broadcastsUsed", Rows.num(vip, "broadcastsUsed") + 1);
            vip.addProperty("lastBroadcast", System.currentTimeMillis());
            List<JsonObject> visits = call.store().where("roomVisits", v -> Rows.num(v, "uid") == call.uid());
            if (!visits.isEmpty()) {
                JsonObject room = RoomApi.room(call, Rows.num(visits.get(visits.size() - 1), "roomUid"));
                JsonObject level = call.store().find("vipLevels", "vipLevel", Rows.num(vip, "level"));
                JsonObject message = Rows.brief(call, call.uid(), "nick", "avatar");
                message.addProperty("currVipName", Rows.str(level, "vipName"));
                message.addProperty("vipIcon", Rows.str(level, "vipIcon"));
                message.addProperty("roomUid", Rows.num(room, "uid"));
                message.addProperty("content", content);
                JsonObject data = new JsonObject();
                data.add("vipMessageInfo", message);
                Notice.toRoom(Rows.str(room, "roomId"), call.uid(), 85, 852, data);
            }
            return "发送成功";
        });
        server.get("/vip/rank", call -> {
            List<JsonObject> ranks = new ArrayList<>();
            JsonObject mine = null;
            List<JsonObject> users = call.store().where("users", u -> u.has("vip") && Rows.num(u.getAsJsonObject("vip"), "level") > 0);
            users.sort((a, b) -> Long.compare(Rows.num(b.getAsJsonObject("vip"), "score"), Rows.num(a.getAsJsonObject("vip"), "score")));
            for (JsonObject u : users) {
                JsonObject rank = Rows.brief(call, Rows.num(u, "uid"), "nick", "avatar");
                rank.addProperty("vipLevel", Rows.num(u.getAsJsonObject("vip"), "level"));
                rank.addProperty("score", Rows.num(u.getAsJsonObject("vip"), "score"));
                rank.addProperty("rankNo", ranks.size() + 1);
                ranks.add(rank);
                if (Rows.num(u, "uid") == call.uid()) {
                    mine = rank;
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("ranks", Store.array(ranks));
            answer.add("myRank", mine != null ? mine : Rows.brief(call, call.uid(), "nick", "avatar"));
            return answer;
        });
        server.get("/vip/rank/banner", call -> Store.array(call.store().all("vipBanners")));
        server.post("/vip/invisible/room", call -> hide(call, "enterHide"));
        server.post("/vip/invisible/homepage", call -> hide(call, "lookHomepageHide"));
    }

    private static JsonObject vipOf(ApiCall call) {
        JsonObject user = Rows.user(call, call.uid());
        if (!user.has("vip")) {
            user.add("vip", new JsonObject());
        }
        return user.getAsJsonObject("vip");
    }

    private static JsonObject broadcastInfo(ApiCall call, JsonObject vip) {
        JsonObject level = call.store().find("vipLevels", "vipLevel", Rows.num(vip, "level"));
        long total = level == null ? 0 : Rows.num(level, "broadcastCount");
        JsonObject info = new JsonObject();
        info.addProperty("totalCount", total);
        info.addProperty("remainCount", Math.max(0, total - Rows.num(vip, "broadcastsUsed")));
        info.addProperty("lastSendTime", Rows.num(vip, "lastBroadcast"));
        return info;
    }

    /** A VIP's hiding switch (on the user's userVipInfoVO); not for others. */
    private static Object hide(ApiCall call, String field) {
        JsonObject user = Rows.user(call, call.uid());
        if (Rows.num(vipOf(call), "level") <= 0) {
            throw new ApiError(ApiError.BAD_REQUEST, "开通贵族后可用");
        }
        if (!user.has("userVipInfoVO")) {
            user.add("userVipInfoVO", new JsonObject());
        }
        user.getAsJsonObject("userVipInfoVO").addProperty(field, Boolean.parseBoolean(call.require("open")));
        return "设置成功";
    }
}
