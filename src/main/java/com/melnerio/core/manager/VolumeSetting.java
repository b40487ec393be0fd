/*
 * Saves and loads two integer volume levels through SharedPreferenceUtils under the keys "volume"
 * and "recordingVolume", passing 25 and 100 as the defaults on each read; writes store any int
 * without a range check.
 */
package com.melnerio.core.manager;

import com.melnerio.core.utils.SharedPreferenceUtils;

public class VolumeSetting {

    public static int getMusicVolume() {
        return SharedPreferenceUtils.getInt("volume", 25);
    }

    public static int getVoiceVolume() {
        return SharedPreferenceUtils.getInt("recordingVolume", 100);
    }

    public static void putMusicVolume(int volume) {
        SharedPreferenceUtils.putInt("volume", volume);
    }

    public static void putVoiceVolume(int voiceVolume) {
        SharedPreferenceUtils.putInt("recordingVolume", voiceVolume);
    }
}
