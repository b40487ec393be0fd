/*
 * Wraps the TRTC cloud's TXAudioEffectManager behind Agora's IAudioEffectManager. playEffect
 * attaches the shared music observer to the id and starts playback, and stop, pause and resume
 * forward by id. Volumes are only recorded in this class's fields. destroy stops each id played
 * since the last destroy and drops the TRTC manager, after which the playback calls do nothing.
 */
package com.melnerio.core.manager.trtc;

import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.trtc.TRTCCloud;

import io.agora.rtc2.IAudioEffectManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Plays sound files into the TRTC room (music and effects) through the engine's audio effect
 * manager, by effect id, and keeps each effect's volume.
 */
public class TRTCEffectManager implements IAudioEffectManager {
    private TXAudioEffectManager effectManager;
    private TXAudioEffectManager.TXMusicPlayObserver observer;
    /**
     * Per-id volumes from setVolumeOfEffect; an id missing here falls back to effectsVolume.
     */
    private final Map<Integer, Integer> volumes = new HashMap<>();
    /**
     * Every id started since the last destroy, kept so destroy can stop them; stopping an id does
     * not remove it.
     */
    private final Set<Integer> playedIds = new HashSet<>();
    private int effectsVolume = 100;

    public TRTCEffectManager(TRTCCloud trtcCloud) {
        effectManager = trtcCloud.getAudioEffectManager();
    }

    public void setMusicObserver(TXAudioEffectManager.TXMusicPlayObserver observer) {
        this.observer = observer;
    }

    /** Plays the file as effect id; loopCount more times after the first; publish: the room hears it. */
    public void playEffect(int id, String path, int loopCount, double pitch, double pan, double gain, boolean publish) {
        if (effectManager == null) {
            return;
        }
        TXAudioEffectManager.AudioMusicParam param = new TXAudioEffectManager.AudioMusicParam(id, path);
        param.loopCount = loopCount;
        param.publish = publish;
        // Registered under the id before playback starts, so this play reports to whatever
        // setMusicObserver set last, which may be null.
        effectManager.setMusicObserver(id, observer);
        playedIds.add(id);
        effectManager.startPlayMusic(param);
    }

    public void stopEffect(int id) {
        if (effectManager != null) {
            effectManager.stopPlayMusic(id);
        }
    }

    public void pauseEffect(int id) {
        if (effectManager != null) {
            effectManager.pausePlayMusic(id);
        }
    }

    public void resumeEffect(int id) {
        if (effectManager != null) {
            effectManager.resumePlayMusic(id);
        }
    }

    public void setVolumeOfEffect(int id, int volume) {
        volumes.put(id, volume);
    }

    public int getVolumeOfEffect(int id) {
        Integer volume = volumes.get(id);
        // Example: after setEffectsVolume(80), getVolumeOfEffect(5) gives 80; after
        // setVolumeOfEffect(5, 30) it gives 30 until the next setEffectsVolume clears the map.
        return volume == null ? effectsVolume : volume;
    }

    public void setEffectsVolume(int volume) {
        effectsVolume = volume;
        volumes.clear();
    }

    public void destroy() {
        if (effectManager != null) {
            for (Integer id : playedIds) {
                effectManager.stopPlayMusic(id);
            }
        }
        playedIds.clear();
        effectManager = null;
        observer = null;
    }
}
