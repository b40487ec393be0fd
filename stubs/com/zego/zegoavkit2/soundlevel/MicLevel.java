// Stand-in for the ZEGO audio room SDK (com.zego, no Maven artifact): the level of what the microphone
// captures, read from the system's AudioRecord.
package com.zego.zegoavkit2.soundlevel;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

final class MicLevel {
    private final short[] pcm = new short[1024];
    private AudioRecord mic;

    /** Peak level of the samples captured since the last call, 0 to 100. */
    int read() {
        if (mic == null) {
            mic = new AudioRecord(MediaRecorder.AudioSource.MIC, 16000, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, 4 * pcm.length);
            if (mic.getState() != AudioRecord.STATE_INITIALIZED) {
                close();
                return 0;
            }
            mic.startRecording();
        }
        int n = mic.read(pcm, 0, pcm.length, AudioRecord.READ_NON_BLOCKING);
        int peak = 0;
        for (int i = 0; i < n; i++) {
            peak = Math.max(peak, Math.abs((int) pcm[i]));
        }
        return peak * 100 / 32768;
    }

    void close() {
        if (mic != null) {
            mic.release();
            mic = null;
        }
    }
}
