package com.melnerio.core.module_hall.team.event;

/**
 * A hall group chat was created, joined, left or dissolved.
 */
public class HteamListChangeEvent {
}
