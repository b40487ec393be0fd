// Stand-in for the app's backend API: the home page's room lists, room tags and banners, and room search.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The open rooms ("rooms" with valid true) as the home page and search list them (a type 2 search
 * lists users); "roomTags" rows (id, name, pict) are the home page's room tags; "banners" rows its
 * banners.
 */
final class HomeApi implements ApiServer.Module {

    @Override
    public void register(ApiServer server) {
        server.get("/home/hotRoom", call -> rooms(call, null));
        server.get("/home/tab/homeV2", call -> rooms(call, null));
        server.get("/home/tab/mapV2", call -> {
            int tagId = call.intParam("tabId", 0);
            List<JsonObject> rooms = rooms(call, null);
            if (tagId != 0) {
                rooms.removeIf(room -> Rows.num(room, "tagId") != tagId);
            }
            return Rows.page(rooms, call.intParam("pageNum", 1), call.intParam("pageSize", 20));
        });
        server.get("/home/tagV2", call -> Store.array(call.store().all("roomTags")));
        server.get("/home/banner", call -> Store.array(call.store().all("banners")));
        server.get("/search/room", call -> call.intParam("type", 1) == 2 ? users(call, call.param("key")) : rooms(call, call.param("key")));
    }

    /** The users whose nick or number contain key, with roomUid set when they have an open room. */
    static List<JsonObject> users(ApiCall call, String key) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject user : call.store().all("users")) {
            long uid = Rows.num(user, "uid");
            if (Rows.matches(call, uid, key)) {
                JsonObject item = Rows.brief(call, uid, "nick", "avatar");
                item.addProperty("roomUid", RoomApi.isOpen(call, uid) ? uid : 0);
                items.add(item);
            }
        }
        return items;
    }

    /** The open rooms (those whose title, owner nick or number contain key), as list items. */
    static List<JsonObject> rooms(ApiCall call, String key) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject room : call.store().where("rooms", r -> Rows.flag(r, "valid"))) {
            long uid = Rows.num(room, "uid");
            JsonObject owner = Rows.user(call, uid);
            String title = Rows.str(room, "title");
            if (key != null && !key.isEmpty() && !(title != null && title.contains(key)) && !Rows.matches(call, uid, key)) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("uid", uid);
            item.addProperty("roomUid", uid);
            item.addProperty("roomId", Rows.num(room, "roomId"));
            item.addProperty("title", title);
            item.addProperty("type", Rows.num(room, "type"));
            item.addProperty("tagId", Rows.num(room, "tagId"));
            item.addProperty("avatar", Rows.str(owner, "avatar"));
            item.addProperty("nick", Rows.str(owner, "nick"));
            item.addProperty("gender", Rows.num(owner, "gender"));
            item.addProperty("erbanNo", Rows.num(owner, "erbanNo"));
            item.add("micUsers", new JsonArray());
            items.add(item);
        }
        return items;
    }
}
