// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): records the microphone into a file, up to a longest time.
package com.netease.nimlib.sdk.media.record;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone through Android's MediaRecorder into a timestamped cache file, AAC unless
 * AMR is asked for. startRecord prepares and starts it, then may post a main-thread timer that
 * only reports onRecordReachedMaxTime; recording goes on until completeRecord, handleEndRecord or
 * destroyAudioRecorder, which all call release to cancel the timer, stop and free the recorder. A
 * failed stop turns a kept recording into onRecordFail.
 */
public class AudioRecorder {
    private final Context context;
    private final RecordType recordType;
    private final int maxDurationSeconds;
    private final IAudioRecordCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable maxTimeReached = new Runnable() {
        @Override
        public void run() {
            if (isRecording()) {
                callback.onRecordReachedMaxTime(maxDurationSeconds);
            }
        }
    };
    private MediaRecorder recorder;
    private File file;
    private long startedAt;

    public AudioRecorder(Context context, RecordType recordType, int maxDurationSeconds, IAudioRecordCallback callback) {
        this.context = context.getApplicationContext();
        this.recordType = recordType == null ? RecordType.AAC : recordType;
        this.maxDurationSeconds = maxDurationSeconds;
        this.callback = callback;
    }

    public void startRecord() {
        if (isRecording()) {
            return;
        }
        callback.onRecordReady();
        file = new File(context.getCacheDir(), "audio_" + System.currentTimeMillis() + recordType.getFileSuffix());
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(recordType == RecordType.AMR ? MediaRecorder.OutputFormat.AMR_NB : MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(recordType == RecordType.AMR ? MediaRecorder.AudioEncoder.AMR_NB : MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            release();
            callback.onRecordFail();
            return;
        }
        startedAt = SystemClock.elapsedRealtime();
        callback.onRecordStart(file, recordType);
        if (maxDurationSeconds > 0) {
            handler.postDelayed(maxTimeReached, maxDurationSeconds * 1000L);
        }
    }

    public boolean isRecording() {
        return recorder != null;
    }

    public int getCurrentRecordMaxAmplitude() {
        try {
            return recorder == null ? 0 : recorder.getMaxAmplitude();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Stops: a cancelled recording is deleted, a kept one is handed to onRecordSuccess. */
    public void completeRecord(boolean cancel) {
        if (!isRecording()) {
            return;
        }
        long length = SystemClock.elapsedRealtime() - startedAt;
        boolean stopped = release();
        if (cancel) {
            file.delete();
            callback.onRecordCancel();
        } else if (stopped) {
            callback.onRecordSuccess(file, length, recordType);
        } else {
            callback.onRecordFail();
        }
    }

    /** Ends a recording that reached its longest time: kept when isSuccess, else dropped. */
    public void handleEndRecord(boolean isSuccess, int duration) {
        if (!isRecording()) {
            return;
        }
        boolean stopped = release();
        if (isSuccess && stopped) {
            callback.onRecordSuccess(file, duration * 1000L, recordType);
        } else {
            file.delete();
            callback.onRecordFail();
        }
    }

    public void destroyAudioRecorder() {
        if (isRecording()) {
            release();
            file.delete();
        }
    }

    private boolean release() {
        handler.removeCallbacks(maxTimeReached);
        boolean stopped = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            stopped = false;
        }
        recorder.release();
        recorder = null;
        return stopped;
    }
}
