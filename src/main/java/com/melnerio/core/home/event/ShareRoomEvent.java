package com.melnerio.core.home.event;

/**
 * 分享
 */
public class ShareRoomEvent {}
