// Stand-in for the app's backend API: CP (couple) relations, their invitations, unbinding and tasks.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Invitations are "cpInvites" (cpId, inviteUid, acceptUid, declaration, propsId, state 1 waiting /
 * 2 agreed / 3 refused / 4 unbinding / 5 unbound / 6 expired, time); a user has at most one CP
 * ("cpRelations": uidA, uidB, cpId, level, secretVal, unboundUid). An invitation may be answered
 * for REPLY_SECONDS; when two users become a CP every other waiting invitation of either expires.
 * The "cpConfig" setting holds the invitation gift (propsId, propsName, propsImg, propsPrice), the
 * declarations to suggest (recommenTxtList), the card background (cpBackImg) and the tasks.
 */
final class CpApi implements ApiServer.Module {
    static final int REPLY_SECONDS = 24 * 3600;
    static final int CODE_HAS_CP = 7101;
    static final int CODE_INVITED = 7102;
    static final int CODE_NO_CP = 7103;

    @Override
    public void register(ApiServer server) {
        server.get("/user/couple/cpInvitePage", call -> {
            long accept = call.longParam("acceptUid", 0);
            Rows.user(call, accept);
            JsonObject config = call.store().setting("cpConfig");
            JsonObject page = new JsonObject();
            page.addProperty("acceptUid", accept);
            for (String f : new String[]{"propsId", "propsName", "propsImg", "propsPrice", "recommenTxtList"}) {
                if (config.has(f)) {
                    page.add(f, config.get(f));
                }
            }
            return page;
        });
        server.post("/user/couple/makeCpInvite", call -> {
            long accept = call.longParam("acceptUid", 0);
            Rows.user(call, accept);
            if (accept == call.uid()) {
                throw new ApiError(ApiError.BAD_REQUEST, "不能邀请自己");
            }
            if (relation(call, call.uid()) != null || relation(call, accept) != null) {
                throw new ApiError(CODE_HAS_CP, "你或对方已有CP");
            }
            for (JsonObject i : waiting(call)) {
                if (Rows.num(i, "inviteUid") == call.uid() && Rows.num(i, "acceptUid") == accept) {
                    throw new ApiError(CODE_INVITED, "已邀请过对方，请等待回复");
                }
            }
            JsonObject invite = new JsonObject();
            invite.addProperty("cpId", call.store().nextId("cpInvites", "cpId", 1));
            invite.addProperty("inviteUid", call.uid());
            invite.addProperty("acceptUid", accept);
            invite.addProperty("declaration", call.param("declaration"));
            invite.addProperty("propsId", call.intParam("propsId", 0));
            invite.addProperty("state", 1);
            invite.addProperty("time", System.currentTimeMillis());
            call.store().insert("cpInvites", invite);
            return null;
        });
        server.get("/user/couple/cpRecordDetail", call -> {
            JsonObject invite = invite(call, call.require("cpId"));
            JsonObject config = call.store().setting("cpConfig");
            JsonObject detail = new JsonObject();
            detail.addProperty("cpId", Rows.num(invite, "cpId"));
            detail.addProperty("inviteNick", Rows.str(Rows.user(call, Rows.num(invite, "inviteUid")), "nick"));
            detail.addProperty("declaration", Rows.str(invite, "declaration"));
            for (String f : new String[]{"propsName", "propsImg", "propsPrice"}) {
                if (config.has(f)) {
                    detail.add(f, config.get(f));
                }
            }
            long left = REPLY_SECONDS - (System.currentTimeMillis() - Rows.num(invite, "time")) / 1000;
            detail.addProperty("replyExpireTime", Math.max(0, left));
            return detail;
        });
        server.post("/user/couple/replyCpInvite", call -> {
            JsonObject invite = invite(call, call.require("id"));
            if (Rows.num(invite, "acceptUid") != call.uid()) {
                throw new ApiError(ApiError.BAD_REQUEST, "不是给你的邀请");
            }
            if (Rows.num(invite, "state") != 1) {
                throw new ApiError(CODE_INVITED, "邀请已失效");
            }
            if (call.intParam("state", 0) != 2) {
                invite.addProperty("state", 3);
                return null;
            }
            long a = Rows.num(invite, "inviteUid");
            long b = Rows.num(invite, "acceptUid");
            if (relation(call, a) != null || relation(call, b) != null) {
                invite.addProperty("state", 6);
                throw new ApiError(CODE_HAS_CP, "你或对方已有CP");
            }
            invite.addProperty("state", 2);
            for (JsonObject other : waiting(call)) {
                long u = Rows.num(other, "inviteUid");
                long v = Rows.num(other, "acceptUid");
                if (u == a || u == b || v == a || v == b) {
                    other.addProperty("state", 6);
                }
            }
            JsonObject relation = new JsonObject();
            relation.addProperty("uidA", a);
            relation.addProperty("uidB", b);
            relation.addProperty("cpId", Rows.num(invite, "cpId"));
            relation.addProperty("level", 1);
            relation.addProperty("secretVal", 0);
            call.store().insert("cpRelations", relation);
            return null;
        });
        server.get("/user/couple/cpRelation", call -> {
            long uid = call.longParam("uid", call.uid());
            JsonObject relation = relation(call, uid);
            JsonObject answer = new JsonObject();
            JsonObject user = Rows.user(call, uid);
            answer.addProperty("uid", uid);
            answer.addProperty("nick", Rows.str(user, "nick"));
            answer.addProperty("avatar", Rows.str(user, "avatar"));
            answer.addProperty("cpUid", relation == null ? 0 : other(relation, uid));
            if (relation != null) {
                JsonObject cp = Rows.user(call, other(relation, uid));
                answer.addProperty("cpNick", Rows.str(cp, "nick"));
                answer.addProperty("cpAvatar", Rows.str(cp, "avatar"));
            }
            answer.add("cpBackImg", call.store().setting("cpConfig").get("cpBackImg"));
            answer.addProperty("waitUnbound", relation != null && Rows.num(relation, "unboundUid") != 0);
            answer.addProperty("unboundUid", relation == null ? 0 : Rows.num(relation, "unboundUid"));
            return answer;
        });
        server.get("/user/couple/userCpList", call -> {
            boolean sent = call.intParam("type", 1) == 2;
            JsonArray list = new JsonArray();
            for (JsonObject i : call.store().where("cpInvites", i -> Rows.num(i, sent ? "inviteUid" : "acceptUid") == call.uid())) {
                expire(i);
                JsonObject other = Rows.user(call, Rows.num(i, sent ? "acceptUid" : "inviteUid"));
                JsonObject item = new JsonObject();
                item.addProperty("cpId", Rows.num(i, "cpId"));
                item.addProperty("inviteUserNick", Rows.str(other, "nick"));
                item.addProperty("inviteUserAvatar", Rows.str(other, "avatar"));
                item.addProperty("state", Rows.num(i, "state"));
                list.add(item);
            }
            return list;
        });
        server.post("/user/couple/unboundCp", call -> {
            JsonObject relation = relationOrFail(call);
            relation.addProperty("unboundUid", call.uid());
            setInviteState(call, relation, 4);
            return null;
        });
        server.post("/user/couple/revertUnboundCp", call -> {
            JsonObject relation = relationOrFail(call);
            if (Rows.num(relation, "unboundUid") != call.uid()) {
                throw new ApiError(CODE_NO_CP, "只有发起解绑的一方可以撤回");
            }
            relation.addProperty("unboundUid", 0);
            setInviteState(call, relation, 2);
            return null;
        });
        server.get("/user/couple/cpTaskProcess", call -> {
            long uid = call.longParam("uid", call.uid());
            JsonObject relation = relation(call, uid);
            if (relation == null) {
                throw new ApiError(CODE_NO_CP, "还没有CP");
            }
            JsonObject config = call.store().setting("cpConfig");
            JsonObject entity = new JsonObject();
            entity.addProperty("avatar", Rows.str(Rows.user(call, uid), "avatar"));
            entity.addProperty("cpAvatar", Rows.str(Rows.user(call, other(relation, uid)), "avatar"));
            entity.addProperty("cpLevel", Rows.num(relation, "level"));
            entity.addProperty("cpSecretVal", Rows.num(relation, "secretVal"));
            entity.addProperty("cpNextLevelSecretVal", Rows.num(relation, "level") * 1000);
            entity.addProperty("isDamp", false);
            for (String f : new String[]{"dailyTask", "totalTask"}) {
                entity.add(f, config.has(f) ? config.get(f) : new JsonArray());
            }
            return entity;
        });
        server.post("/user/couple/cpMpApply", call -> {
            relationOrFail(call);
            JsonObject apply = new JsonObject();
            apply.addProperty("uid", call.uid());
            apply.addProperty("mpId", call.intParam("mpId", 0));
            apply.addProperty("mpTxt", call.param("mpTxt"));
            call.store().insert("cpMpApplies", apply);
            return null;
        });
        server.get("/user/couple/cpMpApplyList", call -> Rows.array(Rows.page(
                call.store().where("cpMpApplies", a -> Rows.num(a, "uid") == call.uid()),
                call.intParam("pageNumber", 1), call.intParam("pageSize", 20))));
        server.get("/user/couple/userCpLevelMp", call -> new JsonObject());
    }

    private static JsonObject invite(ApiCall call, String cpId) {
        JsonObject invite = call.store().find("cpInvites", "cpId", cpId);
        if (invite == null) {
            throw new ApiError(ApiError.NOT_FOUND, "邀请不存在");
        }
        expire(invite);
        return invite;
    }

    /** A waiting invitation not answered in time expires. */
    private static void expire(JsonObject invite) {
        if (Rows.num(invite, "state") == 1 && System.currentTimeMillis() - Rows.num(invite, "time") > REPLY_SECONDS * 1000L) {
            invite.addProperty("state", 6);
        }
    }

    private static java.util.List<JsonObject> waiting(ApiCall call) {
        java.util.List<JsonObject> rows = call.store().all("cpInvites");
        rows.forEach(CpApi::expire);
        rows.removeIf(i -> Rows.num(i, "state") != 1);
        return rows;
    }

    static JsonObject relation(ApiCall call, long uid) {
        for (JsonObject r : call.store().all("cpRelations")) {
            if (Rows.num(r, "uidA") == uid || Rows.num(r, "uidB") == uid) {
                return r;
            }
        }
        return null;
    }

    private static JsonObject relationOrFail(ApiCall call) {
        JsonObject relation = relation(call, call.uid());
        if (relation == null) {
            throw new ApiError(CODE_NO_CP, "还没有CP");
        }
        return relation;
    }

    private static long other(JsonObject relation, long uid) {
        return Rows.num(relation, "uidA") == uid ? Rows.num(relation, "uidB") : Rows.num(relation, "uidA");
    }

    private static void setInviteState(ApiCall call, JsonObject relation, int state) {
        JsonElement cpId = relation.get("cpId");
        JsonObject invite = cpId == null ? null : call.store().find("cpInvites", "cpId", cpId.getAsLong());
        if (invite != null) {
            invite.addProperty("state", state);
        }
    }
}
