// Stand-in for the ZEGO audio room SDK (com.zego, no Maven artifact): a user joining or leaving the room.
package com.zego.zegoliveroom.entity;

public class ZegoUserState {
}
