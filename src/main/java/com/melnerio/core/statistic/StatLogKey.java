/*
 * Declares string names for log keys and events as interface constants, which are implicitly
 * public, static and final.
 */
package com.melnerio.core.statistic;

public interface StatLogKey {
    String EVENT_ID = "event_id";
    String EVENT_TYPE = "event_type";

    String USER_ID_KICK = "handleUid";
    String USER_ID_KICKED = "uid";
    String ROOM_ID = "room_id";

    String EVENT_KICK = "event_kick";
    String EVENT_KICKED = "event_kicked";
    String Gift_channel="Gift_channel";

}
