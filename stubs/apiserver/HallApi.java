// Stand-in for the app's backend API: halls (guild rooms) and clans, their members, roles and permissions, super admins, hall group chats, secret codes and income.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * "halls" (hallId, hallName, ownerUid, clanId): a hall is its owner's room. "hallMembers" (hallId,
 * uid, roleType 1 owner / 2 manager / 3 member, auths = the permission codes a manager holds).
 * "clans" (id, name, avatar, levelIcon, elderUid) group halls. The "hallAuths" setting lists the
 * permissions ({list: [{code, name, description}]}) and "hallMenus" the hall menu. Applications
 * are "hallApplies" (id, hallId, uid, state 0 open / 1 agreed / 2 rejected). Super admins
 * ("superAdmins": clanId, uid, roomUids) manage chosen halls of a clan. Hall group chats are
 * "hallGroups" (chatId, tid, hallId, uid, name, icon, notice, type 1 public / 2 members only) with
 * "hallGroupMembers" (chatId, uid, roleType, bannedStatus, promptStatus). Secret codes are
 * "hallCodes" (code, hallId, uid, expireDate); income rows are "hallIncome" (hallId, uid,
 * totalGoldNum, gifts).
 */
final class HallApi implements ApiServer.Module {
    static final int OWNER = 1;
    static final int MANAGER = 2;
    static final int MEMBER = 3;
    static final int CODE_IN_HALL = 90101;
    static final int CODE_NO_RIGHT = 90102;
    static final int CODE_NO_HALL = 90103;
    static final int CODE_APPLY_HANDLED = 90122;
    static final int CODE_CODE_INVALID = 90110;

    @Override
    public void register(ApiServer server) {
        server.post("/hall/apply", call -> {
            JsonObject hall = hall(call, call.longParam("hallId", 0));
            if (memberOf(call, call.uid()) != null) {
                throw new ApiError(CODE_IN_HALL, "你已加入厅");
            }
            JsonObject apply = new JsonObject();
            apply.addProperty("id", call.store().nextId("hallApplies", "id", 1));
            apply.addProperty("hallId", Rows.num(hall, "hallId"));
            apply.addProperty("uid", call.uid());
            apply.addProperty("state", 0);
            call.store().insert("hallApplies", apply);
            return null;
        });
        server.post("/hall/dealApply", call -> {
            JsonObject apply = call.store().find("hallApplies", "id", call.require("applyId"));
            if (apply == null) {
                throw new ApiError(ApiError.NOT_FOUND, "申请不存在");
            }
            role(call, Rows.num(apply, "hallId"), MANAGER);
            JsonObject result = new JsonObject();
            if (Rows.num(apply, "state") != 0 || memberOf(call, Rows.num(apply, "uid")) != null) {
                result.addProperty("code", CODE_APPLY_HANDLED);
                return result;
            }
            boolean agree = call.intParam("type", 0) == 1;
            apply.addProperty("state", agree ? 1 : 2);
            if (agree) {
                addMember(call, Rows.num(apply, "hallId"), Rows.num(apply, "uid"), MEMBER);
            }
            result.addProperty("code", 0);
            return result;
        });
        server.get("/hall/getAllMembers", call -> memberList(call, members(call, call.longParam("hallId", 0)), null));
        server.get("/clan/listMember", call -> {
            JsonObject clan = call.store().find("clans", "id", call.require("uid"));
            if (clan == null) {
                clan = clanOfUser(call, call.longParam("uid", 0));
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject hall : hallsOf(call, clan)) {
                rows.addAll(members(call, Rows.num(hall, "hallId")));
            }
            return memberList(call, rows, call.param("queryStr"));
        });
        server.get("/clan/listHall", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject hall : hallsOf(call, clan(call, call.longParam("clanId", 0)))) {
                list.add(hallInfo(call, hall, call.uid()));
            }
            return list;
        });
        server.get("/clan/getUserClanInfo", call -> clanInfo(call, clanOfUser(call, call.longParam("uid", call.uid())), call.uid()));
        server.get("/clan/getUserHallAndClan", call -> {
            long uid = call.longParam("uid", call.uid());
            JsonObject member = memberOf(call, uid);
            JsonObject answer = new JsonObject();
            if (member != null) {
                answer.add("hall", hallInfo(call, hall(call, Rows.num(member, "hallId")), call.uid()));
            }
            JsonObject clan = member == null ? null : clanOfHall(call, Rows.num(member, "hallId"));
            if (clan != null) {
                answer.add("clan", clanInfo(call, clan, uid));
            }
            answer.addProperty("manageHall", member != null && managesRoom(call, call.uid(), Rows.num(hall(call, Rows.num(member, "hallId")), "ownerUid")));
            return answer;
        });
        server.get("/hall/getHallInfo", call -> hallInfo(call, hall(call, call.longParam("hallId", 0)), call.uid()));
        server.get("/hall/getOwnerHallInfo", call -> {
            JsonObject member = memberOf(call, call.longParam("targetUid", 0));
            JsonObject answer = new JsonObject();
            if (member == null) {
                answer.addProperty("hallId", 0);
                return answer;
            }
            JsonObject hall = hall(call, Rows.num(member, "hallId"));
            answer.addProperty("hallId", Rows.num(hall, "hallId"));
            answer.addProperty("hallName", Rows.str(hall, "hallName"));
            JsonObject mine = memberOf(call, call.uid());
            answer.addProperty("inHall", mine != null && Rows.num(mine, "hallId") == Rows.num(hall, "hallId"));
            JsonObject publicChat = null;
            for (JsonObject g : call.store().where("hallGroups", g -> Rows.num(g, "hallId") == Rows.num(hall, "hallId") && Rows.num(g, "type") == 1)) {
                publicChat = groupInfo(call, g);
                break;
            }
            answer.addProperty("hasPublicChat", publicChat != null);
            if (publicChat != null) {
                answer.add("publicChat", publicChat);
            }
            return answer;
        });
        server.get("/hall/getHallManager", call -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : members(call, call.longParam("hallId", 0))) {
                if (Rows.num(m, "roleType") <= MANAGER) {
                    rows.add(m);
                }
            }
            return memberList(call, rows, null);
        });
        server.post("/hall/setManager", call -> setRole(call, MANAGER));
        server.post("/hall/removeManager", call -> setRole(call, MEMBER));
        server.post("/hall/quit", call -> {
            JsonObject member = memberOf(call, call.uid());
            if (member == null) {
                throw new ApiError(CODE_NO_HALL, "你不在厅中");
            }
            if (Rows.num(member, "roleType") == OWNER) {
                throw new ApiError(CODE_NO_RIGHT, "厅主不能退出");
            }
            call.store().remove("hallMembers", member);
            return null;
        });
        server.post("/hall/remove", call -> {
            long hallId = call.longParam("hallId", 0);
            JsonObject me = role(call, hallId, MANAGER);
            JsonObject target = memberIn(call, hallId, call.longParam("targetUid", 0));
            if (Rows.num(target, "roleType") <= Rows.num(me, "roleType")) {
                throw new ApiError(CODE_NO_RIGHT, "没有权限");
            }
            call.store().remove("hallMembers", target);
            return memberList(call, members(call, hallId), null);
        });
        server.post("/hall/invite", call -> {
            long hallId = call.longParam("hallId", 0);
            role(call, hallId, MANAGER);
            JsonObject user = call.store().find("users", "uid", call.require("targetUid"));
            if (user == null) {
                user = call.store().find("users", "erbanNo", call.require("targetUid"));
            }
            if (user == null) {
                throw new ApiError(ApiError.NOT_FOUND, "用户不存在");
            }
            if (memberOf(call, Rows.num(user, "uid")) != null) {
                throw new ApiError(CODE_IN_HALL, "对方已加入厅");
            }
            addMember(call, hallId, Rows.num(user, "uid"), MEMBER);
            return null;
        });
        server.post("/hall/updateHallName", call -> {
            long hallId = call.longParam("hallId", 0);
            role(call, hallId, OWNER);
            hall(call, hallId).addProperty("hallName", call.require("hallName"));
            return null;
        });
        server.post("/hallAuth/getHallAuths", call -> {
            long hallId = call.longParam("hallId", 0);
            JsonObject target = memberOf(call, call.longParam("uid", call.uid()));
            return authAnswer(call, target != null && Rows.num(target, "hallId") == hallId ? target : null);
        });
        server.post("/hallAuth/getHallManagerAuths", call -> authAnswer(call, memberOf(call, call.longParam("managerUid", 0))));
        server.post("/hallAuth/setHallManagerAuths", call -> {
            long hallId = call.longParam("hallId", 0);
            role(call, hallId, OWNER);
            JsonObject manager = memberIn(call, hallId, call.longParam("managerUid", 0));
            if (Rows.num(manager, "roleType") != MANAGER) {
                throw new ApiError(CODE_NO_RIGHT, "对方不是管理员");
            }
            JsonArray codes = new JsonArray();
            for (String code : call.require("authStr").split(",")) {
                if (!code.trim().isEmpty()) {
                    codes.add(code.trim());
                }
            }
            manager.add("auths", codes);
            return null;
        });
        server.post("/hallAuth/getHallMenusByUid", call -> {
            JsonElement menus = call.store().setting("hallMenus").get("list");
            return memberOf(call, call.longParam("uid", call.uid())) == null || menus == null ? new JsonArray() : menus;
        });
        superAdmins(server);
        groups(server);
        secretCodes(server);
        income(server);
    }

    // ---- halls and clans

    static JsonObject hall(ApiCall call, long hallId) {
        JsonObject hall = call.store().find("halls", "hallId", hallId);
        if (hall == null) {
            throw new ApiError(CODE_NO_HALL, "厅不存在");
        }
        return hall;
    }

    static JsonObject memberOf(ApiCall call, long uid) {
        return call.store().find("hallMembers", "uid", uid);
    }

    private static JsonObject memberIn(ApiCall call, long hallId, long uid) {
        JsonObject member = memberOf(call, uid);
        if (member == null || Rows.num(member, "hallId") != hallId) {
            throw new ApiError(CODE_NO_HALL, "对方不在该厅");
        }
        return member;
    }

    /** The viewer's membership of the hall; their role must be at most maxRole. */
    private static JsonObject role(ApiCall call, long hallId, int maxRole) {
        JsonObject me = memberOf(call, call.uid());
        if (me == null || Rows.num(me, "hallId") != hallId || Rows.num(me, "roleType") > maxRole) {
            throw new ApiError(CODE_NO_RIGHT, "没有权限");
        }
        return me;
    }

    private static void addMember(ApiCall call, long hallId, long uid, int roleType) {
        JsonObject m = new JsonObject();
        m.addProperty("hallId", hallId);
        m.addProperty("uid", uid);
        m.addProperty("roleType", roleType);
        m.add("auths", new JsonArray());
        call.store().insert("hallMembers", m);
    }

    private static List<JsonObject> members(ApiCall call, long hallId) {
        List<JsonObject> rows = call.store().where("hallMembers", m -> Rows.num(m, "hallId") == hallId);
        rows.sort((a, b) -> Long.compare(Rows.num(a, "roleType"), Rows.num(b, "roleType")));
        return rows;
    }

    private static JsonObject memberList(ApiCall call, List<JsonObject> rows, String key) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject m : rows) {
            if (Rows.matches(call, Rows.num(m, "uid"), key)) {
                found.add(m);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject m : Rows.page(found, call.intParam("page", 1), call.intParam("pageSize", 50))) {
            JsonObject info = Rows.brief(call, Rows.num(m, "uid"), "nick", "avatar");
            info.addProperty("roleType", Rows.num(m, "roleType"));
            info.addProperty("hallName", Rows.str(hall(call, Rows.num(m, "hallId")), "hallName"));
            list.add(info);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("count", found.size());
        answer.add("members", list);
        return answer;
    }

    private static String setRole(ApiCall call, int roleType) {
        long hallId = call.longParam("hallId", 0);
        role(call, hallId, OWNER);
        JsonObject target = memberIn(call, hallId, call.longParam("targetUid", 0));
        if (Rows.num(target, "roleType") == OWNER) {
            throw new ApiError(CODE_NO_RIGHT, "不能修改厅主");
        }
        target.addProperty("roleType", roleType);
        if (roleType != MANAGER) {
            target.add("auths", new JsonArray());
        }
        return null;
    }

    static JsonObject hallInfo(ApiCall call, JsonObject hall, long viewer) {
        JsonObject owner = Rows.user(call, Rows.num(hall, "ownerUid"));
        JsonObject info = new JsonObject();
        info.addProperty("hallId", Rows.num(hall, "hallId"));
        info.addProperty("hallName", Rows.str(hall, "hallName"));
        info.addProperty("ownerUid", Rows.num(owner, "uid"));
        info.addProperty("ownerErbanNo", Rows.num(owner, "erbanNo"));
        info.addProperty("ownerAvatar", Rows.str(owner, "avatar"));
        JsonObject me = memberOf(call, viewer);
        info.addProperty("roleType", me != null && Rows.num(me, "hallId") == Rows.num(hall, "hallId") ? Rows.num(me, "roleType") : 0);
        return info;
    }

    private static JsonObject clan(ApiCall call, long clanId) {
        JsonObject clan = call.store().find("clans", "id", clanId);
        if (clan == null) {
            throw new ApiError(ApiError.NOT_FOUND, "氏族不存在");
        }
        return clan;
    }

    private static JsonObject clanOfHall(ApiCall call, long hallId) {
        return call.store().find("clans", "id", Rows.num(hall(call, hallId), "clanId"));
    }

    private static JsonObject clanOfUser(ApiCall call, long uid) {
        JsonObject member = memberOf(call, uid);
        JsonObject clan = member == null ? call.store().find("clans", "elderUid", uid) : clanOfHall(call, Rows.num(member, "hallId"));
        if (clan == null) {
            throw new ApiError(ApiError.NOT_FOUND, "不在任何氏族");
        }
        return clan;
    }

    private static List<JsonObject> hallsOf(ApiCall call, JsonObject clan) {
        return call.store().where("halls", h -> Rows.num(h, "clanId") == Rows.num(clan, "id"));
    }

    private static JsonObject clanInfo(ApiCall call, JsonObject clan, long uid) {
        JsonObject elder = Rows.user(call, Rows.num(clan, "elderUid"));
        JsonObject info = new JsonObject();
        info.addProperty("id", Rows.num(clan, "id"));
        info.addProperty("name", Rows.str(clan, "name"));
        info.addProperty("avatar", Rows.str(clan, "avatar"));
        info.addProperty("levelIcon", Rows.str(clan, "levelIcon"));
        info.addProperty("elderUid", Rows.num(elder, "uid"));
        info.addProperty("elderErbanNo", Rows.num(elder, "erbanNo"));
        info.addProperty("elderName", Rows.str(elder, "nick"));
        info.addProperty("userIsElder", Rows.num(clan, "elderUid") == uid);
        return info;
    }

    /** Every permission, and whether the member (null: nobody) holds it; an owner holds all. */
    private static JsonArray authAnswer(ApiCall call, JsonObject member) {
        Set<String> held = new HashSet<>();
        if (member != null && member.has("auths")) {
            member.getAsJsonArray("auths").forEach(code -> held.add(code.getAsString()));
        }
        boolean owner = member != null && Rows.num(member, "roleType") == OWNER;
        JsonArray list = new JsonArray();
        JsonElement auths = call.store().setting("hallAuths").get("list");
        if (auths != null) {
            for (JsonElement a : auths.getAsJsonArray()) {
                JsonObject auth = a.getAsJsonObject().deepCopy();
                boolean own = owner || held.contains(Rows.str(auth, "code"));
                auth.addProperty("ownAuth", own);
                auth.addProperty("status", own ? 1 : 0);
                list.add(auth);
            }
        }
        return list;
    }

    // ---- super admins

    private static boolean managesRoom(ApiCall call, long uid, long roomUid) {
        JsonObject admin = call.store().find("superAdmins", "uid", uid);
        if (admin == null || !admin.has("roomUids")) {
            return false;
        }
        for (JsonElement room : admin.getAsJsonArray("roomUids")) {
            if (room.getAsLong() == roomUid) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject adminInfo(ApiCall call, long uid) {
        JsonObject user = Rows.user(call, uid);
        JsonObject info = new JsonObject();
        info.addProperty("uid", uid);
        info.addProperty("erbanNo", String.valueOf(Rows.num(user, "erbanNo")));
        info.addProperty("nick", Rows.str(user, "nick"));
        info.addProperty("avatar", Rows.str(user, "avatar"));
        info.addProperty("gender", Rows.num(user, "gender"));
        JsonObject admin = call.store().find("superAdmins", "uid", uid);
        info.addProperty("hasSet", admin != null);
        JsonArray rooms = new JsonArray();
        if (admin != null) {
            for (JsonObject hall : call.store().where("halls", h -> managesRoom(call, uid, Rows.num(h, "ownerUid")))) {
                rooms.add(adminHall(call, hall, uid));
            }
        }
        info.add("roomList", rooms);
        return info;
    }

    private static JsonObject adminHall(ApiCall call, JsonObject hall, long adminUid) {
        JsonObject owner = Rows.user(call, Rows.num(hall, "ownerUid"));
        JsonObject info = new JsonObject();
        info.addProperty("hallRoomUid", Rows.num(owner, "uid"));
        info.addProperty("hallRoomId", String.valueOf(Rows.num(owner, "erbanNo")));
        info.addProperty("hallName", Rows.str(hall, "hallName"));
        info.addProperty("hallAvatar", Rows.str(owner, "avatar"));
        info.addProperty("hasManage", managesRoom(call, adminUid, Rows.num(owner, "uid")));
        return info;
    }

    /** The clan whose elder is the viewer: only an elder appoints super admins. */
    private static JsonObject elderClan(ApiCall call) {
        JsonObject clan = call.store().find("clans", "elderUid", call.uid());
        if (clan == null) {
            throw new ApiError(CODE_NO_RIGHT, "只有族长可以设置超管");
        }
        return clan;
    }

    private void superAdmins(ApiServer server) {
        server.get("/hall/superManager/listSuperManageInClan", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject a : call.store().where("superAdmins", a -> Rows.num(a, "clanId") == call.longParam("clanId", 0))) {
                list.add(adminInfo(call, Rows.num(a, "uid")));
            }
            return list;
        });
        server.get("/hall/superManager/listSuperManageInRoom", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject a : call.store().all("superAdmins")) {
                if (managesRoom(call, Rows.num(a, "uid"), call.longParam("roomUid", 0))) {
                    list.add(adminInfo(call, Rows.num(a, "uid")));
                }
            }
            return list;
        });
        server.get("/hall/superManager/listHallInClan", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject hall : hallsOf(call, clan(call, call.longParam("clanId", 0)))) {
                list.add(adminHall(call, hall, call.longParam("uid", 0)));
            }
            return list;
        });
        server.get("/hall/superManager/search", call -> {
            JsonObject user = call.store().find("users", "erbanNo", call.require("erbanNo"));
            if (user == null) {
                throw new ApiError(ApiError.NOT_FOUND, "用户不存在");
            }
            return adminInfo(call, Rows.num(user, "uid"));
        });
        server.post("/hall/superManager/setSuperManage", call -> {
            JsonObject clan = elderClan(call);
            long uid = call.longParam("uid", 0);
            Rows.user(call, uid);
            JsonObject admin = call.store().find("superAdmins", "uid", uid);
            if (admin == null) {
                admin = new JsonObject();
                admin.addProperty("clanId", Rows.num(clan, "id"));
                admin.addProperty("uid", uid);
                call.store().insert("superAdmins", admin);
            }
            JsonArray rooms = new JsonArray();
            Arrays.stream(call.require("roomUids").split(",")).map(String::trim).filter(s -> !s.isEmpty())
                    .forEach(s -> rooms.add(Long.parseLong(s)));
            admin.add("roomUids", rooms);
            return "设置成功";
        });
        server.get("/hall/superManager/remove", call -> {
            elderClan(call);
            JsonObject admin = call.store().find("superAdmins", "uid", call.require("targetUid"));
            if (admin != null) {
                call.store().remove("superAdmins", admin);
            }
            return "移除成功";
        });
    }

    // ---- hall group chats

    private static JsonObject group(ApiCall call, String field, Object value) {
        JsonObject g = call.store().find("hallGroups", field, value);
        if (g == null) {
            throw new ApiError(ApiError.NOT_FOUND, "群聊不存在");
        }
        return g;
    }

    private static List<JsonObject> groupMembers(ApiCall call, JsonObject g) {
        List<JsonObject> rows = call.store().where("hallGroupMembers", m -> Rows.num(m, "chatId") == Rows.num(g, "chatId"));
        rows.sort((a, b) -> Long.compare(Rows.num(a, "roleType"), Rows.num(b, "roleType")));
        return rows;
    }

    private static JsonObject groupMember(ApiCall call, JsonObject g, long uid) {
        for (JsonObject m : groupMembers(call, g)) {
            if (Rows.num(m, "uid") == uid) {
                return m;
            }
        }
        return null;
    }

    private static JsonObject groupRole(ApiCall call, JsonObject g, int maxRole) {
        JsonObject me = groupMember(call, g, call.uid());
        if (me == null || Rows.num(me, "roleType") > maxRole) {
            throw new ApiError(CODE_NO_RIGHT, "没有权限");
        }
        return me;
    }

    private static void addGroupMember(ApiCall call, JsonObject g, long uid, int roleType) {
        if (groupMember(call, g, uid) != null) {
            return;
        }
        JsonObject inHall = memberOf(call, uid);
        if (Rows.num(g, "type") != 1 && (inHall == null || Rows.num(inHall, "hallId") != Rows.num(g, "hallId"))) {
            throw new ApiError(CODE_NO_RIGHT, "内部群仅厅成员可加入");
        }
        JsonObject limit = call.store().setting("hallGroupLimit");
        if (groupMembers(call, g).size() >= Rows.num(limit, "memberMax") && limit.has("memberMax")) {
            throw new ApiError(CODE_NO_RIGHT, "群聊人数已满");
        }
        JsonObject m = new JsonObject();
        m.addProperty("chatId", Rows.num(g, "chatId"));
        m.addProperty("uid", uid);
        m.addProperty("roleType", roleType);
        m.addProperty("bannedStatus", false);
        m.addProperty("promptStatus", true);
        call.store().insert("hallGroupMembers", m);
    }

    private static JsonObject groupInfo(ApiCall call, JsonObject g) {
        JsonObject info = new JsonObject();
        for (String f : new String[]{"tid", "name", "icon", "notice"}) {
            info.addProperty(f, Rows.str(g, f));
        }
        info.addProperty("chatId", Rows.num(g, "chatId"));
        info.addProperty("type", Rows.num(g, "type"));
        JsonObject me = groupMember(call, g, call.uid());
        info.addProperty("role", me == null ? 0 : Rows.num(me, "roleType"));
        info.addProperty("inChat", me != null);
        info.addProperty("promptStatus", me != null && Rows.flag(me, "promptStatus"));
        JsonArray members = new JsonArray();
        JsonArray managers = new JsonArray();
        for (JsonObject m : groupMembers(call, g)) {
            String avatar = Rows.str(Rows.user(call, Rows.num(m, "uid")), "avatar");
            members.add(avatar);
            if (Rows.num(m, "roleType") <= MANAGER) {
                managers.add(avatar);
            }
        }
        info.add("memberAvatars", members);
        info.add("managerAvatars", managers);
        return info;
    }

    private static void forTargets(ApiCall call, String field, java.util.function.LongConsumer action) {
        String targets = call.param(field);
        for (String uid : targets == null ? new String[0] : targets.split(",")) {
            if (!uid.trim().isEmpty()) {
                action.accept(Long.parseLong(uid.trim()));
            }
        }
    }

    private void groups(ApiServer server) {
        server.get("/hall/group/getGroupChatLimit", call -> {
            JsonObject limit = call.store().setting("hallGroupLimit");
            return limit;
        });
        server.post("/hall/group/create", call -> {
            long hallId = call.longParam("hallId", 0);
            role(call, hallId, MANAGER);
            int type = call.intParam("type", 2);
            long count = call.store().where("hallGroups", g -> Rows.num(g, "hallId") == hallId && Rows.num(g, "type") == type).size();
            JsonObject limit = call.store().setting("hallGroupLimit");
            if (limit.has(type == 1 ? "publicMax" : "privateMax") && count >= Rows.num(limit, type == 1 ? "publicMax" : "privateMax")) {
                throw new ApiError(CODE_NO_RIGHT, "群聊数量已达上限");
            }
            JsonObject g = new JsonObject();
            long chatId = call.store().nextId("hallGroups", "chatId", 1);
            g.addProperty("chatId", chatId);
            g.addProperty("tid", "hall_team_" + chatId);
            g.addProperty("hallId", hallId);
            g.addProperty("uid", call.uid());
            g.addProperty("name", call.require("name"));
            g.addProperty("icon", call.param("icon"));
            g.addProperty("notice", call.param("notice"));
            g.addProperty("type", type);
            call.store().insert("hallGroups", g);
            addGroupMember(call, g, call.uid(), OWNER);
            forTargets(call, "members", uid -> addGroupMember(call, g, uid, MEMBER));
            return groupInfo(call, g);
        });
        server.post("/hall/group/update", call -> {
            JsonObject g = group(call, "chatId", call.require("chatId"));
            groupRole(call, g, MANAGER);
            for (String f : new String[]{"icon", "name", "notice"}) {
                if (call.param(f) != null) {
                    g.addProperty(f, call.param(f));
                }
            }
            return "修改成功";
        });
        server.get("/hall/group/getAllMembers", call -> {
            JsonObject g = group(call, "chatId", call.require("chatId"));
            List<JsonObject> rows = groupMembers(call, g);
            JsonArray list = new JsonArray();
            for (JsonObject m : Rows.page(rows, call.intParam("page", 1), call.intParam("pageSize", 50))) {
                JsonObject info = Rows.brief(call, Rows.num(m, "uid"), "nick", "avatar");
                info.addProperty("chatId", Rows.num(g, "chatId"));
                info.addProperty("roleType", Rows.num(m, "roleType"));
                info.addProperty("bannedStatus", Rows.flag(m, "bannedStatus"));
                list.add(info);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("count", rows.size());
            answer.addProperty("muteCount", rows.stream().filter(m -> Rows.flag(m, "bannedStatus")).count());
            answer.addProperty("managerCount", rows.stream().filter(m -> Rows.num(m, "roleType") == MANAGER).count());
            answer.add("members", list);
            return answer;
        });
        server.get("/hall/group/getGroupChatList", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject g : call.store().where("hallGroups", g -> Rows.num(g, "hallId") == call.longParam("hallId", 0))) {
                if (call.param("type") == null || call.param("type").equals(String.valueOf(Rows.num(g, "type")))) {
                    list.add(groupInfo(call, g));
                }
            }
            return list;
        });
        server.get("/hall/group/getGroupChat", call -> groupInfo(call, group(call, "tid", call.require("tid"))));
        server.post("/hall/group/addMember", call -> {
            JsonObject g = group(call, "chatId", call.require("chatId"));
            groupRole(call, g, MANAGER);
            forTargets(call, "targetUids", uid -> addGroupMember(call, g, uid, MEMBER));
            return null;
        });
        server.post("/hall/group/join", call -> {
            addGroupMember(call, group(call, "chatId", call.require("chatId")), call.uid(), MEMBER);
            return null;
        });
        server.post("/hall/group/leave", call -> {
            JsonObject g = group(call, "chatId", call.require("chatId"));
            JsonObject me = groupRole(call, g, MEMBER);
            if (Rows.num(me, "roleType") == OWNER) {
                throw new ApiError(CODE_NO_RIGHT, "群主不能退出群聊");
            }
            call.store().remove("hallGroupMembers", me);
            return null;
        });
        server.post("/hall/group/remove", call -> {
            JsonObject g = group(call, "chatId", call.require("chatId"));
            groupRole(call, g, OWNER);
            groupMembers(call, g).forEach(m -> call.store().remove("hallGroupMembers", m));
            call.store().remove("hallGroups", g);
            return null;
        });
        server.post("/hall/group/setManager", call -> groupSetRole(call, MANAGER));
        server.post("/hall/group/unManager", call -> groupSetRole(call, MEMBER));
        server.post("/hall/group/banned", call -> {
            JsonObject g = group(call, "chatId", call.require("chatId"));
            JsonObject me = groupRole(call, g, MANAGER);
            JsonObject target = groupTarget(call, g, call.longParam("targetUid", 0));
            if (Rows.num(target, "roleType") <= Rows.num(me, "roleType")) {
                throw new ApiError(CODE_NO_RIGHT, "没有权限");
            }
            target.addProperty("bannedStatus", Boolean.parseBoolean(call.require("mute")));
            return null;
        });
        server.post("/hall/group/kickMember", call -> {
            JsonObject g = group(call, "chatId", call.require("chatId"));
            JsonObject me = groupRole(call, g, MANAGER);
            forTargets(call, "targetUids", uid -> {
                JsonObject target = groupTarget(call, g, uid);
                if (Rows.num(target, "roleType") <= Rows.num(me, "roleType")) {
                    throw new ApiError(CODE_NO_RIGHT, "没有权限");
                }
                call.store().remove("hallGroupMembers", target);
            });
            return null;
        });
        server.post("/hall/group/prompt", call -> {
            JsonObject me = groupRole(call, group(call, "chatId", call.require("chatId")), MEMBER);
            me.addProperty("promptStatus", Boolean.parseBoolean(call.require("promptStatus")));
            return null;
        });
        server.get("/hall/getNotExistChat", call -> {
            JsonObject g = group(call, "chatId", call.require("chatId"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : members(call, Rows.num(g, "hallId"))) {
                if (groupMember(call, g, Rows.num(m, "uid")) == null) {
                    rows.add(m);
                }
            }
            return memberList(call, rows, null);
        });
    }

    private static JsonObject groupTarget(ApiCall call, JsonObject g, long uid) {
        JsonObject target = groupMember(call, g, uid);
        if (target == null) {
            throw new ApiError(CODE_NO_HALL, "对方不在群聊中");
        }
        return target;
    }

    private static Object groupSetRole(ApiCall call, int roleType) {
        JsonObject g = group(call, "chatId", call.require("chatId"));
        groupRole(call, g, OWNER);
        JsonObject target = groupTarget(call, g, call.longParam("targetUid", 0));
        if (Rows.num(target, "roleType") == OWNER) {
            throw new ApiError(CODE_NO_RIGHT, "不能修改群主");
        }
        target.addProperty("roleType", roleType);
        return null;
    }

    // ---- secret codes

    private void secretCodes(ApiServer server) {
        server.get("hall/getEmojiCode", call -> {
            JsonObject me = role(call, memberOrFail(call), MANAGER);
            JsonObject code = call.store().find("hallCodes", "hallId", Rows.num(me, "hallId"));
            if (code == null || Rows.num(code, "expireDate") < System.currentTimeMillis()) {
                if (code != null) {
                    call.store().remove("hallCodes", code);
                }
                code = new JsonObject();
                code.addProperty("code", "HALL" + Rows.num(me, "hallId") + (System.nanoTime() % 10000));
                code.addProperty("hallId", Rows.num(me, "hallId"));
                code.addProperty("uid", call.uid());
                code.addProperty("saveTime", System.currentTimeMillis());
                code.addProperty("expireDate", System.currentTimeMillis() + 24L * 3600 * 1000);
                call.store().insert("hallCodes", code);
            }
            JsonObject info = new JsonObject();
            info.addProperty("emojiCode", Rows.str(code, "code"));
            info.addProperty("shareContent", "复制口令 " + Rows.str(code, "code") + " 加入我的厅");
            info.addProperty("expireDate", Rows.num(code, "expireDate"));
            info.addProperty("expireDateStr", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(Rows.num(code, "expireDate"))));
            info.addProperty("uid", Rows.num(code, "uid"));
            info.addProperty("saveTime", Rows.num(code, "saveTime"));
            return info;
        });
        server.post("hall/checkCode", call -> {
            JsonObject code = validCode(call);
            JsonObject hall = hall(call, Rows.num(code, "hallId"));
            JsonObject result = new JsonObject();
            result.addProperty("code", 200);
            result.addProperty("emojiCode", Rows.str(code, "code"));
            result.addProperty("nick", Rows.str(Rows.user(call, Rows.num(code, "uid")), "nick"));
            result.addProperty("hallName", Rows.str(hall, "hallName"));
            result.addProperty("showDialog", memberOf(call, call.uid()) == null);
            return result;
        });
        server.post("hall/joinByCode", call -> {
            JsonObject code = validCode(call);
            if (memberOf(call, call.uid()) != null) {
                throw new ApiError(CODE_IN_HALL, "你已加入厅");
            }
            addMember(call, Rows.num(code, "hallId"), call.uid(), MEMBER);
            return null;
        });
    }

    private static long memberOrFail(ApiCall call) {
        JsonObject me = memberOf(call, call.uid());
        if (me == null) {
            throw new ApiError(CODE_NO_HALL, "你不在厅中");
        }
        return Rows.num(me, "hallId");
    }

    private static JsonObject validCode(ApiCall call) {
        JsonObject code = call.store().find("hallCodes", "code", call.require("code"));
        if (code == null || Rows.num(code, "expireDate") < System.currentTimeMillis()) {
            throw new ApiError(CODE_CODE_INVALID, "口令无效或已过期");
        }
        return code;
    }

    // ---- income

    private static List<JsonObject> incomes(ApiCall call, long hallId) {
        return call.store().where("hallIncome", r -> Rows.num(r, "hallId") == hallId);
    }

    private void income(ApiServer server) {
        server.post("/income/incomeTotal", call -> {
            long hallId = call.longParam("hallId", 0);
            role(call, hallId, MANAGER);
            long total = 0;
            JsonArray vos = new JsonArray();
            int row = 1;
            List<JsonObject> rows = incomes(call, hallId);
            rows.sort((a, b) -> Double.compare(Rows.dbl(b, "totalGoldNum"), Rows.dbl(a, "totalGoldNum")));
            for (JsonObject r : rows) {
                total += (long) Rows.dbl(r, "totalGoldNum");
                JsonObject info = Rows.brief(call, Rows.num(r, "uid"), "nick", "avatar");
                info.addProperty("reciveUid", Rows.num(r, "uid"));
                info.addProperty("rowNum", String.valueOf(row++));
                info.addProperty("totalGoldNum", Rows.dbl(r, "totalGoldNum"));
                info.addProperty("gameOrderAmount", Rows.dbl(r, "gameOrderAmount"));
                vos.add(info);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("total", total);
            answer.add("vos", vos);
            return answer;
        });
        server.post("/income/incomeDetail", call -> {
            role(call, call.longParam("hallId", 0), MANAGER);
            for (JsonObject r : incomes(call, call.longParam("hallId", 0))) {
                if (Rows.num(r, "uid") == call.longParam("memberId", 0) && r.has("gifts")) {
                    return r.get("gifts");
                }
            }
            return new JsonArray();
        });
        server.get("/income/totalList", call -> {
            long hallId = call.longParam("hallId", 0);
            role(call, hallId, MANAGER);
            JsonObject hall = hall(call, hallId);
            double total = 0;
            for (JsonObject r : incomes(call, hallId)) {
                total += Rows.dbl(r, "totalGoldNum");
            }
            JsonObject item = new JsonObject();
            item.addProperty("hallName", Rows.str(hall, "hallName"));
            item.addProperty("roomIncome", total);
            JsonObject answer = new JsonObject();
            answer.addProperty("total", total);
            answer.add("income", Rows.array(java.util.Collections.singletonList(item)));
            return answer;
        });
        server.get("/clan/income/totalList", call -> {
            JsonObject clan = clan(call, call.longParam("clanId", 0));
            if (Rows.num(clan, "elderUid") != call.uid()) {
                throw new ApiError(CODE_NO_RIGHT, "没有权限");
            }
            double total = 0;
            JsonArray income = new JsonArray();
            for (JsonObject hall : hallsOf(call, clan)) {
                double sum = 0;
                for (JsonObject r : incomes(call, Rows.num(hall, "hallId"))) {
                    sum += Rows.dbl(r, "totalGoldNum");
                }
                total += sum;
                JsonObject item = new JsonObject();
                item.addProperty("hallName", Rows.str(hall, "hallName"));
                item.addProperty("hallAvatar", Rows.str(Rows.user(call, Rows.num(hall, "ownerUid")), "avatar"));
                item.addProperty("roomIncome", sum);
                income.add(item);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("total", total);
            answer.add("income", income);
            return answer;
        });
        server.post("/income/singleroom/incomeTotalV2", call -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("totalDiamond", 0);
            answer.add("incomes", new JsonArray());
            return answer;
        });
    }
}
