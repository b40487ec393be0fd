/*
 * Keeps one shared player that plays files from its list through the audio engine's mixing, and
 * tracks the current song and whether it plays, pauses or has stopped. Each state change goes
 * through setState, which posts a matching EventBus event. Room events subscribed in the
 * constructor move to the next song when mixing finishes and stop the player on room exit.
 */
package com.melnerio.core.music.model;

import android.text.TextUtils;

import com.melnerio.core.manager.AudioEngineManager;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.manager.RoomEvent;
import com.melnerio.core.manager.VolumeSetting;
import com.melnerio.core.music.db.bean.LocalMusicBean;
import com.melnerio.core.music.event.CurrentMusicUpdateEvent;
import com.melnerio.core.music.event.MusicPauseEvent;
import com.melnerio.core.music.event.MusicPlayingEvent;
import com.melnerio.core.music.event.MusicStopEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The room's music player: plays the songs of the play list into the voice channel (the RTC
 * engine's audio mixing), one after another. State: STATE_STOP, STATE_PLAY (1) or STATE_PAUSE (2).
 * play and playNext answer 0, PLAY_ERROR_FILE when the song's file is missing, or
 * PLAY_ERROR_EMPTY when the play list is empty.
 */
public class PlayerModel {
    public static final int STATE_STOP = 0;
    public static final int STATE_PLAY = 1;
    public static final int STATE_PAUSE = 2;
    public static final int PLAY_ERROR_FILE = -1;
    public static final int PLAY_ERROR_EMPTY = -3;

    private final List<LocalMusicBean> playerList = new ArrayList<>();
    /**
     * Set only after its localUri passes the file check, and it stays set when the engine refuses
     * to start. Only stop clears it.
     */
    private LocalMusicBean current;
    private int state = STATE_STOP;

    /**
     * The instance is built on the first get(), when the JVM initialises this holder class; that
     * happens once, even across threads.
     */
    private static final class Helper {
        private static final PlayerModel INSTANCE = new PlayerModel();
    }

    public static PlayerModel get() {
        return Helper.INSTANCE;
    }

    private PlayerModel() {
        IMNetEaseManager.get().getChatRoomEventObservable().subscribe(this::onRoomEvent, Throwable::printStackTrace);
    }

    /**
     * A mixing-finished event is ignored unless the player is playing. When the next song's file
     * is missing, play returns before changing state, so STOP is set here to avoid staying in
     * STATE_PLAY with nothing playing.
     */
    private void onRoomEvent(RoomEvent event) {
        if (event.getEvent() == RoomEvent.METHOD_ON_AUDIO_MIXING_FINISHED && state == STATE_PLAY) {
            if (playNext() != 0) {
                setState(STATE_STOP);
            }
        } else if (event.getEvent() == RoomEvent.ROOM_EXIT) {
            stop();
        }
    }

    /**
     * null clears the list. current is left as it was, so if it is not in the new list, playNext
     * starts from the first song.
     */
    public void setLocalMusicBeanList(List<LocalMusicBean> localMusicBeans) {
        playerList.clear();
        if (localMusicBeans != null) {
            playerList.addAll(localMusicBeans);
        }
    }

    public List<LocalMusicBean> getPlayerListMusicInfos() {
        return new ArrayList<>(playerList);
    }

    public LocalMusicBean getCurrent() {
        return current;
    }

    public int getState() {
        return state;
    }

    /**
     * Matched by file path, so two beans for the same file count as one song.
     */
    public boolean isCurrent(LocalMusicBean bean) {
        return current != null && bean != null && Objects.equals(current.getLocalUri(), bean.getLocalUri());
    }

    /**
     * Plays the song from its start; null resumes the paused song, or plays the current (else the
     * first) song of the list.
     */
    public int play(LocalMusicBean bean) {
        if (bean == null) {
            if (state == STATE_PAUSE && current != null) {
                AudioEngineManager.get().resumeAudioMixing();
                setState(STATE_PLAY);
                return 0;
            }
            if (current != null) {
                bean = current;
            } else if (!playerList.isEmpty()) {
                bean = playerList.get(0);
            } else {
                return PLAY_ERROR_EMPTY;
            }
        }
        // Returns without touching current or state, so a song that is already playing keeps
        // playing.
        if (TextUtils.isEmpty(bean.getLocalUri()) || !new File(bean.getLocalUri()).exists()) {
            return PLAY_ERROR_FILE;
        }
        current = bean;
        EventBus.getDefault().post(new CurrentMusicUpdateEvent());
        AudioEngineManager.get().adjustAudioMixingVolume(getCurrentVolume());
        if (AudioEngineManager.get().startAudioMixing(bean.getLocalUri(), false, 1) < 0) {
            setState(STATE_STOP);
            return PLAY_ERROR_FILE;
        }
        setState(STATE_PLAY);
        return 0;
    }

    /** The song after the current one (the first after the last). */
    public int playNext() {
        if (playerList.isEmpty()) {
            return PLAY_ERROR_EMPTY;
        }
        // Example with three songs: current at index 2 gives (2 + 1) % 3 = 0, the first song. With
        // no current, or one not in the list, index stays -1 and index 0 plays.
        int index = -1;
        for (int i = 0; i < playerList.size(); i++) {
            if (isCurrent(playerList.get(i))) {
                index = i;
                break;
            }
        }
        return play(playerList.get((index + 1) % playerList.size()));
    }

    public void pause() {
        if (state == STATE_PLAY) {
            AudioEngineManager.get().pauseAudioMixing();
            setState(STATE_PAUSE);
        }
    }

    /**
     * current is cleared and MusicStopEvent is posted on every call, even when the player has
     * already stopped.
     */
    public void stop() {
        if (state != STATE_STOP) {
            AudioEngineManager.get().stopAudioMixing();
        }
        current = null;
        setState(STATE_STOP);
    }

    /**
     * Posts one event per call, even when the state is unchanged. Any value other than play or
     * pause posts MusicStopEvent.
     */
    private void setState(int state) {
        this.state = state;
        if (state == STATE_PLAY) {
            EventBus.getDefault().post(new MusicPlayingEvent());
        } else if (state == STATE_PAUSE) {
            EventBus.getDefault().post(new MusicPauseEvent());
        } else {
            EventBus.getDefault().post(new MusicStopEvent());
        }
    }

    /** The music's volume, 0 to 100. */
    public int getCurrentVolume() {
        return VolumeSetting.getMusicVolume();
    }

    public void seekVolume(int volume) {
        VolumeSetting.putMusicVolume(volume);
        AudioEngineManager.get().adjustAudioMixingVolume(volume);
    }

    /** The microphone's volume, 0 to 100. */
    public int getCurrentRecordingVolume() {
        return VolumeSetting.getVoiceVolume();
    }

    public void seekRecordingVolume(int volume) {
        VolumeSetting.putVoiceVolume(volume);
        AudioEngineManager.get().adjustRecordingSignalVolume(volume);
    }
}
