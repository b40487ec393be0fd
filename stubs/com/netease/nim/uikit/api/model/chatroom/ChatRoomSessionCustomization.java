// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): the extra buttons of a chatroom's input panel.
package com.netease.nim.uikit.api.model.chatroom;

import com.netease.nim.uikit.business.session.actions.BaseAction;

import java.io.Serializable;
import java.util.ArrayList;

public class ChatRoomSessionCustomization implements Serializable {
    public ArrayList<BaseAction> actions = new ArrayList<>();
}
