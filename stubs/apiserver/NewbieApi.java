// Stand-in for the app's backend API: the newcomer pool a room host greets (the pool, the greetings to pick from, a greeting sent).
package apiserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The pool is the users still marked newUser, the caller aside; "newbieHellos" (uid, helloUid,
 * message, time) tells whom the caller has greeted. Greetings are the "greetMessages" (msg), paged
 * from a start offset that wraps around; a greeting sent is a private hello message (62/621: the
 * greeter, the greeting, and the greeter's room while it is open, where "去找TA" leads).
 */
final class NewbieApi implements ApiServer.Module {

    @Override
    public void register(ApiServer server) {
        server.get("/newbie/poolList", call -> {
            long uid = call.uid();
            List<JsonObject> pool = new ArrayList<>();
            for (JsonObject user : Rows.page(call.store().where("users", u -> Rows.flag(u, "newUser") && Rows.num(u, "uid") != uid),
                    call.intParam("page", 1), call.intParam("pageSize", 20))) {
                long newbie = Rows.num(user, "uid");
                JsonObject info = Rows.brief(call, newbie, "nick", "avatar");
                info.addProperty("experUrl", Rows.str(user, "experUrl"));
                info.addProperty("charmUrl", Rows.str(user, "charmUrl"));
                // "hello": the caller may still greet them (not greeted yet).
                info.addProperty("hello", call.store().where("newbieHellos",
                        h -> Rows.num(h, "uid") == uid && Rows.num(h, "helloUid") == newbie).isEmpty());
                pool.add(info);
            }
            return Rows.array(pool);
        });
        server.get("/newbie/messageList", call -> {
            List<JsonObject> greetings = call.store().all("greetMessages");
            int size = call.intParam("pageSize", 10);
            int start = greetings.isEmpty() ? 0 : call.intParam("start", 0) % greetings.size();
            List<JsonObject> list = new ArrayList<>();
            for (int i = 0; i < Math.min(size, greetings.size()); i++) {
                JsonObject item = new JsonObject();
                item.addProperty("message", Rows.str(greetings.get((start + i) % greetings.size()), "msg"));
                list.add(item);
            }
            JsonObject page = new JsonObject();
            page.addProperty("start", greetings.isEmpty() ? 0 : (start + list.size()) % greetings.size());
            page.add("list", Rows.array(list));
            return page;
        });
        server.post("/newbie/hello", call -> {
            long helloUid = Long.parseLong(call.require("helloUid"));
            String message = call.require("message");
            Rows.user(call, helloUid);
            JsonObject hello = new JsonObject();
            hello.addProperty("uid", call.uid());
            hello.addProperty("helloUid", helloUid);
            hello.addProperty("message", message);
            hello.addProperty("time", System.currentTimeMillis());
            call.store().insert("newbieHellos", hello);
            JsonObject info = Rows.brief(call, call.uid(), "nick", "avatar");
            info.addProperty("message", message);
            info.addProperty("inRoomUid", RoomApi.isOpen(call, call.uid()) ? call.uid() : 0);
            Notice.toUser(helloUid, call.uid(), 62, 621, info);
            return null;
        });
    }
}
