// Stand-in for the app's backend API: anchors' fans teams.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * A room's uid is its anchor's, and the anchor's fans team is "fansTeamMembers" (teamUid = the
 * anchor, uid, levelSeq, levelExper, time). The "fansTeamConfig" setting holds the team's
 * privileges (privilegeConfigVos), its tasks (taskVos) and its nameplate icon.
 */
final class FansTeamApi implements ApiServer.Module {
    static final int CODE_NOT_MEMBER = 9101;

    @Override
    public void register(ApiServer server) {
        server.get("/fansTeam/init", call -> {
            JsonObject info = new JsonObject();
            info.addProperty("joined", member(call, call.longParam("roomUid", 0), call.uid()) != null);
            return info;
        });
        server.get("/fansTeam/joinInfo", call -> {
            long anchor = call.longParam("roomUid", 0);
            JsonObject info = team(call, anchor);
            info.add("privilegeConfigVos", config(call, "privilegeConfigVos"));
            return info;
        });
        server.get("/fansTeam/taskInfo", call -> {
            long anchor = call.longParam("roomUid", 0);
            JsonObject member = member(call, anchor, call.uid());
            if (member == null) {
                throw new ApiError(CODE_NOT_MEMBER, "你还不是粉丝团成员");
            }
            JsonObject info = team(call, anchor);
            info.addProperty("memberAvatar", Rows.str(Rows.user(call, call.uid()), "avatar"));
            long level = Math.max(1, Rows.num(member, "levelSeq"));
            info.addProperty("levelSeq", level);
            info.addProperty("levelExper", Rows.num(member, "levelExper"));
            info.addProperty("nextLevelExper", level * 100);
            info.add("taskVos", config(call, "taskVos"));
            return info;
        });
        server.post("/fansTeam/out", call -> {
            JsonObject member = member(call, call.longParam("roomUid", 0), call.uid());
            if (member == null) {
                throw new ApiError(CODE_NOT_MEMBER, "你还不是粉丝团成员");
            }
            call.store().remove("fansTeamMembers", member);
            return null;
        });
        server.get("/fansTeam/joinedList", call -> {
            JsonArray list = new JsonArray();
            List<JsonObject> rows = call.store().where("fansTeamMembers", m -> Rows.num(m, "uid") == call.longParam("uid", call.uid()));
            for (JsonObject m : Rows.page(rows, call.intParam("page", 1), call.intParam("pageSize", 20))) {
                JsonObject anchor = Rows.user(call, Rows.num(m, "teamUid"));
                JsonObject item = new JsonObject();
                item.addProperty("teamUid", Rows.num(anchor, "uid"));
                item.addProperty("anchorNick", Rows.str(anchor, "nick"));
                item.addProperty("anchorAvatar", Rows.str(anchor, "avatar"));
                item.add("icon", call.store().setting("fansTeamConfig").get("icon"));
                list.add(item);
            }
            return list;
        });
    }

    private static JsonObject member(ApiCall call, long anchor, long uid) {
        for (JsonObject m : call.store().where("fansTeamMembers", m -> Rows.num(m, "teamUid") == anchor && Rows.num(m, "uid") == uid)) {
            return m;
        }
        return null;
    }

    private static JsonArray config(ApiCall call, String field) {
        JsonObject config = call.store().setting("fansTeamConfig");
        return config.has(field) ? config.getAsJsonArray(field) : new JsonArray();
    }

    /** The anchor, the team's size and its three longest-standing members' avatars. */
    private static JsonObject team(ApiCall call, long anchorUid) {
        JsonObject anchor = Rows.user(call, anchorUid);
        List<JsonObject> members = call.store().where("fansTeamMembers", m -> Rows.num(m, "teamUid") == anchorUid);
        members.sort((a, b) -> Long.compare(Rows.num(a, "time"), Rows.num(b, "time")));
        JsonArray avatars = new JsonArray();
        for (JsonObject m : members.subList(0, Math.min(3, members.size()))) {
            avatars.add(Rows.str(Rows.user(call, Rows.num(m, "uid")), "avatar"));
        }
        JsonObject info = new JsonObject();
        info.addProperty("anchorAvatar", Rows.str(anchor, "avatar"));
        info.addProperty("anchorNick", Rows.str(anchor, "nick"));
        info.addProperty("teamNum", members.size());
        info.add("avatarList", avatars);
        return info;
    }
}
