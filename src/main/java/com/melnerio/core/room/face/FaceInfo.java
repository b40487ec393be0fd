package com.melnerio.core.room.face;

import com.melnerio.core.gift.bean.SimpleVipInfo;

import java.io.Serializable;

import lombok.Data;

/**
 * 表情: its frames (images enName_0.png, enName_1.png, ... in the face pack's folder), the part
 * that animates and how long, and the frames a result is drawn from (resultCount of them, from
 * resultIndexStart on). displayType says how several results are laid out.
 */
@Data
public class FaceInfo implements Serializable {
    private int id;
    private String enName;
    private String cnName;
    private int displayType;
    private int iconImageIndex;
    private int animationIndexStart;
    private int animationIndexEnd;
    private int animationDuration;
    private int repeatCount;
    private int resultIndexStart;
    private int resultCount;
    private int resultDuration;
    private boolean playTogether;
    private SimpleVipInfo faceVipInfo;
    /** The folder the face pack was unpacked into. */
    private transient String folder;

    public String getENName() {
        return enName;
    }

    public String getCNName() {
        return cnName;
    }

    /** The image of frame index. */
    public String getFacePath(int index) {
        return folder + "/" + enName + "_" + index + ".png";
    }
}
