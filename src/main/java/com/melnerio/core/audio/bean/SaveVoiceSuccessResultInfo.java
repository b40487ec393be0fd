package com.melnerio.core.audio.bean;

/**
 * The answer to a saved voice; no caller reads its fields.
 */
public class SaveVoiceSuccessResultInfo {
}
