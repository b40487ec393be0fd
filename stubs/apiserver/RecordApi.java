// Stand-in for the app's backend API: bills, the version and review state, new-user greetings, returning users and the channel landing page.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Bills are "bills" rows (uid, type 1 gifts sent, 2 gifts received, 3 chat, 4 charges, recordTime
 * and the record's fields), withdrawals (type 5) are WithdrawApi's "withdrawals"; they answer
 * grouped by day, newest first. Red-packet and noble bills are "redBagRecords" and "nobleBills".
 * The "version" setting holds the review state (status 2: under review) and the newest version.
 */
final class RecordApi implements ApiServer.Module {
    @Override
    public void register(ApiServer server) {
        server.get("/billrecord/get", call -> {
            long uid = call.uid();
            int type = call.intParam("type", 0);
            List<JsonObject> rows = type == 5
                    ? call.store().where("withdrawals", w -> Rows.num(w, "uid") == uid)
                    : call.store().where("bills", b -> Rows.num(b, "uid") == uid && Rows.num(b, "type") == type);
            return byDay(call, rows, "recordTime");
        });
        server.get("/packetrecord/get", call -> redBags(call, false));
        server.get("/packetrecord/deposit", call -> redBags(call, true));
        server.get("noble/record/get", call -> {
            long uid = call.uid();
            return byDay(call, call.store().where("nobleBills", b -> Rows.num(b, "uid") == uid), "recordTime");
        });
        server.get("/version/get", call -> call.store().setting("version"));
        server.get("/version/get/tips", call -> call.store().setting("loginTips"));
        server.get("/version/getNewestVersion", call -> {
            JsonObject version = call.store().setting("version");
            return version.has("newest") ? version.get("newest") : new JsonObject();
        });
        server.get("/newUserStart/indexSayHello", call -> {
            JsonObject user = call.store().find("users", "uid", call.uid());
            JsonObject hello = new JsonObject();
            hello.addProperty("sayHello", false);
            if (user != null && Rows.flag(user, "newUser")) {
                for (JsonObject room : call.store().all("rooms")) {
                    if (Rows.flag(room, "valid") && Rows.num(room, "uid") != call.uid()) {
                        JsonObject owner = Rows.user(call, Rows.num(room, "uid"));
                        hello.addProperty("sayHello", true);
                        hello.addProperty("roomUid", Rows.num(room, "uid"));
                        hello.addProperty("sayHelloUserUid", Rows.num(room, "uid"));
                        hello.addProperty("sayHelloUserErbanNo", Rows.num(owner, "erbanNo"));
                        hello.addProperty("sayHelloUserNickname", Rows.str(owner, "nick"));
                        hello.addProperty("sayHelloUserAvatar", Rows.str(owner, "avatar"));
                        hello.addProperty("gender", Rows.num(owner, "gender"));
                        hello.addProperty("sayHelloMsg", "欢迎来玩，来我房间聊聊吧");
                        break;
                    }
                }
            }
            return hello;
        });
        server.get("/newUserStart/roomSayHello", call -> {
            // The avatars of those who greeted the caller (NewbieApi's "newbieHellos"), each once.
            long uid = call.uid();
            Set<Long> greeters = new LinkedHashSet<>();
            for (JsonObject greeting : call.store().where("newbieHellos", h -> Rows.num(h, "helloUid") == uid)) {
                greeters.add(Rows.num(greeting, "uid"));
            }
            JsonArray avatars = new JsonArray();
            for (long greeter : greeters) {
                avatars.add(Rows.str(Rows.user(call, greeter), "avatar"));
            }
            JsonObject hello = new JsonObject();
            hello.addProperty("roomPopup", avatars.size() > 0);
            hello.add("sayHelloUserAvatarList", avatars);
            return hello;
        });
        server.get("/user/v2/checkInviteUserInRoom", call -> {
            JsonObject inviter = call.store().find("users", "inviteCode", call.require("inviteCode"));
            if (inviter == null) {
                throw new ApiError(ApiError.NOT_FOUND, "邀请码无效");
            }
            long uid = Rows.num(inviter, "uid");
            JsonObject info = new JsonObject();
            info.addProperty("inviteUid", uid);
            info.addProperty("inviteNick", Rows.str(inviter, "nick"));
            info.addProperty("inRoom", RoomApi.isOpen(call, uid));
            info.addProperty("roomUid", uid);
            info.addProperty("fromType", 0);
            return info;
        });
        server.get("/user/checkLostUser", call -> {
            JsonObject user = call.store().find("users", "uid", call.uid());
            JsonObject info = new JsonObject();
            info.addProperty("isLostUser", Rows.flag(user, "lostUser"));
            info.addProperty("isClaimedAward", Rows.flag(user, "claimedAward"));
            return info;
        });
        server.post("/user/goback", call -> {
            JsonObject user = call.store().find("users", "uid", call.uid());
            if (!Rows.flag(user, "lostUser") || Rows.flag(user, "claimedAward")) {
                throw new ApiError(ApiError.BAD_REQUEST, "不能领取回归礼");
            }
            user.addProperty("claimedAward", true);
            JsonObject info = new JsonObject();
            info.addProperty("message", "回归礼已发放至我的装扮");
            return info;
        });
        server.get("/channel/distribute/get", call -> call.store().setting("channelPage"));
        server.get("client/prop", call -> call.store().setting("sysAccount"));
        server.post("/usershare/save", call -> "ok");
        server.get("/privilegeCard/list", call -> Store.array(call.store().where("privilegeCards",
                c -> call.param("roomUid") == null || String.valueOf(Rows.num(c, "roomUid")).equals(call.param("roomUid")))));
        server.post("/privilegeCard/save", call -> {
            JsonObject card = new JsonObject();
            card.addProperty("id", call.store().nextId("privilegeCards", "id", 1));
            for (String f : new String[]{"cardName", "description", "erbanNoStr", "cardUrl", "effectUrl"}) {
                card.addProperty(f, call.param(f));
            }
            for (String f : new String[]{"dailyNum", "effectDay", "cardType", "roomUid"}) {
                card.addProperty(f, call.longParam(f, 0));
            }
            card.addProperty("cardStatus", 0);
            call.store().insert("privilegeCards", card);
            return "提交成功";
        });
        server.get("/privilegeCard/del", call -> {
            JsonObject card = call.store().find("privilegeCards", "id", call.require("id"));
            if (card == null) {
                throw new ApiError(ApiError.NOT_FOUND, "特权卡不存在");
            }
            call.store().remove("privilegeCards", card);
            return "删除成功";
        });
        server.post("/juliang/ad/activeTrack", call -> call.store().setting("channelPage"));
        server.post("/kuaishouAd/activeTrack", call -> call.store().setting("channelPage"));
    }

    /** The rows as billList: one map per day (the day's start in milliseconds to that day's rows), newest first. */
    private static JsonObject byDay(ApiCall call, List<JsonObject> rows, String timeField) {
        return byDay(call, rows, timeField, "pageNo");
    }

    /** The same, for lists whose page number comes in the named parameter. */
    static JsonObject byDay(ApiCall call, List<JsonObject> rows, String timeField, String pageParam) {
        rows.sort((a, b) -> Long.compare(Rows.num(b, timeField), Rows.num(a, timeField)));
        rows = Rows.page(rows, call.intParam(pageParam, 1), call.intParam("pageSize", 20));
        Calendar day = Calendar.getInstance();
        Map<String, JsonArray> days = new LinkedHashMap<>();
        for (JsonObject row : rows) {
            day.setTimeInMillis(Rows.num(row, timeField));
            day.set(Calendar.HOUR_OF_DAY, 0);
            day.set(Calendar.MINUTE, 0);
            day.set(Calendar.SECOND, 0);
            day.set(Calendar.MILLISECOND, 0);
            days.computeIfAbsent(String.valueOf(day.getTimeInMillis()), d -> new JsonArray()).add(row);
        }
        JsonArray billList = new JsonArray();
        days.forEach((date, list) -> {
            JsonObject group = new JsonObject();
            group.add(date, list);
            billList.add(group);
        });
        JsonObject answer = new JsonObject();
        answer.add("billList", billList);
        return answer;
    }

    private static JsonObject redBags(ApiCall call, boolean withdrawn) {
        long uid = call.uid();
        List<JsonObject> rows = new ArrayList<>(call.store().where("redBagRecords",
                r -> Rows.num(r, "uid") == uid && Rows.flag(r, "withdrawn") == withdrawn));
        return byDay(call, rows, "createTime");
    }
}
