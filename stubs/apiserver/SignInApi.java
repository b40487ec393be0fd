// Stand-in for the app's backend API: daily sign-in (rounds, replenished days, rewards, the diamond pool) and the task centre.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A round lasts ROUND_DAYS days from the user's first sign-in ("signIns": uid, roundStart = the
 * round's first day as days since the epoch, days = the round's signed days (1 = first), shares =
 * days replenished by sharing, received = claimed signRewardConfigIds, drawn, remind). The
 * "signConfig" setting holds dayRewards [{signRewardName, icon, goldNum}] (cycled over the round),
 * totalRewards [{signRewardConfigId, signDays, signRewardName, icon}], pool (diamonds),
 * replenishPrice (radishes) and maxReplenish. A replenish is paid by sharing the first time in a
 * round, then in radishes (the "radish" field of the user, the radish wallet; each change is a
 * "radishBills" row: uid, createTime, amountStr, describeStr). Tasks are the "tasks" setting's list
 * [{configId, type 1 daily / 2 achievement, name, prizeNum, ...}] with each user's state in
 * "taskStates" (uid, configId, status 0 to do / 1 done / 2 prize claimed).
 */
final class SignInApi implements ApiServer.Module {
    static final int ROUND_DAYS = 28;
    static final int CODE_SIGNED = 8801;
    static final int CODE_NO_REPLENISH = 8802;
    static final int CODE_RADISH = 881201;
    static final int CODE_NOT_READY = 8803;

    @Override
    public void register(ApiServer server) {
        server.get("/sign/detail", call -> detail(call, state(call)));
        server.post("/sign/doSign", call -> {
            JsonObject state = state(call);
            int today = today(state);
            if (signed(state).contains(today)) {
                throw new ApiError(CODE_SIGNED, "今天已经签到过了");
            }
            return mark(call, state, today);
        });
        server.get("/sign/replenish/info", call -> replenishInfo(call, state(call), call.intParam("signDays", 0)));
        server.post("/sign/replenish", call -> {
            JsonObject state = state(call);
            int day = call.intParam("signDays", 0);
            JsonObject info = replenishInfo(call, state, day);
            if (Rows.num(info, "type") == 1) {
                state.addProperty("shares", Rows.num(state, "shares") + 1);
            } else {
                long price = Rows.num(info, "price");
                if (Rows.num(Rows.user(call, call.uid()), "radish") < price) {
                    throw new ApiError(CODE_RADISH, "萝卜不足");
                }
                radish(call, -price, "补签");
            }
            state.addProperty("replenished", Rows.num(state, "replenished") + 1);
            return mark(call, state, day);
        });
        server.get("/sign/reward/today", call -> {
            JsonObject state = state(call);
            Set<Integer> signed = signed(state);
            int today = today(state);
            boolean canReplenish = Rows.num(state, "replenished") < maxReplenish(call);
            JsonArray list = new JsonArray();
            for (int day = 1; day <= ROUND_DAYS; day++) {
                JsonObject reward = dayReward(call, day).deepCopy();
                reward.addProperty("signDays", day);
                reward.addProperty("receive", signed.contains(day));
                reward.addProperty("signType", replenishedDays(state).contains(day) ? 2 : 1);
                reward.addProperty("canReplenishSign", canReplenish && day < today && !signed.contains(day));
                list.add(reward);
            }
            return list;
        });
        server.get("/sign/reward/total", call -> {
            JsonObject state = state(call);
            JsonArray list = new JsonArray();
            for (JsonElement e : totalRewards(call)) {
                JsonObject reward = e.getAsJsonObject().deepCopy();
                reward.addProperty("receive", received(state).contains(Rows.num(reward, "signRewardConfigId")));
                list.add(reward);
            }
            return list;
        });
        server.post("/sign/reward/receive", call -> {
            JsonObject state = state(call);
            long id = call.longParam("signRewardConfigId", 0);
            for (JsonElement e : totalRewards(call)) {
                JsonObject reward = e.getAsJsonObject();
                if (Rows.num(reward, "signRewardConfigId") != id) {
                    continue;
                }
                if (received(state).contains(id)) {
                    throw new ApiError(CODE_SIGNED, "奖励已领取");
                }
                if (signed(state).size() < Rows.num(reward, "signDays")) {
                    throw new ApiError(CODE_NOT_READY, "累计签到天数不足");
                }
                state.getAsJsonArray("received").add(id);
                JsonObject answer = new JsonObject();
                answer.addProperty("prizeName", Rows.str(reward, "signRewardName"));
                answer.addProperty("prizePic", Rows.str(reward, "icon"));
                answer.addProperty("signDays", Rows.num(reward, "signDays"));
                return answer;
            }
            throw new ApiError(ApiError.NOT_FOUND, "奖励不存在");
        });
        server.post("/sign/remind", call -> {
            JsonObject state = state(call);
            state.addProperty("remind", !Rows.flag(state, "remind"));
            return Rows.flag(state, "remind");
        });
        server.post("/sign/draw", call -> {
            JsonObject state = state(call);
            if (Rows.num(detail(call, state), "isDrawGold") != 1) {
                throw new ApiError(CODE_NOT_READY, "签满" + ROUND_DAYS + "天才能瓜分钻石");
            }
            JsonObject config = call.store().setting("signConfig");
            long gold = Math.max(1, Rows.num(config, "pool") / 10);
            config.addProperty("pool", Rows.num(config, "pool") - gold);
            state.addProperty("drawn", gold);
            JsonObject notice = new JsonObject();
            notice.addProperty("erbanNo", Rows.num(Rows.user(call, call.uid()), "erbanNo"));
            notice.addProperty("goldNum", gold);
            call.store().insert("signDraws", notice);
            JsonObject answer = new JsonObject();
            answer.addProperty("goldNum", gold);
            return answer;
        });
        server.get("/sign/draw/notice", call -> Rows.array(call.store().all("signDraws")));
        server.get("/sign/share/image", call -> call.server().baseUrl() + "files/sign_share_" + call.intParam("type", 1) + ".png");
        server.post("/sign/share", call -> "");
        tasks(server);
        server.get("/wallet/get", call -> {
            if (call.intParam("currencyType", 0) != 1) {
                throw new ApiError(ApiError.NOT_FOUND, "钱包不存在");
            }
            JsonObject wallet = new JsonObject();
            wallet.addProperty("uid", call.uid());
            wallet.addProperty("amount", Rows.num(Rows.user(call, call.uid()), "radish"));
            wallet.addProperty("currencyType", 1);
            wallet.addProperty("useStaus", 1);
            return wallet;
        });
        server.get("radish/bill/record/get", call -> {
            // type 2 lists the income, type 1 the spending, by day as the radish record screen reads them
            long uid = call.uid();
            boolean income = call.intParam("type", 2) == 2;
            List<JsonObject> bills = call.store().where("radishBills", b -> Rows.num(b, "uid") == uid
                    && Rows.str(b, "amountStr").startsWith("-") != income);
            return RecordApi.byDay(call, bills, "createTime", "page");
        });
    }

    /** Adds delta radishes to the caller's wallet and keeps the change as a bill. */
    private static void radish(ApiCall call, long delta, String describe) {
        JsonObject user = Rows.user(call, call.uid());
        user.addProperty("radish", Rows.num(user, "radish") + delta);
        JsonObject bill = new JsonObject();
        bill.addProperty("uid", call.uid());
        bill.addProperty("createTime", System.currentTimeMillis());
        bill.addProperty("amountStr", (delta > 0 ? "+" : "") + delta);
        bill.addProperty("describeStr", describe);
        call.store().insert("radishBills", bill);
    }

    private static JsonObject state(ApiCall call) {
        long uid = call.uid();
        JsonObject state = call.store().find("signIns", "uid", uid);
        long now = System.currentTimeMillis() / 86400000L;
        if (state == null || now - Rows.num(state, "roundStart") >= ROUND_DAYS) {
            if (state != null) {
                call.store().remove("signIns", state);
            }
            boolean remind = state != null && Rows.flag(state, "remind");
            state = new JsonObject();
            state.addProperty("uid", uid);
            state.addProperty("roundStart", now);
            state.add("days", new JsonArray());
            state.add("replenishedDays", new JsonArray());
            state.add("received", new JsonArray());
            state.addProperty("remind", remind);
            call.store().insert("signIns", state);
        }
        for (String list : new String[]{"days", "replenishedDays", "received"}) {
            if (!state.has(list)) {
                state.add(list, new JsonArray());
            }
        }
        return state;
    }

    /** Today's day of the round, from 1. */
    private static int today(JsonObject state) {
        return (int) (System.currentTimeMillis() / 86400000L - Rows.num(state, "roundStart")) + 1;
    }

    private static Set<Integer> signed(JsonObject state) {
        Set<Integer> days = new HashSet<>();
        state.getAsJsonArray("days").forEach(d -> days.add(d.getAsInt()));
        return days;
    }

    private static Set<Integer> replenishedDays(JsonObject state) {
        Set<Integer> days = new HashSet<>();
        state.getAsJsonArray("replenishedDays").forEach(d -> days.add(d.getAsInt()));
        return days;
    }

    private static Set<Long> received(JsonObject state) {
        Set<Long> ids = new HashSet<>();
        state.getAsJsonArray("received").forEach(d -> ids.add(d.getAsLong()));
        return ids;
    }

    private static JsonArray totalRewards(ApiCall call) {
        JsonElement list = call.store().setting("signConfig").get("totalRewards");
        return list == null ? new JsonArray() : list.getAsJsonArray();
    }

    private static JsonObject dayReward(ApiCall call, int day) {
        JsonElement list = call.store().setting("signConfig").get("dayRewards");
        if (list == null || list.getAsJsonArray().size() == 0) {
            JsonObject none = new JsonObject();
            none.addProperty("signRewardName", "签到奖励");
            none.addProperty("goldNum", 0);
            return none;
        }
        JsonArray rewards = list.getAsJsonArray();
        return rewards.get((day - 1) % rewards.size()).getAsJsonObject();
    }

    private static long maxReplenish(ApiCall call) {
        JsonObject config = call.store().setting("signConfig");
        return config.has("maxReplenish") ? Rows.num(config, "maxReplenish") : 3;
    }

    /** Signs day of the round: its reward goes to the user and its diamonds into the pool. */
    private static JsonObject mark(ApiCall call, JsonObject state, int day) {
        state.getAsJsonArray("days").add(day);
        if (day != today(state)) {
            state.getAsJsonArray("replenishedDays").add(day);
        }
        complete(call, Rows.num(state, "uid"), "sign");
        JsonObject reward = dayReward(call, day);
        JsonObject config = call.store().setting("signConfig");
        config.addProperty("pool", Rows.num(config, "pool") + Rows.num(reward, "goldNum"));
        JsonObject answer = new JsonObject();
        answer.addProperty("prizeName", Rows.str(reward, "signRewardName"));
        answer.addProperty("signGoldNum", Rows.num(reward, "goldNum"));
        return answer;
    }

    /** A missed day of this round (before today) may be replenished while chances are left. */
    private static JsonObject replenishInfo(ApiCall call, JsonObject state, int day) {
        if (day < 1 || day >= today(state) || signed(state).contains(day)) {
            throw new ApiError(CODE_NO_REPLENISH, "这一天不能补签");
        }
        if (Rows.num(state, "replenished") >= maxReplenish(call)) {
            throw new ApiError(CODE_NO_REPLENISH, "本轮已用完补签机会");
        }
        JsonObject info = new JsonObject();
        boolean share = Rows.num(state, "shares") == 0;
        info.addProperty("type", share ? 1 : 2);
        info.addProperty("price", share ? 0 : Rows.num(call.store().setting("signConfig"), "replenishPrice"));
        return info;
    }

    private static JsonObject detail(ApiCall call, JsonObject state) {
        Set<Integer> signed = signed(state);
        int today = today(state);
        JsonObject config = call.store().setting("signConfig");
        JsonObject detail = new JsonObject();
        detail.addProperty("sign", signed.contains(today));
        detail.addProperty("totalDay", signed.size());
        detail.addProperty("todaySignDay", today);
        detail.addProperty("canReplenishSign", Rows.num(state, "replenished") < maxReplenish(call));
        detail.addProperty("signRemind", Rows.flag(state, "remind"));
        detail.addProperty("showGoldNum", Rows.num(config, "pool"));
        detail.addProperty("showText", signed.contains(today) ? "今日获得" + Rows.str(dayReward(call, today), "signRewardName") : "");
        long drawn = Rows.num(state, "drawn");
        detail.addProperty("isDrawGold", drawn > 0 ? 2 : signed.size() >= ROUND_DAYS ? 1 : 0);
        detail.addProperty("drawGoldNum", drawn);
        detail.addProperty("drawGoldDate", "第" + ROUND_DAYS + "天");
        return detail;
    }

    // ---- tasks

    /** The user did what the tasks of event ask ("sign", "publish", "family"): those not yet done are now done. */
    static void complete(ApiCall call, long uid, String event) {
        JsonElement tasks = call.store().setting("tasks").get("list");
        if (tasks == null) {
            return;
        }
        for (JsonElement e : tasks.getAsJsonArray()) {
            JsonObject task = e.getAsJsonObject();
            if (event.equals(Rows.str(task, "event"))) {
                JsonObject state = taskState(call, uid, Rows.num(task, "configId"));
                if (Rows.num(state, "status") == 0) {
                    state.addProperty("status", 1);
                }
            }
        }
    }

    private void tasks(ApiServer server) {
        server.get("/task/list", call -> {
            int type = call.intParam("type", 1);
            JsonArray list = new JsonArray();
            JsonElement tasks = call.store().setting("tasks").get("list");
            if (tasks != null) {
                for (JsonElement e : tasks.getAsJsonArray()) {
                    JsonObject task = e.getAsJsonObject();
                    if (Rows.num(task, "type") == type) {
                        JsonObject t = task.deepCopy();
                        t.addProperty("status", Rows.num(taskState(call, Rows.num(task, "configId")), "status"));
                        t.addProperty("support", true);
                        list.add(t);
                    }
                }
            }
            return list;
        });
        server.post("/task/receive", call -> {
            long configId = call.longParam("configId", 0);
            JsonObject state = taskState(call, configId);
            if (Rows.num(state, "status") != 1) {
                throw new ApiError(CODE_NOT_READY, Rows.num(state, "status") == 2 ? "奖励已领取" : "任务还没完成");
            }
            state.addProperty("status", 2);
            JsonElement tasks = call.store().setting("tasks").get("list");
            for (JsonElement e : tasks.getAsJsonArray()) {
                JsonObject task = e.getAsJsonObject();
                if (Rows.num(task, "configId") == configId && Rows.num(task, "prizeType") == 1) {
                    radish(call, Rows.num(task, "prizeNum"), Rows.str(task, "name"));
                }
            }
            return "领取成功";
        });
    }

    private static JsonObject taskState(ApiCall call, long configId) {
        return taskState(call, call.uid(), configId);
    }

    private static JsonObject taskState(ApiCall call, long uid, long configId) {
        for (JsonObject s : call.store().where("taskStates", s -> Rows.num(s, "uid") == uid && Rows.num(s, "configId") == configId)) {
            return s;
        }
        JsonObject s = new JsonObject();
        s.addProperty("uid", uid);
        s.addProperty("configId", configId);
        s.addProperty("status", 0);
        return call.store().insert("taskStates", s);
    }
}
