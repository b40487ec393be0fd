package com.melnerio.core.room.queuing_mic.event;

/** The room's gift-effect switch changed. */
public class HasAnimationEffect {
}
