package com.melnerio.core.room.event;

import com.melnerio.core.room.face.FaceReceiveInfo;

import java.util.List;

/**
 * Faces to show on the seats of the users who sent them.
 */
public class ReceiveFaceEvent {
    private final List<FaceReceiveInfo> faceReceiveInfos;

    public ReceiveFaceEvent(List<FaceReceiveInfo> faceReceiveInfos) {
        this.faceReceiveInfos = faceReceiveInfos;
    }

    public List<FaceReceiveInfo> getFaceReceiveInfos() {
        return faceReceiveInfos;
    }
}
