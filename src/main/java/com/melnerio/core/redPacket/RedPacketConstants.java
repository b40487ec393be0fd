/*
 * Empty final class reserved for red packet constants; it declares no members.
 */
package com.melnerio.core.redPacket;

public final class RedPacketConstants {

}
