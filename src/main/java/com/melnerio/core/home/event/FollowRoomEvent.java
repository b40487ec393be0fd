/*
 * Empty class with no fields, so a posted instance carries no data.
 */
package com.melnerio.core.home.event;

public class FollowRoomEvent {}
