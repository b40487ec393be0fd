package com.melnerio.core.community.event;

/**
 * A dynamic was published.
 */
public class DynamicPublishEvent {
}
