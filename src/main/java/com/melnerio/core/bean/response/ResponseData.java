package com.melnerio.core.bean.response;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

/**
 * An HTTP error body read as the API envelope: its code and message when it is one, else the raw text.
 */
public class ResponseData {
    private int code;
    private String message;

    public ResponseData(byte[] bytes) {
        String text = new String(bytes, StandardCharsets.UTF_8);
        message = text;
        try {
            JsonElement element = JsonParser.parseString(text);
            if (element.isJsonObject()) {
                JsonObject object = element.getAsJsonObject();
                if (object.has("code") && !object.get("code").isJsonNull()) {
                    code = object.get("code").getAsInt();
                }
                if (object.has("message") && !object.get("message").isJsonNull()) {
                    message = object.get("message").getAsString();
                }
            }
        } catch (RuntimeException notJson) {
            // not an envelope: the raw text stays the message
        }
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
