// Stand-in for the app's backend API: reading and shaping the records the family, hall, world and dynamics endpoints share.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Small readers over the Store's JSON rows, and the user fields most answers carry. */
final class Rows {
    private Rows() {
    }

    static long num(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? 0 : value.getAsLong();
    }

    static double dbl(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? 0 : value.getAsDouble();
    }

    static String str(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static boolean flag(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value != null && !value.isJsonNull() && value.getAsBoolean();
    }

    /** The "users" row of uid; 404 when there is none. */
    static JsonObject user(ApiCall call, long uid) {
        JsonObject user = call.store().find("users", "uid", uid);
        if (user == null) {
            throw new ApiError(ApiError.NOT_FOUND, "用户不存在");
        }
        return user;
    }

    /** uid, erbanNo, nick, avatar and gender of a user, under the given names for nick and avatar. */
    static JsonObject brief(ApiCall call, long uid, String nickField, String avatarField) {
        JsonObject user = user(call, uid);
        JsonObject brief = new JsonObject();
        brief.addProperty("uid", uid);
        brief.addProperty("erbanNo", num(user, "erbanNo"));
        brief.addProperty(nickField, str(user, "nick"));
        brief.addProperty(avatarField, str(user, "avatar"));
        brief.addProperty("gender", num(user, "gender"));
        return brief;
    }

    /** A successful answer that carries its own message for the app to show (no data). */
    static ApiError success(String message) {
        return new ApiError(200, message).with("data", null);
    }

    /** The rows of page (from 1) of pageSize. */
    static List<JsonObject> page(List<JsonObject> rows, int page, int pageSize) {
        int from = Math.max(0, (page - 1) * pageSize);
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + pageSize)));
    }

    static JsonArray array(List<? extends JsonElement> rows) {
        JsonArray array = new JsonArray();
        rows.forEach(array::add);
        return array;
    }

    /** Whether a user's nick or erbanNo contains key (an empty key matches everyone). */
    static boolean matches(ApiCall call, long uid, String key) {
        if (key == null || key.isEmpty()) {
            return true;
        }
        JsonObject user = user(call, uid);
        String nick = str(user, "nick");
        return (nick != null && nick.contains(key)) || String.valueOf(num(user, "erbanNo")).contains(key);
    }
}
