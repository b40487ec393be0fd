// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): the payload of a voice message, with its length.
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class AudioAttachment extends FileAttachment {
    private final long duration;

    public AudioAttachment(File file, long duration) {
        super(file, file.getName());
        this.duration = duration;
    }

    /** The length in milliseconds. */
    public long getDuration() {
        return duration;
    }

    @Override
    protected JSONObject json() throws JSONException {
        return super.json().put("dur", duration);
    }
}
