// Stand-in for the ZEGO audio room SDK (com.zego, no Maven artifact): the quality of a published stream.
package com.zego.zegoliveroom.entity;

public class ZegoPublishStreamQuality {
}
