// Stand-in for the ZEGO audio room SDK (com.zego, no Maven artifact): a room message.
package com.zego.zegoliveroom.entity;

public class ZegoRoomMessage {
}
