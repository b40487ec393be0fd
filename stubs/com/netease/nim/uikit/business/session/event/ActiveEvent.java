// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): EventBus event, the user sent a message in a conversation.
package com.netease.nim.uikit.business.session.event;

public class ActiveEvent {
}
