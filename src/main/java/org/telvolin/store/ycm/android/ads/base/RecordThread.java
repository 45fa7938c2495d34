/*
 * Reads 16-bit mono sound from the microphone at 8000 Hz on its own thread while the blowing flag
 * is set, and every 200 ms turns one buffer into a level that it sends as the handler message's
 * what. startBlow starts the loop; stopBlow clears the flag, and then the loop ends and the
 * recorder is stopped and released.
 */
package org.telvolin.store.ycm.android.ads.base;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

/**
 * Listens to the microphone for the "blow" interaction of rich ads: while started it sends the
 * handler a message whose what is the loudness level, 0 (quiet) to 10, a few times a second.
 */
public class RecordThread extends Thread {
    private static final int SAMPLE_RATE = 8000;
    private static final long PERIOD_MILLIS = 200;

    private final Handler handler;
    private volatile boolean blowing = false;

    public RecordThread(Handler handler) {
        this.handler = handler;
    }

    public void startBlow() {
        if (!blowing) {
            blowing = true;
            // A Thread can be started only once, so later runs hand this same run() to a new
            // Thread.
            if (getState() == Thread.State.NEW) {
                start();
            } else {
                new Thread(this).start();
            }
        }
    }

    public void stopBlow() {
        blowing = false;
    }

    @Override
    public void run() {
        AudioRecord record = null;
        try {
            int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 1024));
            record.startRecording();
            // The size is in bytes and each sample takes two, so the buffer holds half as many
            // shorts.
            short[] buffer = new short[Math.max(size, 1024) / 2];
            while (blowing) {
                int n = record.read(buffer, 0, buffer.length);
                long sum = 0;
                for (int i = 0; i < n; i++) {
                    sum += (long) buffer[i] * buffer[i];
                }
                double rms = n > 0 ? Math.sqrt(sum / (double) n) : 0;
                // Example: an RMS of 3500 gives level 3, and any RMS of 10000 or more is capped at
                // 10.
                int level = (int) Math.min(10, rms / 1000);
                handler.sendEmptyMessage(level);
                Thread.sleep(PERIOD_MILLIS);
            }
        } catch (Exception e) {
            // Clearing the flag lets a later startBlow begin a new run.
            blowing = false;
        } finally {
            if (record != null) {
                try {
                    record.stop();
                } catch (Exception e) {
                }
                record.release();
            }
        }
    }
}
