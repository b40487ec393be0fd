// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): the payload of a message that carries a file (kept on this device, so its path is its address).
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class FileAttachment implements MsgAttachment {
    protected final String path;
    protected final long size;
    protected final String displayName;

    public FileAttachment(File file, String displayName) {
        this.path = file.getAbsolutePath();
        this.size = file.length();
        this.displayName = displayName;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public String getDisplayName() {
        return displayName;
    }

    protected JSONObject json() throws JSONException {
        return new JSONObject().put("path", path).put("size", size).put("name", displayName);
    }

    @Override
    public String toJson(boolean send) {
        try {
            return json().toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
