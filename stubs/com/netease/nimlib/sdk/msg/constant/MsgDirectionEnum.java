// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): whether a message was sent or received by this account.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgDirectionEnum {
    Out, In
}
