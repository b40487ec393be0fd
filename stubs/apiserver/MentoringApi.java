// Stand-in for the app's backend API: masters and apprentices (picking up, inviting, grabbing, the relationship and its rankings).
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * "mentoring" (masterUid, apprenticeUid, time) are the relationships: an apprentice has one
 * master. Invitations are "mentoringInvites" (masterUid, apprenticeUid, time), valid for
 * INVITE_MINUTES; a master asks for a new apprentice at most once every PICK_MINUTES
 * ("mentoringPicks": uid, time). A relationship built sends both sides the 34/3410 notice.
 */
final class MentoringApi implements ApiServer.Module {
    static final int CODE_TOO_SOON = 90014;
    static final int CODE_EXPIRED = 90019;
    static final int CODE_HAS_MASTER = 90020;
    static final long PICK_MINUTES = 5;
    static final long INVITE_MINUTES = 3;

    @Override
    public void register(ApiServer server) {
        server.post("/master/apprentice/enable", call -> {
            boolean can = minutesSincePick(call, call.uid()) >= PICK_MINUTES;
            JsonObject info = new JsonObject();
            info.addProperty("can", can);
            info.addProperty("title", "收徒");
            info.addProperty("content", "为你匹配一位还没有师父的新人");
            info.addProperty("tips", can ? "" : PICK_MINUTES + "分钟内只能收徒一次");
            return info;
        });
        server.post("/master/apprentice/get/apprentice", call -> {
            long master = call.uid();
            if (minutesSincePick(call, master) < PICK_MINUTES) {
                throw new ApiError(CODE_TOO_SOON, PICK_MINUTES + "分钟内只能收徒一次");
            }
            for (JsonObject user : call.store().all("users")) {
                long uid = Rows.num(user, "uid");
                Long myMaster = masterOf(call, master);
                if (uid != master && masterOf(call, uid) == null && (myMaster == null || myMaster != uid)) {
                    JsonObject pick = call.store().find("mentoringPicks", "uid", master);
                    if (pick == null) {
                        pick = new JsonObject();
                        pick.addProperty("uid", master);
                        call.store().insert("mentoringPicks", pick);
                    }
                    pick.addProperty("time", System.currentTimeMillis());
                    return uid;
                }
            }
            throw new ApiError(ApiError.NOT_FOUND, "暂时没有可收的徒弟");
        });
        server.post("/master/apprentice/invite", call -> {
            long master = call.longParam("masterUid", 0);
            long apprentice = call.longParam("apprenticeUid", 0);
            if (master != call.uid() || master == apprentice) {
                throw new ApiError(ApiError.BAD_REQUEST, "不能邀请自己");
            }
            if (masterOf(call, apprentice) != null) {
                throw new ApiError(CODE_HAS_MASTER, "对方已有师父");
            }
            JsonObject invite = invite(call, master, apprentice);
            if (invite == null) {
                invite = new JsonObject();
                invite.addProperty("masterUid", master);
                invite.addProperty("apprenticeUid", apprentice);
                call.store().insert("mentoringInvites", invite);
            }
            invite.addProperty("time", System.currentTimeMillis());
            return "邀请已发送";
        });
        server.get("/master/apprentice/invite/enable", call -> {
            validInvite(call, call.longParam("masterUid", 0), call.longParam("apprenticeUid", 0));
            return "";
        });
        server.post("/master/apprentice/build", call -> {
            long master = call.longParam("masterUid", 0);
            long apprentice = call.longParam("apprenticeUid", 0);
            if (apprentice != call.uid()) {
                throw new ApiError(ApiError.BAD_REQUEST, "只能由徒弟回应邀请");
            }
            JsonObject invite = validInvite(call, master, apprentice);
            call.store().remove("mentoringInvites", invite);
            if (call.intParam("type", 0) != 1) {
                return "已拒绝";
            }
            if (masterOf(call, apprentice) != null) {
                throw new ApiError(CODE_HAS_MASTER, "你已经有师父了");
            }
            build(call, master, apprentice);
            return "拜师成功";
        });
        server.post("/master/apprentice/grab", call -> {
            long apprentice = call.longParam("apprenticeUid", 0);
            Rows.user(call, apprentice);
            if (apprentice == call.uid() || masterOf(call, apprentice) != null) {
                throw new ApiError(CODE_HAS_MASTER, "徒弟已被抢走");
            }
            build(call, call.uid(), apprentice);
            return "抢徒成功";
        });
        server.post("/master/apprentice/relation/remove", call -> {
            long master = call.longParam("masterUid", 0);
            long apprentice = call.longParam("apprenticeUid", 0);
            if (call.uid() != master && call.uid() != apprentice) {
                throw new ApiError(ApiError.BAD_REQUEST, "不是你的师徒关系");
            }
            for (JsonObject r : call.store().where("mentoring", r -> Rows.num(r, "masterUid") == master && Rows.num(r, "apprenticeUid") == apprentice)) {
                call.store().remove("mentoring", r);
                return "解除成功";
            }
            throw new ApiError(ApiError.NOT_FOUND, "师徒关系不存在");
        });
        server.get("/master/apprentice/relations", call -> {
            long uid = call.longParam("uid", call.uid());
            List<JsonObject> rows = new ArrayList<>();
            Long master = masterOf(call, uid);
            if (master != null) {
                rows.add(person(call, master, 1));
            }
            for (JsonObject r : call.store().where("mentoring", r -> Rows.num(r, "masterUid") == uid)) {
                rows.add(person(call, Rows.num(r, "apprenticeUid"), 2));
            }
            return Rows.array(Rows.page(rows, call.intParam("page", 1), call.intParam("pageSize", 20)));
        });
        server.get("/master/apprentice/master/list", call -> {
            List<JsonObject> masters = new ArrayList<>();
            for (JsonObject user : call.store().all("users")) {
                long count = call.store().where("mentoring", r -> Rows.num(r, "masterUid") == Rows.num(user, "uid")).size();
                if (count > 0) {
                    JsonObject m = new JsonObject();
                    m.addProperty("uid", Rows.num(user, "uid"));
                    m.addProperty("avatar", Rows.str(user, "avatar"));
                    m.addProperty("count", count);
                    masters.add(m);
                }
            }
            masters.sort((a, b) -> Long.compare(Rows.num(b, "count"), Rows.num(a, "count")));
            JsonObject answer = new JsonObject();
            answer.add("masterVos", Rows.array(Rows.page(masters, call.intParam("page", 1), call.intParam("pageSize", 3))));
            return answer;
        });
        server.get("/master/apprentice/notice", call -> {
            List<JsonObject> rows = call.store().all("mentoring");
            rows.sort((a, b) -> Long.compare(Rows.num(b, "time"), Rows.num(a, "time")));
            JsonArray list = new JsonArray();
            for (JsonObject r : Rows.page(rows, call.intParam("page", 1), call.intParam("pageSize", 10))) {
                JsonObject n = new JsonObject();
                n.addProperty("masterNick", Rows.str(Rows.user(call, Rows.num(r, "masterUid")), "nick"));
                n.addProperty("apprenticeNick", Rows.str(Rows.user(call, Rows.num(r, "apprenticeUid")), "nick"));
                n.addProperty("notice", "结为师徒");
                list.add(n);
            }
            return list;
        });
        server.post("/master/apprentice/greet", call -> {
            validInvite(call, call.longParam("masterUid", 0), call.longParam("apprenticeUid", 0));
            return "";
        });
        server.post("/master/apprentice/report", call -> "");
    }

    static Long masterOf(ApiCall call, long apprentice) {
        JsonObject r = call.store().find("mentoring", "apprenticeUid", apprentice);
        return r == null ? null : Rows.num(r, "masterUid");
    }

    private static long minutesSincePick(ApiCall call, long uid) {
        JsonObject pick = call.store().find("mentoringPicks", "uid", uid);
        return pick == null ? Long.MAX_VALUE : (System.currentTimeMillis() - Rows.num(pick, "time")) / 60000;
    }

    private static JsonObject invite(ApiCall call, long master, long apprentice) {
        for (JsonObject i : call.store().where("mentoringInvites", i -> Rows.num(i, "masterUid") == master && Rows.num(i, "apprenticeUid") == apprentice)) {
            return i;
        }
        return null;
    }

    private static JsonObject validInvite(ApiCall call, long master, long apprentice) {
        JsonObject invite = invite(call, master, apprentice);
        if (invite == null || System.currentTimeMillis() - Rows.num(invite, "time") > INVITE_MINUTES * 60000) {
            throw new ApiError(CODE_EXPIRED, "邀请已过期");
        }
        return invite;
    }

    private static void build(ApiCall call, long master, long apprentice) {
        JsonObject r = new JsonObject();
        r.addProperty("masterUid", master);
        r.addProperty("apprenticeUid", apprentice);
        r.addProperty("time", System.currentTimeMillis());
        call.store().insert("mentoring", r);
        tip(master, apprentice, "你们已结为师徒，快去完成师徒任务吧");
        tip(apprentice, master, "拜师成功，快和师父打个招呼吧");
    }

    /** The 34/3410 notice (relationship built) that shows the tip in to's chat with peer. */
    private static void tip(long to, long peer, String tips) {
        JsonObject info = new JsonObject();
        info.addProperty("sessionId", String.valueOf(peer));
        info.addProperty("tips", tips);
        Notice.notify(to, peer, 34, 3410, info);
    }

    private static JsonObject person(ApiCall call, long uid, int type) {
        JsonObject p = Rows.brief(call, uid, "nick", "avatar");
        p.addProperty("type", type);
        JsonObject level = new JsonObject();
        JsonObject user = Rows.user(call, uid);
        level.addProperty("experUrl", Rows.str(user, "experUrl"));
        level.addProperty("charmUrl", Rows.str(user, "charmUrl"));
        p.add("userLevelVo", level);
        return p;
    }
}
