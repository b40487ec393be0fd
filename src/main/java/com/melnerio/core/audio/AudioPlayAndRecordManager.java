package com.melnerio.core.audio;

import android.content.Context;

import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;

/**
 * Records the voice for a bottle: one recorder at a time, AAC, at most MAX_RECORD_SECONDS.
 */
public class AudioPlayAndRecordManager {
    private static final int MAX_RECORD_SECONDS = 60;
    private static final AudioPlayAndRecordManager INSTANCE = new AudioPlayAndRecordManager();

    private AudioRecorder recorder;

    public static AudioPlayAndRecordManager getInstance() {
        return INSTANCE;
    }

    /**
     * A new recorder that reports to callback; it replaces the previous one.
     */
    public AudioRecorder getAudioRecorder(Context context, IAudioRecordCallback callback) {
        release();
        recorder = new AudioRecorder(context, RecordType.AAC, MAX_RECORD_SECONDS, callback);
        return recorder;
    }

    public void startRecord() {
        if (recorder != null) {
            recorder.startRecord();
        }
    }

    /**
     * Ends the recording: kept (onRecordSuccess) or, when cancel, dropped (onRecordCancel).
     */
    public void stopRecord(boolean cancel) {
        if (recorder != null) {
            recorder.completeRecord(cancel);
        }
    }

    public void release() {
        if (recorder != null) {
            recorder.destroyAudioRecorder();
            recorder = null;
        }
    }
}
