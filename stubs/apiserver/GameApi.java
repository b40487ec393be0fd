// Stand-in for the app's backend API: mini-games (a user's login code for the mini-game SDK, and the games rooms can play).
package apiserver;

import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * The "miniGames" table lists the games {mgId, name, pic, remark, seq, isShow}. A login code is
 * good for two hours and needs a login.
 */
final class GameApi implements ApiServer.Module {
    static final long CODE_LIFETIME_MS = 2 * 60 * 60 * 1000L;

    @Override
    public void register(ApiServer server) {
        server.post("/miniGame/getCode", call -> {
            call.uid();
            JsonObject code = new JsonObject();
            code.addProperty("code", UUID.randomUUID().toString().replace("-", ""));
            code.addProperty("expireDate", System.currentTimeMillis() + CODE_LIFETIME_MS);
            return code;
        });
        server.post("/miniGame/record/miniGameList", call -> Store.array(call.store().all("miniGames")));
    }
}
