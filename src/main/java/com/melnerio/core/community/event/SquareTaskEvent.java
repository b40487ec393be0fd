package com.melnerio.core.community.event;

/**
 * A task asks the user to publish a dynamic in the square.
 */
public class SquareTaskEvent {
}
