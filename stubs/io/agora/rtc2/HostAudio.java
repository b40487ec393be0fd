// Part of the RTC stand-ins (Agora io.agora.rtc2, Tencent TRTC, ZEGO; their engines are native code not
// served here): what this device's audio system gives them: the level the microphone captures (through
// AudioRecord) and a media file's length (from its metadata).
package io.agora.rtc2;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;

import java.io.File;

public final class HostAudio {
    private final short[] pcm = new short[1024];
    private AudioRecord mic;

    /** Peak level of the samples captured since the last call, from 0 to scale. */
    public int micLevel(int scale) {
        if (mic == null) {
            mic = new AudioRecord(MediaRecorder.AudioSource.MIC, 16000, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, 4 * pcm.length);
            if (mic.getState() != AudioRecord.STATE_INITIALIZED) {
                closeMic();
                return 0;
            }
            mic.startRecording();
        }
        int n = mic.read(pcm, 0, pcm.length, AudioRecord.READ_NON_BLOCKING);
        int peak = 0;
        for (int i = 0; i < n; i++) {
            peak = Math.max(peak, Math.abs((int) pcm[i]));
        }
        return peak * scale / 32768;
    }

    public void closeMic() {
        if (mic != null) {
            mic.release();
            mic = null;
        }
    }

    /** The file's length in ms, or 0 when it can't be read. */
    public static long durationOf(String path) {
        if (path == null || !new File(path).isFile()) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to free
            }
        }
    }
}
