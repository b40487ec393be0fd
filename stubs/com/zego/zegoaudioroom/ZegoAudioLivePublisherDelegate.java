// Stand-in for the ZEGO audio room SDK (com.zego, no Maven artifact): told how publishing the local stream goes.
package com.zego.zegoaudioroom;

import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;

import java.util.HashMap;

public interface ZegoAudioLivePublisherDelegate {
    void onPublishStateUpdate(int stateCode, String streamID, HashMap<String, Object> info);

    void onPublishQualityUpdate(String streamID, ZegoPublishStreamQuality quality);
}
