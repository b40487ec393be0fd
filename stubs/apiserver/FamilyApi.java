// Stand-in for the app's backend API: families (membership and roles, applications and invitations, the family currency) and their group chats and lucky money.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.netease.nimlib.ImServer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * "families" (familyId, familyName, familyIcon, background, verifyType 1 = join by approval,
 * moneyName, familyMoney, redPacketRate, openMoney, openGame, games, charm) and "familyMembers"
 * (familyId, uid, position 10 = leader, money = the member's own family coins). Applications
 * ("familyApplies"), invitations ("familyInvites") and currency records ("familyRecords") are
 * made by requests. Group chats are "familyGroups" (id, tid, familyId, uid = creator, name, icon,
 * verify) with "familyGroupMembers" (groupId, uid, role 1 leader / 2 manager / 3 member, disable,
 * promt); their lucky money is "redPackets".
 */
final class FamilyApi implements ApiServer.Module {
    static final int LEADER = 10;
    static final int CODE_NO_FAMILY = 6001;
    static final int CODE_IN_FAMILY = 6002;
    static final int CODE_NOT_LEADER = 6003;
    static final int CODE_BALANCE = 31005;
    static final int CODE_NOT_MEMBER = 6004;
    static final int CODE_GROUP_RIGHT = 6005;
    static final int CODE_PACKET_GONE = 7019;

    @Override
    public void register(ApiServer server) {
        server.get("/family/userFamily", call -> {
            JsonObject member = memberOf(call, call.longParam("uid", call.uid()));
            return member == null ? null : family(call, Rows.str(member, "familyId"));
        });
        server.get("/family/detail", call -> detail(call, call.require("familyId"), call.uid()));
        server.get("/family/familyInfo", call -> detail(call, call.require("familyId"), 0));
        server.post("/family/apply", this::apply);
        server.post("family/quit", this::quit);
        server.post("/family/kick", call -> {
            JsonObject leader = leaderOf(call, call.uid());
            JsonObject target = memberIn(call, Rows.str(leader, "familyId"), Long.parseLong(call.require("targetId")));
            if (Rows.num(target, "uid") == call.uid()) {
                throw new ApiError(CODE_NOT_LEADER, "不能踢出自己");
            }
            call.store().remove("familyMembers", target);
            return "踢出成功";
        });
        server.post("/family/invite", call -> {
            JsonObject leader = leaderOf(call, call.uid());
            long target = Long.parseLong(call.require("targetId"));
            Rows.user(call, target);
            if (memberOf(call, target) != null) {
                throw new ApiError(CODE_IN_FAMILY, "对方已加入家族");
            }
            JsonObject invite = new JsonObject();
            invite.addProperty("id", call.store().nextId("familyInvites", "id", 1));
            invite.addProperty("familyId", Rows.str(leader, "familyId"));
            invite.addProperty("uid", target);
            invite.addProperty("inviterUid", call.uid());
            call.store().insert("familyInvites", invite);
            inviteNotice(call, invite);
            return null;
        });
        server.post("/family/invitation/accept", call -> {
            JsonObject invite = call.store().find("familyInvites", "id", call.require("inviteId"));
            if (invite == null || Rows.num(invite, "uid") != call.uid()) {
                throw new ApiError(ApiError.NOT_FOUND, "邀请不存在");
            }
            call.store().remove("familyInvites", invite);
            int agree = call.intParam("type", 0);
            if (agree == 1) {
                join(call, Rows.str(invite, "familyId"), call.uid());
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("status", agree == 1 ? 2 : 3);
            return answer;
        });
        server.get("/family/list", call -> families(call, call.store().all("families"), call));
        server.get("/family/family/search", call -> {
            String key = call.param("key");
            return families(call, call.store().where("families", f -> key == null
                    || Rows.str(f, "familyName").contains(key) || Rows.str(f, "familyId").equals(key)), call);
        });
        server.get("/family/charm/rank", call -> {
            List<JsonObject> ranked = call.store().all("families");
            ranked.sort((a, b) -> Long.compare(Rows.num(b, "charm"), Rows.num(a, "charm")));
            JsonArray list = new JsonArray();
            for (JsonObject f : Rows.page(ranked, call.intParam("page", 1), call.intParam("pageSize", 20))) {
                JsonObject item = new JsonObject();
                item.addProperty("id", Rows.str(f, "familyId"));
                item.addProperty("name", Rows.str(f, "familyName"));
                item.addProperty("icon", Rows.str(f, "familyIcon"));
                item.addProperty("familyCharm", Rows.num(f, "charm"));
                list.add(item);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("count", ranked.size());
            answer.add("familys", list);
            return answer;
        });
        server.get("/family/square", call -> new JsonObject());
        server.get("/family/v3/banner", call -> new JsonArray());
        server.get("/family/customservice", call -> call.store().setting("familyCustomService"));
        server.get("/family/game/list", call -> {
            JsonObject f = family(call, call.require("familyId"));
            JsonObject answer = new JsonObject();
            answer.add("games", f.has("games") ? f.get("games") : new JsonArray());
            return answer;
        });
        server.get("/family/allFamilymembers", call -> members(call, call.require("familyId"), null));
        server.get("/family/familymember", call -> members(call, call.require("familyId"), call.param("key")));
        server.get("/family/disJoin", call -> {
            // Without a group (one being created) every member of the caller's family but the caller.
            JsonObject group = call.param("tid") == null ? null : groupByTid(call, call.param("tid"));
            String familyId = Rows.str(group == null ? memberOfOrFail(call, call.uid()) : group, "familyId");
            List<JsonObject> rows = call.store().where("familyMembers", m -> Rows.str(m, "familyId").equals(familyId)
                    && (group == null ? Rows.num(m, "uid") != call.uid() : groupMember(call, group, Rows.num(m, "uid")) == null)
                    && Rows.matches(call, Rows.num(m, "uid"), call.param("key")));
            return memberPage(call, rows);
        });
        server.post("/family/modify", call -> {
            JsonObject leader = leaderOf(call, call.uid());
            JsonObject f = family(call, Rows.str(leader, "familyId"));
            if (call.param("familyName") != null) {
                f.addProperty("familyName", call.param("familyName"));
            }
            if (call.param("inputfile") != null) {
                f.addProperty("familyIcon", call.param("inputfile"));
            }
            if (call.param("verifyType") != null) {
                f.addProperty("verifyType", call.intParam("verifyType", 0));
            }
            return detail(call, Rows.str(f, "familyId"), call.uid());
        });
        server.get("/family/money/summary", this::moneySummary);
        server.post("/family/money/donate", call -> {
            JsonObject member = memberOfOrFail(call, call.uid());
            double amount = Double.parseDouble(call.require("amount"));
            pay(member, amount);
            JsonObject f = family(call, Rows.str(member, "familyId"));
            f.addProperty("familyMoney", Rows.dbl(f, "familyMoney") + amount);
            record(call, member, "贡献家族币", "贡献", -amount);
            return "贡献成功";
        });
        server.post("/family/money/trade", call -> {
            JsonObject leader = leaderOf(call, call.uid());
            JsonObject f = family(call, Rows.str(leader, "familyId"));
            JsonObject target = memberIn(call, Rows.str(f, "familyId"), Long.parseLong(call.require("targetUid")));
            double amount = Double.parseDouble(call.require("amount"));
            if (amount <= 0 || Rows.dbl(f, "familyMoney") < amount) {
                throw new ApiError(CODE_BALANCE, "家族币余额不足");
            }
            f.addProperty("familyMoney", Rows.dbl(f, "familyMoney") - amount);
            target.addProperty("money", Rows.dbl(target, "money") + amount);
            record(call, target, "族长转赠", "转赠", amount);
            return "转赠成功";
        });
        server.get("/family/member/money/record", this::moneyRecords);
        groups(server);
        luckyMoney(server);
    }

    // ---- families

    static JsonObject family(ApiCall call, String familyId) {
        JsonObject f = call.store().find("families", "familyId", familyId);
        if (f == null) {
            throw new ApiError(CODE_NO_FAMILY, "家族不存在");
        }
        return f;
    }

    static JsonObject memberOf(ApiCall call, long uid) {
        return call.store().find("familyMembers", "uid", uid);
    }

    static JsonObject memberOfOrFail(ApiCall call, long uid) {
        JsonObject member = memberOf(call, uid);
        if (member == null) {
            throw new ApiError(CODE_NO_FAMILY, "没加入家族");
        }
        return member;
    }

    private static JsonObject memberIn(ApiCall call, String familyId, long uid) {
        JsonObject member = memberOf(call, uid);
        if (member == null || !familyId.equals(Rows.str(member, "familyId"))) {
            throw new ApiError(CODE_NOT_MEMBER, "对方不是家族成员");
        }
        return member;
    }

    private static JsonObject leaderOf(ApiCall call, long uid) {
        JsonObject member = memberOfOrFail(call, uid);
        if (Rows.num(member, "position") != LEADER) {
            throw new ApiError(CODE_NOT_LEADER, "只有族长可以操作");
        }
        return member;
    }

    private static void join(ApiCall call, String familyId, long uid) {
        if (memberOf(call, uid) != null) {
            throw new ApiError(CODE_IN_FAMILY, "已加入家族");
        }
        JsonObject member = new JsonObject();
        member.addProperty("familyId", familyId);
        member.addProperty("uid", uid);
        member.addProperty("position", 0);
        member.addProperty("money", 0);
        call.store().insert("familyMembers", member);
        SignInApi.complete(call, uid, "family");
    }

    /** The invitee's approval message (57, 572) from the system account: agreeing or refusing posts to the accept address. */
    private static void inviteNotice(ApiCall call, JsonObject invite) {
        JsonObject title = new JsonObject();
        title.addProperty("content", "家族邀请");
        title.addProperty("fontColor", "#333333");
        JsonObject text = new JsonObject();
        text.addProperty("content", Rows.str(Rows.user(call, call.uid()), "nick") + " 邀请你加入 "
                + Rows.str(family(call, Rows.str(invite, "familyId")), "familyName"));
        JsonArray contents = new JsonArray();
        contents.add(text);
        JsonObject layout = new JsonObject();
        layout.add("title", title);
        layout.add("contents", contents);
        JsonObject params = new JsonObject();
        params.addProperty("inviteId", Rows.str(invite, "id"));
        JsonObject info = new JsonObject();
        info.addProperty("layout", layout.toString());
        info.addProperty("url", "/family/invitation/accept");
        info.add("params", params);
        info.addProperty("state", 1);
        Notice.toUser(Rows.num(invite, "uid"), 90002, 57, 572, info);
    }

    /** Joins at once where the family needs no approval (verifyType 0); verifyType 1 files an application. */
    private Object apply(ApiCall call) {
        JsonObject f = family(call, call.require("familyId"));
        long uid = call.uid();
        if (memberOf(call, uid) != null) {
            throw new ApiError(CODE_IN_FAMILY, "已加入家族");
        }
        if (Rows.num(f, "verifyType") != 1) {
            join(call, Rows.str(f, "familyId"), uid);
            throw Rows.success("加入成功");
        }
        JsonObject apply = new JsonObject();
        apply.addProperty("familyId", Rows.str(f, "familyId"));
        apply.addProperty("uid", uid);
        apply.addProperty("content", call.param("content"));
        call.store().insert("familyApplies", apply);
        throw Rows.success("申请已提交,等待族长审核");
    }

    /** The leader can't leave: the family would be left without one. */
    private Object quit(ApiCall call) {
        JsonObject member = memberOfOrFail(call, call.uid());
        if (!Rows.str(member, "familyId").equals(call.require("familyId"))) {
            throw new ApiError(CODE_NOT_MEMBER, "不是该家族成员");
        }
        if (Rows.num(member, "position") == LEADER) {
            throw new ApiError(CODE_NOT_LEADER, "族长不能退出家族");
        }
        call.store().remove("familyMembers", member);
        for (JsonObject g : call.store().where("familyGroupMembers", m -> Rows.num(m, "uid") == call.uid())) {
            removeGroupMember(call, g);
        }
        return "退出成功";
    }

    static JsonObject memberInfo(ApiCall call, JsonObject member) {
        JsonObject info = Rows.brief(call, Rows.num(member, "uid"), "name", "icon");
        info.addProperty("position", Rows.num(member, "position"));
        return info;
    }

    private static List<JsonObject> membersOf(ApiCall call, String familyId) {
        List<JsonObject> rows = call.store().where("familyMembers", m -> familyId.equals(Rows.str(m, "familyId")));
        rows.sort((a, b) -> Long.compare(Rows.num(b, "position"), Rows.num(a, "position")));
        return rows;
    }

    /** A family as its home page shows it to viewer (0: nobody in particular). */
    private static JsonObject detail(ApiCall call, String familyId, long viewer) {
        JsonObject f = family(call, familyId);
        JsonObject info = f.deepCopy();
        info.remove("charm");
        List<JsonObject> members = membersOf(call, familyId);
        info.addProperty("memberCount", members.size());
        JsonObject me = viewer == 0 ? null : memberOf(call, viewer);
        boolean in = me != null && familyId.equals(Rows.str(me, "familyId"));
        info.addProperty("enterStatus", in ? 1 : 0);
        info.addProperty("position", in ? Rows.num(me, "position") : 0);
        JsonArray list = new JsonArray();
        for (JsonObject m : members) {
            if (Rows.num(m, "position") == LEADER) {
                info.add("leader", memberInfo(call, m));
            }
            if (list.size() < 8) {
                list.add(memberInfo(call, m));
            }
        }
        info.add("members", list);
        JsonArray groups = new JsonArray();
        for (JsonObject g : call.store().where("familyGroups", g -> familyId.equals(Rows.str(g, "familyId")))) {
            JsonObject group = new JsonObject();
            group.addProperty("id", Rows.num(g, "id"));
            group.addProperty("tid", Rows.str(g, "tid"));
            group.addProperty("name", Rows.str(g, "name"));
            group.addProperty("icon", Rows.str(g, "icon"));
            group.addProperty("memberCount", groupMembers(call, g).size());
            group.addProperty("verify", Rows.flag(g, "verify"));
            group.addProperty("exists", viewer != 0 && groupMember(call, g, viewer) != null);
            groups.add(group);
        }
        info.add("groups", groups);
        return info;
    }

    private static JsonObject families(ApiCall call, List<JsonObject> rows, ApiCall paging) {
        JsonArray list = new JsonArray();
        for (JsonObject f : Rows.page(rows, paging.intParam("page", 1), paging.intParam("pageSize", 20))) {
            list.add(detail(call, Rows.str(f, "familyId"), call.uid()));
        }
        JsonObject answer = new JsonObject();
        answer.add("familys", list);
        return answer;
    }

    private static JsonObject members(ApiCall call, String familyId, String key) {
        family(call, familyId);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : membersOf(call, familyId)) {
            if (Rows.matches(call, Rows.num(m, "uid"), key)) {
                rows.add(m);
            }
        }
        return memberPage(call, rows);
    }

    private static JsonObject memberPage(ApiCall call, List<JsonObject> rows) {
        JsonArray list = new JsonArray();
        for (JsonObject m : Rows.page(rows, call.intParam("page", 1), call.intParam("pageSize", 20))) {
            list.add(memberInfo(call, m));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("count", rows.size());
        answer.add("members", list);
        return answer;
    }

    // ---- family currency

    private static void pay(JsonObject member, double amount) {
        if (amount <= 0 || Rows.dbl(member, "money") < amount) {
            throw new ApiError(CODE_BALANCE, "家族币余额不足");
        }
        member.addProperty("money", Rows.dbl(member, "money") - amount);
    }

    private static void record(ApiCall call, JsonObject member, String title, String source, double amount) {
        JsonObject r = new JsonObject();
        r.addProperty("familyId", Rows.str(member, "familyId"));
        r.addProperty("uid", Rows.num(member, "uid"));
        r.addProperty("title", title);
        r.addProperty("source", source);
        r.addProperty("amount", amount);
        r.addProperty("time", System.currentTimeMillis());
        call.store().insert("familyRecords", r);
    }

    private static long monthStart(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** The family's balance, this month's income and cost of the viewer's records, and their position. */
    private Object moneySummary(ApiCall call) {
        JsonObject member = memberOfOrFail(call, call.longParam("targetUid", call.uid()));
        JsonObject f = family(call, Rows.str(member, "familyId"));
        long month = monthStart(System.currentTimeMillis());
        double income = 0;
        double cost = 0;
        for (JsonObject r : call.store().where("familyRecords", r -> Rows.num(r, "uid") == Rows.num(member, "uid"))) {
            if (Rows.num(r, "time") >= month) {
                if (Rows.dbl(r, "amount") >= 0) {
                    income += Rows.dbl(r, "amount");
                } else {
                    cost -= Rows.dbl(r, "amount");
                }
            }
        }
        JsonObject incomeAndCost = new JsonObject();
        incomeAndCost.addProperty("income", income);
        incomeAndCost.addProperty("cost", cost);
        JsonObject answer = new JsonObject();
        answer.addProperty("moneyName", Rows.str(f, "moneyName"));
        answer.addProperty("totalAmount", Rows.dbl(f, "familyMoney"));
        answer.addProperty("position", Rows.num(member, "position"));
        answer.add("incomeAndCost", incomeAndCost);
        return answer;
    }

    /** targetUid's records newest first, page by page, grouped by month. */
    private Object moneyRecords(ApiCall call) {
        long uid = call.longParam("targetUid", call.uid());
        JsonObject member = memberOfOrFail(call, uid);
        String moneyName = Rows.str(family(call, Rows.str(member, "familyId")), "moneyName");
        List<JsonObject> rows = call.store().where("familyRecords", r -> Rows.num(r, "uid") == uid);
        rows.sort((a, b) -> Long.compare(Rows.num(b, "time"), Rows.num(a, "time")));
        Map<Long, JsonObject> months = new TreeMap<>((a, b) -> Long.compare(b, a));
        for (JsonObject r : Rows.page(rows, call.intParam("page", 1), call.intParam("pageSize", 20))) {
            JsonObject month = months.computeIfAbsent(monthStart(Rows.num(r, "time")), m -> {
                JsonObject o = new JsonObject();
                o.addProperty("month", m);
                o.addProperty("moneyName", moneyName);
                o.addProperty("income", 0);
                o.addProperty("cost", 0);
                o.add("list", new JsonArray());
                return o;
            });
            double amount = Rows.dbl(r, "amount");
            String sum = amount >= 0 ? "income" : "cost";
            month.addProperty(sum, Rows.dbl(month, sum) + Math.abs(amount));
            JsonObject item = Rows.brief(call, uid, "nick", "avatar");
            item.addProperty("title", Rows.str(r, "title"));
            item.addProperty("source", Rows.str(r, "source"));
            item.addProperty("amount", amount);
            item.addProperty("time", Rows.num(r, "time"));
            item.addProperty("type", amount >= 0 ? 1 : 2);
            month.getAsJsonArray("list").add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("count", rows.size());
        answer.add("recordMonVos", Rows.array(new ArrayList<>(months.values())));
        return answer;
    }

    // ---- group chats

    /** A group by its IM team id, or by its own id (the group settings screens send that as "chatId"). */
    private static JsonObject groupByTid(ApiCall call, String tid) {
        JsonObject g = call.store().find("familyGroups", "tid", tid);
        if (g == null) {
            g = call.store().find("familyGroups", "id", tid);
        }
        if (g == null) {
            throw new ApiError(ApiError.NOT_FOUND, "群聊不存在");
        }
        return g;
    }

    private static List<JsonObject> groupMembers(ApiCall call, JsonObject group) {
        long id = Rows.num(group, "id");
        List<JsonObject> rows = call.store().where("familyGroupMembers", m -> Rows.num(m, "groupId") == id);
        rows.sort((a, b) -> Long.compare(Rows.num(a, "role"), Rows.num(b, "role")));
        return rows;
    }

    private static JsonObject groupMember(ApiCall call, JsonObject group, long uid) {
        for (JsonObject m : groupMembers(call, group)) {
            if (Rows.num(m, "uid") == uid) {
                return m;
            }
        }
        return null;
    }

    /** The viewer's membership; their role must be at most maxRole (1 leader, 2 manager, 3 member). */
    private static JsonObject groupRole(ApiCall call, JsonObject group, int maxRole) {
        JsonObject me = groupMember(call, group, call.uid());
        if (me == null) {
            throw new ApiError(CODE_NOT_MEMBER, "不在群聊中");
        }
        if (Rows.num(me, "role") > maxRole) {
            throw new ApiError(CODE_GROUP_RIGHT, "没有权限");
        }
        return me;
    }

    private static void addGroupMember(ApiCall call, JsonObject group, long uid, int role) {
        JsonObject family = memberOf(call, uid);
        if (family == null || !Rows.str(family, "familyId").equals(Rows.str(group, "familyId"))) {
            throw new ApiError(CODE_NOT_MEMBER, "只能加入本家族成员");
        }
        if (groupMember(call, group, uid) == null) {
            JsonObject m = new JsonObject();
            m.addProperty("groupId", Rows.num(group, "id"));
            m.addProperty("uid", uid);
            m.addProperty("role", role);
            m.addProperty("disable", false);
            m.addProperty("promt", true);
            call.store().insert("familyGroupMembers", m);
            ImServer.get().addTeamMember(Rows.str(group, "tid"), String.valueOf(uid));
        }
    }

    /** Makes the group's IM team (once), its leader owning it, its members in it. */
    static void team(ApiCall call, JsonObject group) {
        if (!Rows.flag(group, "teamMade")) {
            List<String> members = new ArrayList<>();
            groupMembers(call, group).forEach(m -> members.add(String.valueOf(Rows.num(m, "uid"))));
            ImServer.get().createTeam(Rows.str(group, "tid"), Rows.str(group, "name"), Rows.str(group, "uid"), members, null);
            group.addProperty("teamMade", true);
        }
    }

    /** Makes the IM teams of the groups the user is in (the seeded ones are made at its login). */
    static void teams(ApiCall call, long uid) {
        for (JsonObject row : call.store().where("familyGroupMembers", m -> Rows.num(m, "uid") == uid)) {
            JsonObject group = call.store().find("familyGroups", "id", Rows.num(row, "groupId"));
            if (group != null) {
                team(call, group);
            }
        }
    }

    /** The member row leaves the group and its IM team. */
    private static void removeGroupMember(ApiCall call, JsonObject member) {
        call.store().remove("familyGroupMembers", member);
        JsonObject group = call.store().find("familyGroups", "id", Rows.num(member, "groupId"));
        if (group != null) {
            ImServer.get().removeTeamMember(Rows.str(group, "tid"), String.valueOf(Rows.num(member, "uid")));
        }
    }

    /** A group as the viewer sees it (TeamInfo). */
    private static JsonObject teamInfo(ApiCall call, JsonObject g) {
        List<JsonObject> members = groupMembers(call, g);
        JsonObject me = groupMember(call, g, call.uid());
        JsonObject info = new JsonObject();
        info.addProperty("id", String.valueOf(Rows.num(g, "id")));
        info.addProperty("tid", Rows.str(g, "tid"));
        info.addProperty("familyId", Rows.str(g, "familyId"));
        info.addProperty("uid", Rows.num(g, "uid"));
        info.addProperty("name", Rows.str(g, "name"));
        info.addProperty("icon", Rows.str(g, "icon"));
        info.addProperty("verify", Rows.flag(g, "verify"));
        info.addProperty("role", me == null ? 0 : Rows.num(me, "role"));
        info.addProperty("promt", me != null && Rows.flag(me, "promt"));
        info.addProperty("memberCount", members.size());
        info.addProperty("managerCount", members.stream().filter(m -> Rows.num(m, "role") == 2).count());
        info.addProperty("disabledCount", members.stream().filter(m -> Rows.flag(m, "disable")).count());
        return info;
    }

    private static JsonObject teamMember(ApiCall call, JsonObject m) {
        JsonObject info = Rows.brief(call, Rows.num(m, "uid"), "nick", "avatar");
        info.addProperty("id", String.valueOf(Rows.num(m, "uid")));
        info.addProperty("role", Rows.num(m, "role"));
        info.addProperty("disable", Rows.flag(m, "disable"));
        return info;
    }

    private static JsonObject target(ApiCall call, JsonObject group) {
        JsonObject target = groupMember(call, group, Long.parseLong(call.require("targetUid")));
        if (target == null) {
            throw new ApiError(CODE_NOT_MEMBER, "对方不在群聊中");
        }
        return target;
    }

    private void groups(ApiServer server) {
        server.post("/family/group/create", call -> {
            JsonObject f = family(call, call.require("familyId"));
            JsonObject me = memberOf(call, call.uid());
            if (me == null || !Rows.str(me, "familyId").equals(Rows.str(f, "familyId"))) {
                throw new ApiError(CODE_NOT_MEMBER, "不是该家族成员");
            }
            JsonObject g = new JsonObject();
            long id = call.store().nextId("familyGroups", "id", 1);
            g.addProperty("id", id);
            g.addProperty("tid", "family_team_" + id);
            g.addProperty("familyId", Rows.str(f, "familyId"));
            g.addProperty("uid", call.uid());
            g.addProperty("name", call.require("name"));
            g.addProperty("icon", call.param("icon"));
            g.addProperty("verify", Boolean.parseBoolean(call.param("isVerify")));
            call.store().insert("familyGroups", g);
            addGroupMember(call, g, call.uid(), 1);
            for (String uid : call.param("members") == null ? new String[0] : call.param("members").split(",")) {
                if (!uid.trim().isEmpty()) {
                    addGroupMember(call, g, Long.parseLong(uid.trim()), 3);
                }
            }
            team(call, g);
            return Rows.str(g, "tid");
        });
        server.get("/family/group/query", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject g : call.store().where("familyGroups", g -> Rows.str(g, "familyId").equals(call.param("familyId")))) {
                list.add(teamInfo(call, g));
            }
            return list;
        });
        server.get("/family/group/queryJoin", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject g : call.store().where("familyGroups", g -> Rows.str(g, "familyId").equals(call.param("familyId")))) {
                if (groupMember(call, g, call.uid()) != null) {
                    list.add(teamInfo(call, g));
                }
            }
            return list;
        });
        server.get("/family/group/get", call -> teamInfo(call, groupByTid(call, call.require("tid"))));
        server.post("/family/group/remove", call -> {
            JsonObject g = groupByTid(call, call.require("chatId"));
            groupRole(call, g, 1);
            for (JsonObject m : groupMembers(call, g)) {
                removeGroupMember(call, m);
            }
            call.store().remove("familyGroups", g);
            return "解散成功";
        });
        server.post("/family/group/member/leave", call -> {
            JsonObject g = groupByTid(call, call.require("chatId"));
            JsonObject me = groupRole(call, g, 3);
            if (Rows.num(me, "role") == 1) {
                throw new ApiError(CODE_GROUP_RIGHT, "群主不能退出群聊");
            }
            removeGroupMember(call, me);
            return "退出成功";
        });
        server.post("/family/group/member/join", call -> {
            JsonObject g = groupByTid(call, call.require("chatId"));
            if (Rows.flag(g, "verify")) {
                throw new ApiError(CODE_GROUP_RIGHT, "该群需要群主邀请才能加入");
            }
            addGroupMember(call, g, call.uid(), 3);
            return "加入成功";
        });
        server.post("/family/group/member/add", call -> {
            JsonObject g = groupByTid(call, call.require("chatId"));
            groupRole(call, g, 2);
            for (String uid : call.require("targetUids").split(",")) {
                if (!uid.trim().isEmpty()) {
                    addGroupMember(call, g, Long.parseLong(uid.trim()), 3);
                }
            }
            return "添加成功";
        });
        server.post("/family/group/member/setManager", call -> setRole(call, 2));
        server.post("/family/group/member/unManager", call -> setRole(call, 3));
        server.post("/family/group/member/kick", call -> {
            JsonObject g = groupByTid(call, call.require("chatId"));
            JsonObject me = groupRole(call, g, 2);
            JsonObject target = target(call, g);
            if (Rows.num(target, "role") <= Rows.num(me, "role")) {
                throw new ApiError(CODE_GROUP_RIGHT, "没有权限");
            }
            removeGroupMember(call, target);
            return "移出成功";
        });
        server.post("/family/group/member/disable", call -> {
            JsonObject g = groupByTid(call, call.require("chatId"));
            JsonObject me = groupRole(call, g, 2);
            JsonObject target = target(call, g);
            if (Rows.num(target, "role") <= Rows.num(me, "role")) {
                throw new ApiError(CODE_GROUP_RIGHT, "没有权限");
            }
            target.addProperty("disable", Boolean.parseBoolean(call.require("mute")));
            return "操作成功";
        });
        server.post("/family/group/member/mute", call -> {
            JsonObject me = groupRole(call, groupByTid(call, call.require("chatId")), 3);
            me.addProperty("promt", !Boolean.parseBoolean(call.require("ope")));
            return "操作成功";
        });
        server.post("/family/group/member/count", call -> groupMembers(call, groupByTid(call, call.require("chatId"))).size());
        server.get("/family/group/member/queryMember", call -> {
            List<JsonObject> members = groupMembers(call, groupByTid(call, call.require("chatId")));
            JsonArray list = new JsonArray();
            for (JsonObject m : Rows.page(members, call.intParam("page", 1), call.intParam("pageSize", 20))) {
                list.add(teamMember(call, m));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("count", members.size());
            answer.add("memberList", list);
            return answer;
        });
        server.get("/family/group/member/queryByErbanNo", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject m : groupMembers(call, groupByTid(call, call.require("chatId")))) {
                if (Rows.matches(call, Rows.num(m, "uid"), call.param("key"))) {
                    list.add(teamMember(call, m));
                }
            }
            return list;
        });
        server.post("/family/group/update", call -> {
            JsonObject g = groupByTid(call, call.require("chatId"));
            groupRole(call, g, 2);
            if (call.param("name") != null) {
                g.addProperty("name", call.param("name"));
            }
            if (call.param("icon") != null) {
                g.addProperty("icon", call.param("icon"));
            }
            if (call.param("isVerify") != null) {
                g.addProperty("verify", Boolean.parseBoolean(call.param("isVerify")));
            }
            return teamInfo(call, g);
        });
        server.get("/family/group/money/record/week", call -> {
            JsonObject g = call.store().find("familyGroups", "id", call.require("groupId"));
            if (g == null) {
                throw new ApiError(ApiError.NOT_FOUND, "群聊不存在");
            }
            long weekAgo = System.currentTimeMillis() - 7L * 24 * 3600 * 1000;
            double week = 0;
            double total = 0;
            JsonArray records = new JsonArray();
            for (JsonObject p : call.store().where("redPackets", p -> Rows.num(p, "groupId") == Rows.num(g, "id"))) {
                total += Rows.dbl(p, "amount");
                if (Rows.num(p, "time") >= weekAgo) {
                    week += Rows.dbl(p, "amount");
                    if (Rows.matches(call, Rows.num(p, "uid"), call.param("erbanNo"))) {
                        JsonObject r = Rows.brief(call, Rows.num(p, "uid"), "nick", "avatar");
                        r.addProperty("source", "红包");
                        r.addProperty("amount", Rows.dbl(p, "amount"));
                        r.addProperty("time", Rows.num(p, "time"));
                        records.add(r);
                    }
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("weekAmount", week);
            answer.addProperty("totalAmount", total);
            answer.add("weekRecords", records);
            return answer;
        });
    }

    private static String setRole(ApiCall call, int role) {
        JsonObject g = groupByTid(call, call.require("chatId"));
        groupRole(call, g, 1);
        JsonObject target = target(call, g);
        if (Rows.num(target, "role") == 1) {
            throw new ApiError(CODE_GROUP_RIGHT, "不能修改群主");
        }
        target.addProperty("role", role);
        return "设置成功";
    }

    // ---- lucky money

    /** The packet as its sender's message carries it, with the viewer's claim state. */
    private static JsonObject packet(ApiCall call, JsonObject p) {
        JsonObject info = new JsonObject();
        long sender = Rows.num(p, "uid");
        JsonObject user = Rows.user(call, sender);
        info.addProperty("id", Rows.num(p, "id"));
        info.addProperty("tId", Rows.str(p, "tid"));
        info.addProperty("uid", sender);
        info.addProperty("senderUid", String.valueOf(sender));
        info.addProperty("nick", Rows.str(user, "nick"));
        info.addProperty("avatar", Rows.str(user, "avatar"));
        info.addProperty("message", Rows.str(p, "message"));
        info.addProperty("amount", Rows.dbl(p, "amount"));
        info.addProperty("num", Rows.num(p, "num"));
        info.addProperty("fee", Rows.dbl(p, "fee"));
        JsonArray claims = p.getAsJsonArray("claims");
        double claimed = 0;
        double mine = -1;
        for (int i = 0; i < claims.size(); i++) {
            JsonObject c = claims.get(i).getAsJsonObject();
            claimed += Rows.dbl(c, "amount");
            if (Rows.num(c, "uid") == call.uid()) {
                mine = Rows.dbl(c, "amount");
            }
        }
        info.addProperty("claimedAmount", claimed);
        info.addProperty("claimedNum", claims.size());
        int status = mine >= 0 ? 2 : claims.size() >= Rows.num(p, "num") ? 4 : 1;
        info.addProperty("status", status);
        info.addProperty("claimStatus", status);
        if (mine >= 0) {
            info.addProperty("amount", mine);
        }
        return info;
    }

    private static JsonObject packetById(ApiCall call) {
        JsonObject p = call.store().find("redPackets", "id", call.require("redPacketId"));
        if (p == null) {
            throw new ApiError(ApiError.NOT_FOUND, "红包不存在");
        }
        return p;
    }

    private void luckyMoney(ApiServer server) {
        server.post("/family/red_packet/dispatch", call -> {
            JsonObject g = groupByTid(call, call.require("tid"));
            groupRole(call, g, 3);
            JsonObject member = memberOfOrFail(call, call.uid());
            JsonObject f = family(call, Rows.str(member, "familyId"));
            double amount = Double.parseDouble(call.require("amount"));
            int count = call.intParam("count", 0);
            if (count <= 0 || amount < count * 0.01) {
                throw new ApiError(ApiError.BAD_REQUEST, "红包金额或个数不正确");
            }
            double fee = Math.round(amount * Rows.dbl(f, "redPacketRate") * 100) / 100.0;
            // the fee comes off the amount (the app's creation check and detail screen say so)
            pay(member, amount);
            record(call, member, "发红包", "红包", -amount);
            JsonObject p = new JsonObject();
            p.addProperty("id", call.store().nextId("redPackets", "id", 1));
            p.addProperty("groupId", Rows.num(g, "id"));
            p.addProperty("tid", Rows.str(g, "tid"));
            p.addProperty("uid", call.uid());
            p.addProperty("amount", amount);
            p.addProperty("fee", fee);
            p.addProperty("num", count);
            p.addProperty("message", call.param("message"));
            p.addProperty("time", System.currentTimeMillis());
            p.add("claims", new JsonArray());
            call.store().insert("redPackets", p);
            return packet(call, p);
        });
        server.post("/family/red_packet/claim", call -> {
            JsonObject p = packetById(call);
            JsonObject g = call.store().find("familyGroups", "id", Rows.num(p, "groupId"));
            if (g == null || groupMember(call, g, call.uid()) == null) {
                throw new ApiError(CODE_NOT_MEMBER, "不在群聊中");
            }
            JsonObject state = packet(call, p);
            if (Rows.num(state, "claimStatus") != 1) {
                return state;
            }
            JsonArray claims = p.getAsJsonArray("claims");
            double left = Rows.dbl(p, "amount") - Rows.dbl(p, "fee") - Rows.dbl(state, "claimedAmount");
            long remaining = Rows.num(p, "num") - claims.size();
            double share = remaining == 1 ? left : Math.floor(left / remaining * 100) / 100.0;
            share = Math.round(share * 100) / 100.0;
            JsonObject claim = new JsonObject();
            claim.addProperty("uid", call.uid());
            claim.addProperty("amount", share);
            claims.add(claim);
            JsonObject member = memberOfOrFail(call, call.uid());
            member.addProperty("money", Rows.dbl(member, "money") + share);
            record(call, member, "抢红包", "红包", share);
            return packet(call, p);
        });
        server.get("/family/red_packet/record", call -> {
            JsonObject p = packetById(call);
            JsonArray records = new JsonArray();
            for (int i = 0; i < p.getAsJsonArray("claims").size(); i++) {
                JsonObject c = p.getAsJsonArray("claims").get(i).getAsJsonObject();
                JsonObject r = new JsonObject();
                r.addProperty("uid", String.valueOf(Rows.num(c, "uid")));
                r.addProperty("amount", Rows.dbl(c, "amount"));
                records.add(r);
            }
            JsonObject answer = new JsonObject();
            JsonObject redPacket = packet(call, p);
            // the details show the packet's whole amount, not the caller's share
            redPacket.addProperty("amount", Rows.dbl(p, "amount"));
            answer.add("redPacket", redPacket);
            answer.add("records", records);
            return answer;
        });
    }
}
