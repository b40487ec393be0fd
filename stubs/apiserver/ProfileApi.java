// Stand-in for the app's backend API: editing one's profile and photos, finding users, privacy and notification switches, and youth (parent) mode.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Works on the "users" table. The switches a user sets sit in the user's "userExpand" object. Youth
 * mode (parentMode) is turned on with a password and off only with the same one; while it is on,
 * WalletApi makes no charge order.
 */
final class ProfileApi implements ApiServer.Module {
    static final int CODE_WRONG_PARENT_PASSWORD = 25001;

    private static final String[] EDITABLE = {"nick", "avatar", "gender", "birth", "signture", "userVoice",
            "voiceDura", "region", "userDesc"};

    @Override
    public void register(ApiServer server) {
        server.post("user/v2/update", this::update);
        server.get("/user/list", call -> {
            List<JsonObject> users = new ArrayList<>();
            for (String uid : call.require("uids").split(",")) {
                JsonObject user = call.store().find("users", "uid", uid.trim());
                if (user != null) {
                    users.add(user);
                }
            }
            return Store.array(users);
        });
        server.get("user/getSimpleUser", call -> found(call.store().find("users", "erbanNo", call.require("erbanNo"))));
        server.get("/search/user", call -> {
            String key = call.require("key");
            JsonObject user = call.store().find("users", "erbanNo", key);
            if (user == null) {
                List<JsonObject> byNick = call.store().where("users",
                        u -> u.has("nick") && u.get("nick").getAsString().toLowerCase(Locale.ROOT).contains(key.toLowerCase(Locale.ROOT)));
                user = byNick.isEmpty() ? null : byNick.get(0);
            }
            return found(user);
        });
        server.get("/user/detail/get", call -> {
            JsonObject user = found(call.store().find("users", "uid", call.require("uid")));
            JsonObject data = new JsonObject();
            for (String field : new String[]{"uid", "nick", "avatar"}) {
                data.add(field, user.get(field));
            }
            data.addProperty("roomUid", 0);
            data.add("privatePhoto", photos(user));
            long uid = Rows.num(user, "uid");
            List<JsonObject> dynamics = call.store().where("dynamics", d -> Rows.num(d, "uid") == uid);
            dynamics.sort((a, b) -> Long.compare(Rows.num(b, "dynamicId"), Rows.num(a, "dynamicId")));
            JsonArray dynamicInfo = new JsonArray();
            dynamics.forEach(d -> dynamicInfo.add(DynamicApi.view(call, d)));
            data.add("dynamicInfo", dynamicInfo);
            data.add("userGamePartner", HomeExtraApi.gamePartners(call, uid));
            return data;
        });
        server.post("/photo/upload", call -> {
            JsonObject user = call.store().find("users", "uid", call.uid());
            JsonArray photos = photos(user);
            JsonObject photo = new JsonObject();
            photo.addProperty("pid", nextPid(call.store()));
            photo.addProperty("photoUrl", call.require("photoStr"));
            photos.add(photo);
            user.add("privatePhoto", photos);
            return null;
        });
        server.post("/photo/delPhoto", call -> {
            JsonArray photos = photos(call.store().find("users", "uid", call.uid()));
            for (JsonElement photo : photos) {
                if (photo.getAsJsonObject().get("pid").getAsString().equals(call.require("pid"))) {
                    photos.remove(photo);
                    return null;
                }
            }
            throw new ApiError(ApiError.NOT_FOUND, "照片不存在");
        });
        server.get("/random/nick/get", call -> randomOf(call, "nicks", "新用户" + (System.nanoTime() % 10000)));
        server.get("/userRandom/getAvatar", call -> randomOf(call, "avatars", ""));
        server.get("/userRandom/getConfig", call -> call.store().setting("userRandomConfig"));
        server.get("/user/latestPrivacyPolicy", call -> call.store().setting("privacyPolicy"));
        server.post("user/openOrClose", this::parentMode);
        server.get("sms/verify", call -> {
            if (!call.server().sessions().useSmsCode(call.plain("mobile"), call.param("code"))) {
                throw new ApiError(AccountApi.CODE_WRONG_SMS_CODE, "验证码错误");
            }
            return "验证成功";
        });
        server.get("/user/detail/visitUserDetail", call -> {
            long visited = call.longParam("uid", 0);
            if (visited != call.uid()) {
                JsonObject visit = new JsonObject();
                visit.addProperty("uid", visited);
                visit.addProperty("visitorUid", call.uid());
                visit.addProperty("time", System.currentTimeMillis());
                call.store().insert("visits", visit);
            }
            return "ok";
        });
        server.get("/uservisitrecord/visitUserList", call -> {
            long uid = call.uid();
            List<JsonObject> visits = call.store().where("visits", v -> Rows.num(v, "uid") == uid);
            visits.sort((a, b) -> Long.compare(Rows.num(b, "time"), Rows.num(a, "time")));
            List<JsonObject> visitors = new ArrayList<>();
            for (JsonObject v : Rows.page(visits, call.intParam("pageNum", 1), call.intParam("pageSize", 20))) {
                visitors.add(Rows.brief(call, Rows.num(v, "visitorUid"), "nick", "avatar"));
            }
            return Store.array(visitors);
        });
        server.get("user/list/new", call -> Store.array(Rows.page(call.store().where("users", u -> Rows.flag(u, "newUser")),
                call.intParam("page", 1), call.intParam("pageSize", 20))));
        server.get("user/shareCode", call -> {
            JsonObject user = call.store().find("users", "uid", call.uid());
            if (!user.has("inviteCode")) {
                user.addProperty("inviteCode", Long.toString(Rows.num(user, "erbanNo"), 36).toUpperCase(Locale.ROOT));
            }
            return user.get("inviteCode").getAsString();
        });
        server.get("user/gold/give/recent", call -> {
            List<JsonObject> users = new ArrayList<>();
            for (JsonObject give : call.store().where("goldGives", g -> Rows.num(g, "uid") == call.uid())) {
                users.add(Rows.brief(call, Rows.num(give, "targetUid"), "nick", "avatar"));
            }
            return Store.array(users);
        });
        server.get("/giftwall/getByGiftType", call -> Store.array(call.store().where("giftWalls",
                w -> Rows.num(w, "uid") == call.longParam("uid", 0))));
        server.get("giftwall/getAchievementList", call -> new JsonArray());
        server.get("/userLevel/getUserExper", call -> {
            JsonObject user = found(call.store().find("users", "uid", call.require("uid")));
            return user.has("userLevelVo") ? user.get("userLevelVo") : new JsonObject();
        });
        server.get("noble/users/get", call -> {
            JsonObject user = found(call.store().find("users", "uid", call.require("uid")));
            return user.has("nobleUsers") ? user.get("nobleUsers") : new JsonObject();
        });
        server.get("/fans/attention/list", call -> Store.array(Rows.page(follows(call, call.longParam("uid", call.uid()), true),
                call.intParam("pageNo", 1), call.intParam("pageSize", 20))));
        server.get("/fans/fans/list", call -> {
            JsonObject list = new JsonObject();
            list.add("fansList", Store.array(Rows.page(follows(call, call.longParam("uid", call.uid()), false),
                    call.intParam("pageNo", 1), call.intParam("pageSize", 20))));
            return list;
        });
        server.get("/fans/attention/inRoom", call -> {
            List<JsonObject> inRoom = new ArrayList<>();
            for (JsonObject user : follows(call, call.uid(), true)) {
                if (user.has("userInRoom")) {
                    inRoom.add(user);
                }
            }
            return Store.array(inRoom);
        });
        server.get("/dynamic/user/list", call -> {
            long uid = call.longParam("uid", call.uid());
            List<String> types = java.util.Arrays.asList(call.param("types") == null ? new String[0] : call.param("types").split(","));
            List<JsonObject> rows = call.store().where("dynamics", d -> Rows.num(d, "uid") == uid
                    && (types.isEmpty() || types.contains(String.valueOf(Rows.num(d, "type")))));
            rows.sort((a, b) -> Long.compare(Rows.num(b, "dynamicId"), Rows.num(a, "dynamicId")));
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject d : Rows.page(rows, call.intParam("page", 1), call.intParam("pageSize", 20))) {
                views.add(DynamicApi.view(call, d));
            }
            return Store.array(views);
        });
        server.get("/user/msgNotify", call -> expand(call.store().find("users", "uid", call.uid())));
        for (String[] sw : new String[][]{{"/user/sysMsgNotify", "sysMsgNotify", "sysMsgNotify"},
                {"/user/singleBroadcastMsgNotify", "msgNotify", "singleBroadcastMsgNotify"},
                {"user/interactiveMsgNotify", "interactiveMsgNotify", "interactiveMsgNotify"},
                {"user/showAge", "showAge", "showAge"}, {"user/address/show", "showLocation", "showLocation"},
                {"user/matchChat", "matchChat", "matchChat"}}) {
            server.post(sw[0], call -> {
                expand(call.store().find("users", "uid", call.uid())).addProperty(sw[2], Boolean.parseBoolean(call.require(sw[1])));
                return "设置成功";
            });
        }
    }

    /** Changes the fields given (a new user completing the profile, or the profile editor). */
    private Object update(ApiCall call) {
        long uid = call.uid();
        if (uid != call.longParam("uid", uid)) {
            throw new ApiError(ApiError.BAD_REQUEST, "只能修改自己的资料");
        }
        JsonObject user = call.store().find("users", "uid", uid);
        for (String field : EDITABLE) {
            String value = call.param(field);
            if (value == null) {
                continue;
            }
            if ("gender".equals(field) || "voiceDura".equals(field) || "birth".equals(field)) {
                user.addProperty(field, Long.parseLong(value));
            } else {
                user.addProperty(field, value);
            }
        }
        AccountApi.imProfile(user);
        return user;
    }

    /** Turns youth mode on (status 1) with a password, or off (0) with the one it was turned on with. */
    private Object parentMode(ApiCall call) {
        JsonObject user = call.store().find("users", "uid", call.uid());
        String password = call.plain("password");
        if (password == null || !password.matches("\\d{4}")) {
            throw new ApiError(ApiError.BAD_REQUEST, "请输入4位数字密码");
        }
        if (call.intParam("status", 0) == 1) {
            user.addProperty("parentMode", true);
            user.addProperty("hasSetParentPwd", true);
            user.addProperty("parentPwd", password);
            return "青少年模式已开启";
        }
        if (!user.has("parentPwd") || !user.get("parentPwd").getAsString().equals(password)) {
            throw new ApiError(CODE_WRONG_PARENT_PASSWORD, "密码错误");
        }
        user.addProperty("parentMode", false);
        return "青少年模式已关闭";
    }

    /**
     * Those uid follows (attention) or who follow uid ("fans": uid follows likedUid), with the
     * room each is in (their own open room) as userInRoom.
     */
    private static List<JsonObject> follows(ApiCall call, long uid, boolean attention) {
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject f : call.store().where("fans", f -> Rows.num(f, attention ? "uid" : "likedUid") == uid)) {
            long other = Rows.num(f, attention ? "likedUid" : "uid");
            JsonObject user = Rows.brief(call, other, "nick", "avatar");
            JsonObject row = call.store().find("users", "uid", other);
            if (row != null && row.has("userDesc")) {
                user.add("userDesc", row.get("userDesc"));
            }
            if (RoomApi.isOpen(call, other)) {
                JsonObject in = new JsonObject();
                in.addProperty("uid", other);
                user.add("userInRoom", in);
            }
            users.add(user);
        }
        return users;
    }

    private static JsonObject found(JsonObject user) {
        if (user == null) {
            throw new ApiError(UserApi.CODE_NO_USER, "用户不存在");
        }
        return user;
    }

    private static JsonArray photos(JsonObject user) {
        return user.has("privatePhoto") ? user.getAsJsonArray("privatePhoto") : new JsonArray();
    }

    private static long nextPid(Store store) {
        long next = 1;
        for (JsonObject user : store.all("users")) {
            for (JsonElement photo : photos(user)) {
                next = Math.max(next, photo.getAsJsonObject().get("pid").getAsLong() + 1);
            }
        }
        return next;
    }

    private static JsonObject expand(JsonObject user) {
        if (!user.has("userExpand")) {
            JsonObject expand = new JsonObject();
            for (String field : new String[]{"sysMsgNotify", "singleBroadcastMsgNotify", "interactiveMsgNotify",
                    "showAge", "showLocation", "matchChat"}) {
                expand.addProperty(field, true);
            }
            user.add("userExpand", expand);
        }
        return user.getAsJsonObject("userExpand");
    }

    private static String randomOf(ApiCall call, String setting, String otherwise) {
        JsonObject lists = call.store().setting("userRandom");
        if (!lists.has(setting) || lists.getAsJsonArray(setting).size() == 0) {
            return otherwise;
        }
        JsonArray values = lists.getAsJsonArray(setting);
        return values.get((int) (System.nanoTime() % values.size())).getAsString();
    }
}
