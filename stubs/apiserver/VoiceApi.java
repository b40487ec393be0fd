// Stand-in for the app's backend API: voice bottles (recorded voices, the cards read while recording, picking up and liking other users' voices).
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * "voices" (id, uid, voiceUrl, voiceLength seconds, current = the user's voice in the bottles,
 * playCount, likeCount, time); a user has at most one current voice, and an earlier one may be put
 * back. What a user did with a voice is "voiceLikes" (uid, voiceId, type 1 liked / 0 passed), so a
 * bottle is picked up once. The "voiceCards" setting lists the reading cards {id, title, playBook}.
 */
final class VoiceApi implements ApiServer.Module {
    static final int MIN_SECONDS = 5;
    static final int CODE_NO_VOICE = 9201;
    static final int CODE_TOO_SHORT = 9202;

    @Override
    public void register(ApiServer server) {
        server.get("/voice/my/list", call -> {
            JsonArray list = new JsonArray();
            JsonObject voice = current(call, call.longParam("uid", call.uid()));
            if (voice != null) {
                JsonObject mine = voice.deepCopy();
                mine.addProperty("status", 1);
                list.add(mine);
            }
            return list;
        });
        server.get("/voice/card/list", call -> {
            long after = call.longParam("lastCardId", 0);
            int size = call.intParam("pageSize", 10);
            JsonArray list = new JsonArray();
            JsonElement cards = call.store().setting("voiceCards").get("list");
            if (cards != null) {
                for (JsonElement c : cards.getAsJsonArray()) {
                    if (Rows.num(c.getAsJsonObject(), "id") > after && list.size() < size) {
                        list.add(c);
                    }
                }
            }
            return list;
        });
        server.get("/voice/match/list", call -> {
            int gender = call.intParam("gender", 0);
            int size = call.intParam("pageSize", 10);
            JsonArray list = new JsonArray();
            for (JsonObject voice : call.store().where("voices", v -> Rows.flag(v, "current") && Rows.num(v, "uid") != call.uid())) {
                JsonObject user = Rows.user(call, Rows.num(voice, "uid"));
                if (list.size() >= size || gender != 0 && Rows.num(user, "gender") != gender || handled(call, Rows.num(voice, "id"))) {
                    continue;
                }
                voice.addProperty("playCount", Rows.num(voice, "playCount") + 1);
                JsonObject match = Rows.brief(call, Rows.num(user, "uid"), "nick", "avatar");
                match.addProperty("id", Rows.num(voice, "id"));
                match.addProperty("voiceUrl", Rows.str(voice, "voiceUrl"));
                match.addProperty("likeCount", Rows.num(voice, "likeCount"));
                match.addProperty("birth", Rows.num(user, "birth"));
                match.addProperty("location", Rows.str(user, "location"));
                list.add(match);
            }
            return list;
        });
        server.post("/voice/like", call -> {
            if (current(call, call.uid()) == null) {
                throw new ApiError(CODE_NO_VOICE, "需要先录制一个声音");
            }
            JsonObject voice = call.store().find("voices", "id", call.require("voiceId"));
            if (voice == null) {
                throw new ApiError(ApiError.NOT_FOUND, "声音不存在");
            }
            if (!handled(call, Rows.num(voice, "id"))) {
                int type = call.intParam("type", 0);
                JsonObject like = new JsonObject();
                like.addProperty("uid", call.uid());
                like.addProperty("voiceId", Rows.num(voice, "id"));
                like.addProperty("type", type);
                call.store().insert("voiceLikes", like);
                if (type == 1) {
                    voice.addProperty("likeCount", Rows.num(voice, "likeCount") + 1);
                    // The like reaches the voice's owner as a shake-heart message (63/631) from the liker.
                    Notice.toUser(Rows.num(voice, "uid"), call.uid(), 63, 631, new JsonObject());
                }
            }
            return "";
        });
        server.get("/voice/history", call -> {
            JsonObject answer = new JsonObject();
            boolean has = current(call, call.uid()) != null;
            answer.addProperty("hasVoice", has);
            if (!has) {
                List<JsonObject> old = call.store().where("voices", v -> Rows.num(v, "uid") == call.uid());
                old.sort((a, b) -> Long.compare(Rows.num(b, "time"), Rows.num(a, "time")));
                if (!old.isEmpty()) {
                    JsonObject history = new JsonObject();
                    history.addProperty("id", Rows.num(old.get(0), "id"));
                    history.addProperty("voiceUrl", Rows.str(old.get(0), "voiceUrl"));
                    history.addProperty("voiceLength", Rows.num(old.get(0), "voiceLength"));
                    answer.add("historyVoice", history);
                }
            }
            return answer;
        });
        server.post("/voice/history/sync", call -> {
            JsonObject voice = call.store().find("voices", "id", call.require("historyVoiceId"));
            if (voice == null || Rows.num(voice, "uid") != call.uid()) {
                throw new ApiError(ApiError.NOT_FOUND, "声音不存在");
            }
            makeCurrent(call, voice);
            return "";
        });
        server.post("/voice/save", call -> {
            int length = call.intParam("voiceLength", 0);
            if (length < MIN_SECONDS) {
                throw new ApiError(CODE_TOO_SHORT, "录音时间少于" + MIN_SECONDS + "秒");
            }
            JsonObject voice = new JsonObject();
            voice.addProperty("id", call.store().nextId("voices", "id", 1));
            voice.addProperty("uid", call.uid());
            voice.addProperty("voiceUrl", call.require("voiceUrl"));
            voice.addProperty("voiceLength", length);
            voice.addProperty("playCount", 0);
            voice.addProperty("likeCount", 0);
            voice.addProperty("time", System.currentTimeMillis());
            call.store().insert("voices", voice);
            makeCurrent(call, voice);
            return new JsonObject();
        });
    }

    private static JsonObject current(ApiCall call, long uid) {
        for (JsonObject v : call.store().where("voices", v -> Rows.num(v, "uid") == uid && Rows.flag(v, "current"))) {
            return v;
        }
        return null;
    }

    private static void makeCurrent(ApiCall call, JsonObject voice) {
        JsonObject old = current(call, Rows.num(voice, "uid"));
        if (old != null) {
            old.addProperty("current", false);
        }
        voice.addProperty("current", true);
    }

    private static boolean handled(ApiCall call, long voiceId) {
        return !call.store().where("voiceLikes", l -> Rows.num(l, "uid") == call.uid() && Rows.num(l, "voiceId") == voiceId).isEmpty();
    }
}
