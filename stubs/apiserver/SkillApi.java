// Stand-in for the app's backend API: skill cards (the card templates and the cards users fill in from them).
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

/**
 * The "skillCards" setting lists the templates {cardId, type (3 = voice card), name, icon, pic,
 * props: [{id, propVal, state 0 pick one / 1 text / 2 pick several / 3 recording / 4 its length,
 * isMust, checkLimitNum, propDictVos: [{id, propVal, refIsOnlyCheck}]}]}. A user holds at most one
 * card per template: "skillRecords" (id, uid, cardId, props: [{parentId, refPropVos: [{propId,
 * propVal}]}]).
 */
final class SkillApi implements ApiServer.Module {
    static final int CODE_INVALID = 9301;
    static final int CODE_DUPLICATE = 9302;

    @Override
    public void register(ApiServer server) {
        server.get("/skillCard/getTypeList", call -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : templates(call)) {
                JsonObject t = e.getAsJsonObject();
                if (recordOf(call, call.uid(), Rows.num(t, "cardId")) == null) {
                    JsonObject type = new JsonObject();
                    type.addProperty("cardId", Rows.num(t, "cardId"));
                    type.addProperty("name", Rows.str(t, "name"));
                    type.addProperty("icon", Rows.str(t, "icon"));
                    list.add(type);
                }
            }
            return list;
        });
        server.get("/skillCard/getCardInfoById", call -> template(call, call.longParam("cardId", 0)).deepCopy());
        server.get("/skillCard/get", call -> {
            JsonObject record = call.store().find("skillRecords", "id", call.require("id"));
            if (record == null) {
                throw new ApiError(ApiError.NOT_FOUND, "技能卡不存在");
            }
            return view(call, record);
        });
        server.get("/skillCard/getUserAllSkillCardDetail", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject r : call.store().where("skillRecords", r -> Rows.num(r, "uid") == call.longParam("uid", call.uid()))) {
                list.add(view(call, r));
            }
            return list;
        });
        server.get("/skillCard/cardList", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject r : call.store().where("skillRecords", r -> Rows.num(r, "uid") == call.longParam("uid", call.uid()))) {
                JsonObject t = template(call, Rows.num(r, "cardId"));
                JsonObject card = new JsonObject();
                card.addProperty("id", Rows.num(r, "id"));
                card.addProperty("cardId", Rows.num(t, "cardId"));
                card.addProperty("name", Rows.str(t, "name"));
                card.addProperty("icon", Rows.str(t, "icon"));
                JsonArray vals = new JsonArray();
                for (JsonElement p : r.getAsJsonArray("props")) {
                    for (JsonElement v : p.getAsJsonObject().getAsJsonArray("refPropVos")) {
                        String val = Rows.str(v.getAsJsonObject(), "propVal");
                        if (val != null) {
                            vals.add(val);
                        }
                    }
                }
                card.add("propVals", vals);
                list.add(card);
            }
            return list;
        });
        server.post("/skillCard/saveOrUpdate", this::save);
        server.post("/skillCard/delete", call -> {
            JsonObject record = call.store().find("skillRecords", "id", call.require("id"));
            if (record == null || Rows.num(record, "uid") != call.uid()) {
                throw new ApiError(ApiError.NOT_FOUND, "技能卡不存在");
            }
            call.store().remove("skillRecords", record);
            return null;
        });
    }

    private static JsonArray templates(ApiCall call) {
        JsonElement list = call.store().setting("skillCards").get("list");
        return list == null ? new JsonArray() : list.getAsJsonArray();
    }

    private static JsonObject template(ApiCall call, long cardId) {
        for (JsonElement e : templates(call)) {
            if (Rows.num(e.getAsJsonObject(), "cardId") == cardId) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(ApiError.NOT_FOUND, "技能卡类型不存在");
    }

    private static JsonObject recordOf(ApiCall call, long uid, long cardId) {
        for (JsonObject r : call.store().where("skillRecords", r -> Rows.num(r, "uid") == uid && Rows.num(r, "cardId") == cardId)) {
            return r;
        }
        return null;
    }

    private static JsonArray valuesOf(JsonObject record, long propId) {
        for (JsonElement p : record.getAsJsonArray("props")) {
            if (Rows.num(p.getAsJsonObject(), "parentId") == propId) {
                return p.getAsJsonObject().getAsJsonArray("refPropVos");
            }
        }
        return new JsonArray();
    }

    /** A card as the viewer sees it: every template property with the values filled in. */
    private static JsonObject view(ApiCall call, JsonObject record) {
        JsonObject t = template(call, Rows.num(record, "cardId"));
        boolean self = Rows.num(record, "uid") == call.uid();
        JsonObject card = new JsonObject();
        card.addProperty("id", Rows.num(record, "id"));
        card.addProperty("cardId", Rows.num(t, "cardId"));
        card.addProperty("type", Rows.num(t, "type"));
        card.addProperty("name", Rows.str(t, "name"));
        card.addProperty("icon", Rows.str(t, "icon"));
        card.addProperty("pic", Rows.str(t, "pic"));
        card.addProperty("isSelf", self);
        card.addProperty("isEdit", self);
        JsonArray props = new JsonArray();
        long audio = 0;
        for (JsonElement e : t.getAsJsonArray("props")) {
            JsonObject p = e.getAsJsonObject();
            JsonArray values = valuesOf(record, Rows.num(p, "id"));
            if (Rows.num(p, "state") == 4 && values.size() > 0) {
                audio = Long.parseLong(Rows.str(values.get(0).getAsJsonObject(), "propVal"));
            }
            JsonObject r = new JsonObject();
            r.addProperty("state", Rows.num(p, "state"));
            r.addProperty("isMust", Rows.num(p, "isMust"));
            r.addProperty("parentId", Rows.num(p, "id"));
            r.addProperty("parentVal", Rows.str(p, "propVal"));
            r.add("refPropVos", values);
            props.add(r);
        }
        card.addProperty("audioStatus", audio);
        card.add("propRecordVo", props);
        return card;
    }

    /**
     * Adds a card (id 0 or below) or replaces one of the user's. Required properties must have a
     * value, a pick-one property at most one, a pick-several one at most checkLimitNum, and picked
     * values must be the property's own; a value that excludes others (refIsOnlyCheck) stands alone.
     */
    private Object save(ApiCall call) {
        JsonObject body = call.json().getAsJsonObject();
        long id = Rows.num(body, "id");
        JsonObject t = template(call, Rows.num(body, "cardId"));
        JsonObject record;
        if (id > 0) {
            record = call.store().find("skillRecords", "id", id);
            if (record == null || Rows.num(record, "uid") != call.uid()) {
                throw new ApiError(ApiError.NOT_FOUND, "技能卡不存在");
            }
        } else {
            if (recordOf(call, call.uid(), Rows.num(t, "cardId")) != null) {
                throw new ApiError(CODE_DUPLICATE, "你已经有这张技能卡了");
            }
            record = null;
        }
        JsonArray given = body.has("props") ? body.getAsJsonArray("props") : new JsonArray();
        JsonObject filled = new JsonObject();
        filled.add("props", given);
        for (JsonElement e : t.getAsJsonArray("props")) {
            JsonObject p = e.getAsJsonObject();
            JsonArray values = valuesOf(filled, Rows.num(p, "id"));
            int count = 0;
            for (JsonElement v : values) {
                String val = Rows.str(v.getAsJsonObject(), "propVal");
                if (val != null && !val.isEmpty()) {
                    count++;
                }
            }
            if (Rows.num(p, "isMust") == 1 && count == 0) {
                throw new ApiError(CODE_INVALID, "请填写" + Rows.str(p, "propVal"));
            }
            long state = Rows.num(p, "state");
            if (state == 0 || state == 2) {
                checkChoices(p, values, state == 0 ? 1 : Rows.num(p, "checkLimitNum"));
            }
        }
        if (record == null) {
            record = new JsonObject();
            record.addProperty("id", call.store().nextId("skillRecords", "id", 1));
            record.addProperty("uid", call.uid());
            record.addProperty("cardId", Rows.num(t, "cardId"));
            call.store().insert("skillRecords", record);
        }
        record.add("props", given);
        return null;
    }

    private static void checkChoices(JsonObject prop, JsonArray values, long limit) {
        Set<Long> allowed = new HashSet<>();
        Set<Long> alone = new HashSet<>();
        if (prop.has("propDictVos")) {
            for (JsonElement d : prop.getAsJsonArray("propDictVos")) {
                allowed.add(Rows.num(d.getAsJsonObject(), "id"));
                if (Rows.num(d.getAsJsonObject(), "refIsOnlyCheck") == 1) {
                    alone.add(Rows.num(d.getAsJsonObject(), "id"));
                }
            }
        }
        if (limit > 0 && values.size() > limit) {
            throw new ApiError(CODE_INVALID, Rows.str(prop, "propVal") + "最多只能选择" + limit + "项");
        }
        for (JsonElement v : values) {
            long id = Rows.num(v.getAsJsonObject(), "propId");
            if (!allowed.contains(id)) {
                throw new ApiError(CODE_INVALID, Rows.str(prop, "propVal") + "的选项不存在");
            }
            if (alone.contains(id) && values.size() > 1) {
                throw new ApiError(CODE_INVALID, Rows.str(prop, "propVal") + "的选项不能同时选择");
            }
        }
    }
}
