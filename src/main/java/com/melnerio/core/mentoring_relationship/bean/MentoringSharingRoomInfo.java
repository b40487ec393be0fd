package com.melnerio.core.mentoring_relationship.bean;

/**
 * The room a mentoring message shares; no caller reads its fields.
 */
public class MentoringSharingRoomInfo {
}
