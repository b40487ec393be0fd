package com.melnerio.core.audio.bean;

/**
 * A system message about the user's voice; no caller reads its fields.
 */
public class SysMsgVoiceInfo {
}
