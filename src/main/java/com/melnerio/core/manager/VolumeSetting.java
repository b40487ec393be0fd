package com.melnerio.core.manager;

import com.melnerio.library.utils.config.BasicConfig;

import prefs.SharedPreferencesHelper;

/**
 * Volumes live in shared preferences under "volume" and "recordingVolume". Values are saved as
 * given, with no range check.
 */
public class VolumeSetting {

    /**
     * Returns 25 until putMusicVolume saves a value.
     */
    public static int getMusicVolume() {
        return SharedPreferencesHelper.getInstance(BasicConfig.INSTANCE.getAppContext())
                .getInt("volume", 25);
    }

    /**
     * Returns 100 until putVoiceVolume saves a value.
     */
    public static int getVoiceVolume() {
        return SharedPreferencesHelper.getInstance(BasicConfig.INSTANCE.getAppContext())
                .getInt("recordingVolume", 100);
    }

    public static void putMusicVolume(int volume) {
        SharedPreferencesHelper.getInstance(BasicConfig.INSTANCE.getAppContext())
                .putInt("volume", volume);
    }

    public static void putVoiceVolume(int voiceVolume) {
        SharedPreferencesHelper.getInstance(BasicConfig.INSTANCE.getAppContext())
                .putInt("recordingVolume", voiceVolume);
    }
}
