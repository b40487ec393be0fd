package com.melnerio.core.community.bean;

import com.melnerio.core.user.bean.BaseUserInfo;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * A dynamic (post) in the square or a world, with its author (the BaseUserInfo part). type 0
 * text, 1 voice, 2 pictures (dynamicResList), 3 video. The author's decorations (headwear, mic frame, nameplate) and the room they are in
 * (inRoomUid) come with it; worldUid is the owner of the world it was posted in. like says whether
 * the viewer liked it; checking that it is still under review (status: 0 in review, 1 passed,
 * 2 rejected); topicTop 1 pins it in its world.
 * Two beans are equal when they are the same dynamic (dynamicId), whatever their counts say.
 */
@Data
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
public class WorldDynamicBean extends BaseUserInfo {
    @EqualsAndHashCode.Include
    private long dynamicId;
    private int type;
    private String content;
    private List<DynamicMedia> dynamicResList;
    private String shareCover;
    private long publishTime;
    private long worldId;
    private String worldName;
    private long worldUid;
    private boolean inWorld;
    private String tag;
    private List<String> labelList;
    private int topicTop;
    private int likeCount;
    private int commentCount;
    private boolean like;
    private boolean checking;
    private int status;
    private boolean systemDynamic;
    private Long inRoomUid;
    private String headwearPic;
    private String headwearEffect;
    private String micDecorate;
}
