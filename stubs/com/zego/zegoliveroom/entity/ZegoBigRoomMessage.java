// Stand-in for the ZEGO audio room SDK (com.zego, no Maven artifact): a message broadcast to a large room.
package com.zego.zegoliveroom.entity;

public class ZegoBigRoomMessage {
}
