/*
 * Records 16-bit PCM from the microphone on a background thread into a WAV file. prepare writes
 * the 44-byte header with zero sizes, and stop rewrites it with the real data size. When the
 * config is disabled or no output file is set, prepare leaves everything null, and start then
 * returns without recording; a failed prepare does the same by releasing. The volatile recording
 * flag is shared by the caller's thread and the worker: stop clears it, joins the worker, then
 * patches the header. release calls stop first, so it can end a session at any point.
 */
package com.melnerio.library.record;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records the microphone into a WAV file: setOutputFile, prepare, start, then stop (which completes
 * the WAV header) and release.
 */
public class ExtAudioRecorder {
    private static final String TAG = "ExtAudioRecorder";
    /**
     * Bytes writeHeader puts before the samples; stop subtracts it from the file length to get the
     * data size.
     */
    private static final int HEADER_SIZE = 44;

    private final RecordConfig config;
    private String outputFile;
    private AudioRecord audioRecord;
    private RandomAccessFile out;
    private Thread worker;
    private volatile boolean recording;
    private int bufferSize;

    public ExtAudioRecorder(RecordConfig config) {
        this.config = config;
    }

    public void setOutputFile(String path) {
        this.outputFile = path;
    }

    /** Opens the microphone and the output file, writing a WAV header with empty sizes. */
    @SuppressLint("MissingPermission")
    public void prepare() {
        if (!config.isEnabled() || outputFile == null) {
            return;
        }
        try {
            // A negative error code from getMinBufferSize also becomes 4096 here.
            bufferSize = Math.max(AudioRecord.getMinBufferSize(config.getSampleRate(), config.getChannelMask(),
                    AudioFormat.ENCODING_PCM_16BIT), 4096);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, config.getSampleRate(),
                    config.getChannelMask(), AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            out = new RandomAccessFile(outputFile, "rw");
            // Clears any earlier content so the file length counts only this recording.
            out.setLength(0);
            writeHeader(0);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "prepare failed", e);
            release();
        }
    }

    public void start() {
        if (audioRecord == null || out == null || recording) {
            return;
        }
        audioRecord.startRecording();
        recording = true;
        worker = new Thread(this::pump, TAG);
        worker.start();
    }

    private void pump() {
        byte[] buffer = new byte[bufferSize];
        while (recording) {
            // n <= 0 (nothing read or an error code) writes nothing.
            int n = audioRecord.read(buffer, 0, buffer.length);
            if (n > 0) {
                try {
                    out.write(buffer, 0, n);
                } catch (IOException e) {
                    Log.e(TAG, "write failed", e);
                    // The flag stays set, so stop still joins this finished thread and writes the
                    // header.
                    break;
                }
            }
        }
    }

    /** Stops recording and writes the final data size into the WAV header. */
    public void stop() {
        if (!recording) {
            return;
        }
        recording = false;
        try {
            // Waiting for the worker first makes the file length final and keeps the header's
            // seeks from racing its writes.
            worker.join();
            audioRecord.stop();
            // Example: one second at 16000 Hz mono is 32000 data bytes in a 32044-byte file.
            writeHeader((int) (out.length() - HEADER_SIZE));
        } catch (InterruptedException | IOException e) {
            Log.e(TAG, "stop failed", e);
        }
    }

    public void release() {
        // Stopping first ensures the worker no longer reads from audioRecord or writes to out when
        // they are released.
        stop();
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
            }
            out = null;
        }
    }

    private void writeHeader(int dataSize) throws IOException {
        int channels = config.getChannels();
        int rate = config.getSampleRate();
        // Two bytes per 16-bit sample per channel: 16000 * 1 * 2 = 32000.
        int byteRate = rate * channels * 2;
        out.seek(0);
        out.writeBytes("RIFF");
        // WAV fields are little-endian, while RandomAccessFile writes big-endian, hence
        // reverseBytes; 36 + dataSize is the file length minus 8.
        out.writeInt(Integer.reverseBytes(36 + dataSize));
        out.writeBytes("WAVEfmt ");
        out.writeInt(Integer.reverseBytes(16));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeShort(Short.reverseBytes((short) channels));
        out.writeInt(Integer.reverseBytes(rate));
        out.writeInt(Integer.reverseBytes(byteRate));
        out.writeShort(Short.reverseBytes((short) (channels * 2)));
        out.writeShort(Short.reverseBytes((short) 16));
        out.writeBytes("data");
        out.writeInt(Integer.reverseBytes(dataSize));
        // Returns to the end so later writes append after the samples.
        out.seek(out.length());
    }
}
