package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * An attachment whose data is exactly its own fields, each under its name: the instance fields
 * its classes below this one declare. They are written and read with Gson, so beans and Kotlin
 * data classes travel as well as numbers and strings; a field the data lacks keeps its value.
 */
public abstract class FieldAttachment extends CustomAttachment {
    private static final Gson GSON = new Gson();

    protected FieldAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JsonObject tree = new JsonObject();
        try {
            for (Field field : fields()) {
                Object value = field.get(this);
                if (value != null) {
                    tree.add(field.getName(), GSON.toJsonTree(value, field.getGenericType()));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return JSON.parseObject(tree.toString());
    }

    @Override
    protected void parseData(JSONObject data) {
        JsonObject tree = JsonParser.parseString(data.toJSONString()).getAsJsonObject();
        try {
            for (Field field : fields()) {
                JsonElement value = tree.get(field.getName());
                if (value != null && !value.isJsonNull()) {
                    field.set(this, GSON.fromJson(value, field.getGenericType()));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private List<Field> fields() {
        List<Field> fields = new ArrayList<>();
        for (Class<?> type = getClass(); type != FieldAttachment.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}
