// Stand-in for the app's backend API: users' profiles.
package apiserver;

import com.google.gson.JsonObject;

/** A user's profile as the "users" table holds it. */
final class UserApi implements ApiServer.Module {
    static final int CODE_NO_USER = 1404;

    @Override
    public void register(ApiServer server) {
        server.get("/user/get", call -> {
            JsonObject user = call.store().find("users", "uid", call.require("uid"));
            if (user == null) {
                throw new ApiError(CODE_NO_USER, "用户不存在");
            }
            return user;
        });
    }
}
