// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): the "open an audio party" button of a team conversation.
package com.netease.nim.uikit.api.model.team;

public interface AudioPartyOpenListener {
    void openAudioParty();
}
