package com.melnerio.core.room.face;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * A face a user sent: which face, and for faces with a result (dice, dragons) the frames it ended
 * on.
 */
@Data
public class FaceReceiveInfo implements Serializable {
    private long uid;
    private String nick;
    private int faceId;
    private List<Integer> resultIndexes;
}
