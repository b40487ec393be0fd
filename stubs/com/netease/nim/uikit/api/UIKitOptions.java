// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): the switches of the UIKit's features.
package com.netease.nim.uikit.api;

import com.netease.nimlib.sdk.media.record.RecordType;

public class UIKitOptions {
    /** Whether "@" mentions work in the input panel. */
    public boolean aitEnable = true;
    /** Whether team members can be mentioned in team conversations. */
    public boolean aitTeamMember = true;
    /** Whether robots can be mentioned in private and team conversations. */
    public boolean aitIMRobot = true;
    /** Whether robots can be mentioned in chatrooms. */
    public boolean aitChatRoomRobot = true;
    /** Whether read receipts are shown. */
    public boolean shouldHandleReceipt = true;
    /** The file format of voice messages. */
    public RecordType audioRecordType = RecordType.AAC;
    /** The longest voice message, in seconds. */
    public int audioRecordMaxTime = 60;
}
