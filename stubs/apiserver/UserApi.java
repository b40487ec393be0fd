// Stand-in for the app's backend API: users' profiles.
package apiserver;

import com.google.gson.JsonObject;

/** A user's profile as the "users" table holds it, with the hall the user is in. */
final class UserApi implements ApiServer.Module {
    static final int CODE_NO_USER = 1404;

    @Override
    public void register(ApiServer server) {
        server.get("/user/get", call -> {
            JsonObject user = call.store().find("users", "uid", call.require("uid"));
            if (user == null) {
                throw new ApiError(CODE_NO_USER, "用户不存在");
            }
            // The hall the user is in (hallMembers) comes with the profile, as the app reads it.
            JsonObject answer = user.deepCopy();
            for (JsonObject m : call.store().where("hallMembers", m -> Rows.num(m, "uid") == Rows.num(user, "uid"))) {
                answer.addProperty("hallId", Rows.num(m, "hallId"));
            }
            return answer;
        });
    }
}
