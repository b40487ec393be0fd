// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): EventBus event, a message was refused by the content check.
package com.netease.nim.uikit.common.antispam;

public class AntiSpamEvent {
}
