package com.melnerio.core.community.bean;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * A dynamic to publish, sent as JSON: type 0 text, 2 with pictures; worldId 0 posts it in no world.
 */
@Data
public class PublishBody {
    private long uid;
    private int type;
    private String content;
    private long worldId;
    private List<DynamicMedia> dynamicResList = new ArrayList<>();

    public void addDynamicMedia(DynamicMedia media) {
        dynamicResList.add(media);
    }
}
