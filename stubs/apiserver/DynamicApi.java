// Stand-in for the app's backend API: dynamics (posts) in the square and in worlds, their likes, comments and replies, and publishing.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * "dynamics" (dynamicId, uid, worldId, type 0 text / 2 pictures, content, dynamicResList,
 * publishTime, topicTop, likes = the uids that liked it, shares). Comments are "dynamicComments"
 * (commentId, dynamicId, uid, content, publishTime) and their replies "dynamicReplies" (replyId,
 * commentId, dynamicId, uid, toUid, content, publishTime): a reply to a reply is filed under its
 * comment. Comment and reply ids are drawn from one sequence so either may be deleted by id. The
 * square's follow feed holds the user's own dynamics and those of whom they follow ("fans": uid follows
 * likedUid). Posting in a world needs its membership.
 */
final class DynamicApi implements ApiServer.Module {
    static final int CODE_NOT_ALLOWED = 8101;
    static final int CODE_EMPTY = 8102;

    @Override
    public void register(ApiServer server) {
        server.get("/dynamic/world/list", call -> {
            long worldId = call.longParam("worldId", 0);
            List<JsonObject> rows = call.store().where("dynamics", d -> Rows.num(d, "worldId") == worldId);
            rows.sort((a, b) -> Rows.num(a, "topicTop") != Rows.num(b, "topicTop")
                    ? Long.compare(Rows.num(b, "topicTop"), Rows.num(a, "topicTop"))
                    : Long.compare(Rows.num(b, "dynamicId"), Rows.num(a, "dynamicId")));
            return listResult(call, Rows.page(rows, call.intParam("page", 1), call.intParam("pageSize", 10)));
        });
        server.get("/dynamic/world/latest", call -> {
            long worldId = call.longParam("worldId", 0);
            return listResult(call, after(call, d -> Rows.num(d, "worldId") == worldId));
        });
        server.get("/dynamic/square/latest", call -> listResult(call, after(call, d -> true)));
        server.get("/dynamic/square/follow", call -> listResult(call, after(call, d -> Rows.num(d, "uid") == call.uid() || follows(call, Rows.num(d, "uid")))));
        server.get("/dynamic/square/recommend", call -> {
            List<JsonObject> rows = call.store().all("dynamics");
            rows.sort((a, b) -> Integer.compare(likes(b).size(), likes(a).size()));
            JsonArray list = new JsonArray();
            for (JsonObject d : Rows.page(rows, call.intParam("page", 1), call.intParam("pageSize", 10))) {
                list.add(view(call, d));
            }
            return list;
        });
        server.get("/dynamic/detail", call -> view(call, dynamic(call, call.longParam("dynamicId", 0))));
        server.get("/dynamic/square/world", call -> {
            JsonArray list = new JsonArray();
            List<JsonObject> worlds = call.store().all("worlds");
            if (call.intParam("type", 0) == 2) {
                worlds.sort((a, b) -> Boolean.compare(Rows.flag(b, "hotTag"), Rows.flag(a, "hotTag")));
            }
            for (JsonObject w : Rows.page(worlds, call.intParam("page", 1), call.intParam("pageSize", 20))) {
                JsonObject info = new JsonObject();
                info.addProperty("worldId", Rows.num(w, "id"));
                info.addProperty("worldName", Rows.str(w, "name"));
                info.addProperty("description", Rows.str(w, "description"));
                info.addProperty("icon", Rows.str(w, "icon"));
                info.addProperty("inWorld", WorldApi.member(call, Rows.num(w, "id"), call.uid()) != null);
                list.add(info);
            }
            return list;
        });
        server.post("/dynamic/square/publish", call -> {
            JsonObject body = call.json() == null ? new JsonObject() : call.json().getAsJsonObject();
            if (Rows.num(body, "uid") != call.uid()) {
                throw new ApiError(CODE_NOT_ALLOWED, "只能发布自己的动态");
            }
            JsonArray media = body.has("dynamicResList") && body.get("dynamicResList").isJsonArray() ? body.getAsJsonArray("dynamicResList") : new JsonArray();
            String content = Rows.str(body, "content");
            if ((content == null || content.trim().isEmpty()) && media.size() == 0) {
                throw new ApiError(CODE_EMPTY, "动态内容不能为空");
            }
            long worldId = Rows.num(body, "worldId");
            if (worldId > 0 && WorldApi.member(call, worldId, call.uid()) == null) {
                throw new ApiError(CODE_NOT_ALLOWED, "加入世界后才能在世界发布动态");
            }
            JsonObject d = new JsonObject();
            d.addProperty("dynamicId", call.store().nextId("dynamics", "dynamicId", 1));
            d.addProperty("uid", call.uid());
            d.addProperty("worldId", worldId);
            d.addProperty("type", media.size() > 0 ? 2 : 0);
            d.addProperty("content", content);
            d.add("dynamicResList", media);
            d.addProperty("publishTime", System.currentTimeMillis());
            d.add("likes", new JsonArray());
            call.store().insert("dynamics", d);
            SignInApi.complete(call, call.uid(), "publish");
            return "发布成功";
        });
        server.post("/dynamic/like", call -> {
            JsonObject d = dynamic(call, call.longParam("dynamicId", 0));
            JsonArray likes = likes(d);
            JsonArray kept = new JsonArray();
            likes.forEach(u -> {
                if (u.getAsLong() != call.uid()) {
                    kept.add(u);
                }
            });
            long id = Rows.num(d, "dynamicId");
            call.store().where("dynamicLikes", l -> Rows.num(l, "dynamicId") == id && Rows.num(l, "uid") == call.uid())
                    .forEach(l -> call.store().remove("dynamicLikes", l));
            if (call.intParam("status", 0) == 1) {
                kept.add(call.uid());
                JsonObject like = new JsonObject();
                like.addProperty("dynamicId", id);
                like.addProperty("uid", call.uid());
                like.addProperty("content", "赞了你的动态");
                like.addProperty("publishTime", System.currentTimeMillis());
                call.store().insert("dynamicLikes", like);
            }
            d.add("likes", kept);
            return "";
        });
        server.post("/dynamic/delete", call -> {
            JsonObject d = dynamic(call, call.longParam("dynamicId", 0));
            JsonObject world = call.store().find("worlds", "id", Rows.num(d, "worldId"));
            if (Rows.num(d, "uid") != call.uid() && (world == null || Rows.num(world, "ownerUid") != call.uid())) {
                throw new ApiError(CODE_NOT_ALLOWED, "只能删除自己的动态");
            }
            long id = Rows.num(d, "dynamicId");
            call.store().where("dynamicComments", c -> Rows.num(c, "dynamicId") == id).forEach(c -> call.store().remove("dynamicComments", c));
            call.store().where("dynamicReplies", r -> Rows.num(r, "dynamicId") == id).forEach(r -> call.store().remove("dynamicReplies", r));
            call.store().remove("dynamics", d);
            return "删除成功";
        });
        server.post("/dynamic/share", call -> {
            JsonObject d = dynamic(call, call.longParam("dynamicId", 0));
            d.addProperty("shares", Rows.num(d, "shares") + 1);
            return "";
        });
        comments(server);
    }

    private static JsonObject dynamic(ApiCall call, long id) {
        JsonObject d = call.store().find("dynamics", "dynamicId", id);
        if (d == null) {
            throw new ApiError(ApiError.NOT_FOUND, "动态不存在");
        }
        return d;
    }

    private static JsonArray likes(JsonObject d) {
        return d.has("likes") ? d.getAsJsonArray("likes") : new JsonArray();
    }

    private static boolean follows(ApiCall call, long uid) {
        return !call.store().where("fans", f -> Rows.num(f, "uid") == call.uid() && Rows.num(f, "likedUid") == uid).isEmpty();
    }

    /** Newest first, those older than the dynamicId parameter when it is given, pageSize of them. */
    private static List<JsonObject> after(ApiCall call, Predicate<JsonObject> test) {
        long before = call.longParam("dynamicId", Long.MAX_VALUE);
        List<JsonObject> rows = call.store().where("dynamics", d -> test.test(d) && Rows.num(d, "dynamicId") < before);
        rows.sort((a, b) -> Long.compare(Rows.num(b, "dynamicId"), Rows.num(a, "dynamicId")));
        return rows.subList(0, Math.min(rows.size(), call.intParam("pageSize", 10)));
    }

    private static JsonObject listResult(ApiCall call, List<JsonObject> rows) {
        JsonArray list = new JsonArray();
        for (JsonObject d : rows) {
            list.add(view(call, d));
        }
        JsonObject answer = new JsonObject();
        answer.add("dynamicList", list);
        answer.addProperty("nextDynamicId", rows.isEmpty() ? 0 : Rows.num(rows.get(rows.size() - 1), "dynamicId"));
        return answer;
    }

    /** A dynamic as the viewer sees it (WorldDynamicBean). */
    static JsonObject view(ApiCall call, JsonObject d) {
        long id = Rows.num(d, "dynamicId");
        JsonObject view = Rows.brief(call, Rows.num(d, "uid"), "nick", "avatar");
        for (String f : new String[]{"dynamicId", "worldId", "type", "content", "dynamicResList", "publishTime", "topicTop"}) {
            if (d.has(f)) {
                view.add(f, d.get(f));
            }
        }
        JsonObject world = call.store().find("worlds", "id", Rows.num(d, "worldId"));
        if (world != null) {
            view.addProperty("worldName", Rows.str(world, "name"));
            view.addProperty("tag", Rows.str(world, "name"));
            view.addProperty("worldUid", Rows.num(world, "ownerUid"));
            view.addProperty("inWorld", WorldApi.member(call, Rows.num(world, "id"), call.uid()) != null);
        }
        JsonArray likes = likes(d);
        boolean liked = false;
        for (JsonElement u : likes) {
            liked |= u.getAsLong() == call.uid();
        }
        view.addProperty("likeCount", likes.size());
        view.addProperty("like", liked);
        view.addProperty("commentCount", call.store().where("dynamicComments", c -> Rows.num(c, "dynamicId") == id).size()
                + call.store().where("dynamicReplies", r -> Rows.num(r, "dynamicId") == id).size());
        view.addProperty("status", 1);
        JsonArray media = d.has("dynamicResList") ? d.getAsJsonArray("dynamicResList") : new JsonArray();
        view.addProperty("shareCover", media.size() > 0 ? Rows.str(media.get(0).getAsJsonObject(), "resUrl") : Rows.str(view, "avatar"));
        return view;
    }

    // ---- comments and replies

    private static long nextCommentId(ApiCall call) {
        return Math.max(call.store().nextId("dynamicComments", "commentId", 1), call.store().nextId("dynamicReplies", "replyId", 1));
    }

    private static JsonObject reply(ApiCall call, JsonObject r, long dynamicOwner) {
        JsonObject reply = Rows.brief(call, Rows.num(r, "uid"), "nick", "avatar");
        reply.addProperty("replyId", Rows.num(r, "replyId"));
        reply.addProperty("parentId", Rows.num(r, "commentId"));
        reply.addProperty("content", Rows.str(r, "content"));
        reply.addProperty("publishTime", Rows.num(r, "publishTime"));
        reply.addProperty("toNick", Rows.str(Rows.user(call, Rows.num(r, "toUid")), "nick"));
        reply.addProperty("landLordFlag", Rows.num(r, "uid") == dynamicOwner);
        reply.addProperty("replyCount", repliesOf(call, Rows.num(r, "commentId")).size());
        return reply;
    }

    private static List<JsonObject> repliesOf(ApiCall call, long commentId) {
        List<JsonObject> rows = call.store().where("dynamicReplies", r -> Rows.num(r, "commentId") == commentId);
        rows.sort((a, b) -> Long.compare(Rows.num(a, "publishTime"), Rows.num(b, "publishTime")));
        return rows;
    }

    /** Replies of the comment from timestamp (exclusive; null: the first), pageSize of them. */
    private static JsonObject replyPage(ApiCall call, long commentId, String timestamp, int pageSize, long dynamicOwner) {
        long from = timestamp == null || timestamp.isEmpty() || "null".equals(timestamp) ? -1 : Long.parseLong(timestamp);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : repliesOf(call, commentId)) {
            if (Rows.num(r, "publishTime") > from) {
                rows.add(r);
            }
        }
        JsonArray list = new JsonArray();
        long next = from;
        for (JsonObject r : rows.subList(0, Math.min(pageSize, rows.size()))) {
            list.add(reply(call, r, dynamicOwner));
            next = Rows.num(r, "publishTime");
        }
        JsonObject answer = new JsonObject();
        answer.add("replyList", list);
        answer.addProperty("leftCount", Math.max(0, rows.size() - pageSize));
        answer.addProperty("nextTimestamp", next);
        return answer;
    }

    private void comments(ApiServer server) {
        server.get("/dynamic/comment/list", call -> {
            JsonObject d = dynamic(call, call.longParam("dynamicId", 0));
            String timestamp = call.param("timestamp");
            long from = timestamp == null || timestamp.isEmpty() || "null".equals(timestamp) ? Long.MAX_VALUE : Long.parseLong(timestamp);
            List<JsonObject> rows = call.store().where("dynamicComments", c -> Rows.num(c, "dynamicId") == Rows.num(d, "dynamicId")
                    && Rows.num(c, "publishTime") < from);
            rows.sort((a, b) -> Long.compare(Rows.num(b, "publishTime"), Rows.num(a, "publishTime")));
            JsonArray list = new JsonArray();
            long next = 0;
            for (JsonObject c : rows.subList(0, Math.min(rows.size(), call.intParam("pageSize", 10)))) {
                JsonObject comment = Rows.brief(call, Rows.num(c, "uid"), "nick", "avatar");
                comment.addProperty("commentId", Rows.num(c, "commentId"));
                comment.addProperty("content", Rows.str(c, "content"));
                comment.addProperty("publishTime", Rows.num(c, "publishTime"));
                comment.addProperty("landLordFlag", Rows.num(c, "uid") == Rows.num(d, "uid"));
                comment.add("replyInfo", replyPage(call, Rows.num(c, "commentId"), null, 2, Rows.num(d, "uid")));
                list.add(comment);
                next = Rows.num(c, "publishTime");
            }
            JsonObject answer = new JsonObject();
            answer.add("commentList", list);
            answer.addProperty("nextTimestamp", next);
            return answer;
        });
        server.get("/dynamic/reply/list", call -> {
            JsonObject d = dynamic(call, call.longParam("dynamicId", 0));
            return replyPage(call, call.longParam("commentId", 0), call.param("timestamp"), call.intParam("pageSize", 5), Rows.num(d, "uid"));
        });
        server.post("/dynamic/comment/publish", call -> {
            JsonObject d = dynamic(call, call.longParam("dynamicId", 0));
            JsonObject c = new JsonObject();
            c.addProperty("commentId", nextCommentId(call));
            c.addProperty("dynamicId", Rows.num(d, "dynamicId"));
            c.addProperty("uid", call.uid());
            c.addProperty("content", content(call));
            c.addProperty("publishTime", System.currentTimeMillis());
            call.store().insert("dynamicComments", c);
            return "评论成功";
        });
        server.post("/dynamic/comment/reply", call -> {
            JsonObject d = dynamic(call, call.longParam("dynamicId", 0));
            long parent = call.longParam("parentId", 0);
            JsonObject comment = call.store().find("dynamicComments", "commentId", parent);
            JsonObject replied = comment;
            if (comment == null) {
                replied = call.store().find("dynamicReplies", "replyId", parent);
                if (replied == null) {
                    throw new ApiError(ApiError.NOT_FOUND, "评论不存在");
                }
                comment = call.store().find("dynamicComments", "commentId", Rows.num(replied, "commentId"));
            }
            JsonObject r = new JsonObject();
            r.addProperty("replyId", nextCommentId(call));
            r.addProperty("commentId", Rows.num(comment, "commentId"));
            r.addProperty("dynamicId", Rows.num(d, "dynamicId"));
            r.addProperty("uid", call.uid());
            r.addProperty("toUid", Rows.num(replied, "uid"));
            r.addProperty("content", content(call));
            r.addProperty("publishTime", System.currentTimeMillis());
            call.store().insert("dynamicReplies", r);
            return reply(call, r, Rows.num(d, "uid"));
        });
        server.post("/dynamic/comment/delete", call -> {
            long id = call.longParam("id", 0);
            JsonObject comment = call.store().find("dynamicComments", "commentId", id);
            JsonObject target = comment != null ? comment : call.store().find("dynamicReplies", "replyId", id);
            if (target == null) {
                throw new ApiError(ApiError.NOT_FOUND, "评论不存在");
            }
            JsonObject d = dynamic(call, Rows.num(target, "dynamicId"));
            if (Rows.num(target, "uid") != call.uid() && Rows.num(d, "uid") != call.uid()) {
                throw new ApiError(CODE_NOT_ALLOWED, "只能删除自己的评论");
            }
            if (comment != null) {
                repliesOf(call, id).forEach(r -> call.store().remove("dynamicReplies", r));
                call.store().remove("dynamicComments", comment);
            } else {
                call.store().remove("dynamicReplies", target);
            }
            return "删除成功";
        });
    }

    private static String content(ApiCall call) {
        String content = call.param("content");
        if (content == null || content.trim().isEmpty()) {
            throw new ApiError(CODE_EMPTY, "内容不能为空");
        }
        return content;
    }
}
